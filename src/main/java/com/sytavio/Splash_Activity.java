/*
 * Entry screen that does two things at once. onCreate starts a request to WebService.BASE_TEST
 * whose result goes to SessionManager.createbase. onStart schedules a 2000 ms timer that chooses
 * the next screen. The timer does not wait for the request, so the next screen can open before the
 * base data is stored. Pressing back clears canNext, which stops the pending navigation.
 */
package com.sytavio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.sytavio.Dto.BaseUrlDTO;
import com.sytavio.Util.Util;
import com.sytavio.Util.VolleyGetPost;
import com.sytavio.cus_views.CusDialogProg;
import com.sytavio.helper.SessionManager;
import com.sytavio.helper.WebService;

import java.util.Map;

import org.json.JSONObject;

public class Splash_Activity extends AppCompatActivity {
    /**
     * Shared by onBackPressed and the delayed runnable; once false, the runnable does nothing.
     */
    boolean canNext = true;
    Handler handler = new Handler();
    CusDialogProg dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        login();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posted on every onStart and removed in onStop, so coming back to this screen before it
        // finishes leaves one navigation pending.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canNext) {
                    // Goes to HomeActivity only for a logged-in session whose user has
                    // mobile_verification_status exactly "Verified". A null user, a null status or
                    // any other value leads to Login_Activity.
                    if (SessionManager.getInstance().isLoggedin() &&
                            SessionManager.getInstance().getUser() != null && SessionManager.getInstance().getUser().mobile_verification_status != null
                            && SessionManager.getInstance().getUser().mobile_verification_status.equals("Verified")
                            ) {
                        startActivity(new Intent(Splash_Activity.this, HomeActivity.class));
                        finish();
                    } else {

                        startActivity(new Intent(Splash_Activity.this, Login_Activity.class));
                    }
                    // The splash finishes on both branches, so back from the next screen does not
                    // return here.
                    finish();
                }
            }
        }, 2000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the base request may still be running when the screen goes
        dialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super, so a timer that fires later skips navigation.
        canNext = false;
    }

    void login() {
        dialog = new CusDialogProg(Splash_Activity.this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        (new VolleyGetPost(Splash_Activity.this, Splash_Activity.this,
                WebService.BASE_TEST,true) {
            @Override
            public void onVolleyResponse(String response) {
                try {
                    Log.i("dfds",""+ response);
                    JSONObject jsonObject = new JSONObject(response);
                    // Base data is stored only when success is true; createbase's result is
                    // unused, and a failure only dismisses the dialog.
                    if (jsonObject.getBoolean("success")) {
                        BaseUrlDTO  user = new Gson().fromJson(jsonObject.getJSONObject("result").toString(), BaseUrlDTO.class);
                        if (SessionManager.getInstance().createbase(user)) {
                        }

                    }
                    dialog.dismiss();
                } catch (Exception e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }



            }

            @Override
            public void onVolleyError(VolleyError error) {
                Util.e("error", error.toString());
                dialog.dismiss();
            }

            @Override
            public void onNetError() {
                dialog.dismiss();
            }

            // The request sends no parameters and no extra headers.
            @Override
            public Map<String, String> setParams(Map<String, String> map) {

                return map;
            }

            @Override
            public Map<String, String> setHeaders(Map<String, String> map) {

                return map;
            }
        }).execute();
    }
}
