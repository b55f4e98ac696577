/*
 * Shows the offers layout with a skip button. Skip opens HomeActivity and finishes this screen, so
 * Back from home does not return here.
 */
package com.sytavio;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class Offer_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);
        findViewById(R.id.skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Offer_Activity.this, HomeActivity.class));
                finish();
            }
        });
    }
}
