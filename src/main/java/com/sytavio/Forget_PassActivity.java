/*
 * Collects a registered email address or ten-digit mobile number, checks it locally, and posts it
 * to the forgot-password endpoint. A click on the login button first runs the shared permission
 * check, and only a granted result leads to isValid and then login. isValid stores the trimmed
 * input in the email field. setParams later reads that field to pick the request key, and the
 * success path forwards it to ResetPass_PassActivity. A progress dialog blocks the screen during
 * the request and is dismissed on every response, error or network-failure path.
 */
package com.sytavio;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sytavio.Util.OnPermissonResult;
import com.sytavio.Util.Util;
import com.sytavio.Util.Utilities;
import com.sytavio.Util.VolleyGetPost;
import com.sytavio.cus_views.CusDialogProg;
import com.sytavio.helper.WebService;

import java.util.Map;

import org.json.JSONObject;

public class Forget_PassActivity extends AppCompatActivity implements View.OnClickListener{

    Utilities utilities;
    EditText etEmail;
    /**
     * Trimmed input captured by isValid and read later by setParams and the success handler, so it
     * must be set before login runs.
     */
    String email="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pass);
        utilities=Utilities.getInstance(this);
        etEmail=(EditText)findViewById(R.id.email);
        setClicks(findViewById(R.id.iv_menuoption),findViewById(R.id.signin),findViewById(R.id.login));
    }
    void setClicks(View... views){
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Both the signin and the menu views just go back to the previous screen.
            case R.id.signin:
                onBackPressed();
                break;
            case R.id.iv_menuoption:
                onBackPressed();
                break;
            case R.id.login:
                try {
                    OnPermissonResult onPermissonResult = new OnPermissonResult() {
                        @Override
                        public void onPermissionResult(boolean result) {
                            if (result) {
                                if(isValid())
                                    login();
                            }
                        }
                    };
                    // Validation and the request run inside the callback, so nothing happens
                    // unless the check reports true.
                    utilities.checkPermission(this, onPermissonResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private boolean isValid() {
        boolean flag=false;
        email=etEmail.getText().toString().trim();
        // Empty input gets a prompt instead of a format error; only non-empty input reaches
        // validEmail.
        if(email!=null && !email.equals("")){

            if(!validEmail(email)) {
                toast("The email id / mobile number format looks incorrect. Please enter a correct one!.");
                etEmail.requestFocus();
            }
            else{
                flag=true;
            }
        }else{
            etEmail.requestFocus();
            toast( "Enter your registered mobile no / email below to receive your password instructions.");
        }

        return flag;
    }

    void toast(String i){
        Toast.makeText(this,i,Toast.LENGTH_LONG).show();
    }
    /**
     * All-digit input passes only at exactly ten characters, so "9876543210" passes but "12345"
     * fails; input with any non-digit is judged by Utilities.checkEmail instead.
     */
    boolean validEmail(String email)
    {
        boolean check=false;
        boolean checkEmail=isNumeric(email);

        if(checkEmail) {
            if(email.length()==10){
             check=true;
             Log.i("checkEmail","isNumeriEmailtruetruetruetrue>>>>>>");
            }else{
                Log.i("checkEmail","isNumeriEmai>>>>");
            }
        }else if(!utilities.checkEmail(email)) {
            Log.i("checkEmail","checkEmail>>>>>>>>>>>>>>>>");
        }else{
            check=true;
        }
        return check;
    }

    /**
     * Returns true for an empty string because the loop never runs; the callers here pass only
     * non-empty input or the value isValid stored.
     */
    public static boolean isNumeric(String str) {
        for (char c : str.toCharArray()) {
            if (!Character.isDigit(c)) return false;
        }
        return true;
    }

    void login(){
        final CusDialogProg dialog=new CusDialogProg(this);
        // The dialog cannot be cancelled, so the screen stays blocked until one of the callbacks
        // below dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        VolleyGetPost volleyGetPost = new VolleyGetPost(this,this, WebService.Forgot_PAss,false) {
            @Override
            public void onVolleyResponse(String response) {
                Log.i("dsfd","  >>>"+response);
                Util.e(getClass().getSimpleName(), response);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                        // On success the email is handed to the reset screen and this activity
                        // finishes, so back does not return here; on failure the server's msg is
                        // shown and the user can retry.
                        if (jsonObject.getBoolean("success")) {
                            toast(Forget_PassActivity.this, jsonObject.getString("msg"));
                            Intent intent=new Intent(Forget_PassActivity.this, ResetPass_PassActivity.class);
                            intent.putExtra("email",Forget_PassActivity.this.email);
                            Forget_PassActivity.this.startActivity(intent);
                            Forget_PassActivity.this.finish();
                        } else {
                            toast(Forget_PassActivity.this, jsonObject.getString("msg"));
                        }
                        dialog.dismiss();



                } catch (Exception e) {
                    // Malformed JSON or a missing success or msg key lands here, and the dialog is
                    // still dismissed.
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

            @Override
            public Map<String, String> setParams(Map<String, String> params) {
                if(isNumeric(Forget_PassActivity.this.email)) {
                    params.put("mobile_number",Forget_PassActivity.this.email);
                }else{
                    params.put("email", Forget_PassActivity.this.email);
                }
                Util.e("Login params", params.toString());
                Util.e("Login params", "ff>> " + WebService.Forgot_PAss);

                return params;
            }

            @Override
            public Map<String, String> setHeaders(Map<String, String> params) {

                return params;
            }
        };
        volleyGetPost.execute();
    }
}
