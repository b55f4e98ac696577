/*
 * Registers a new customer. The sign-up button first runs canSignup, which checks the form fields
 * in order and marks the first bad one. Only if all pass does signup post the form to
 * WebService.REGISTRATION through a VolleyGetPost subclass whose callbacks handle the reply. A
 * blocking progress dialog covers the request and is dismissed on every response, error and
 * offline path. A successful reply is parsed into a User and stored through SessionManager, and
 * the screen is then replaced by MobileVerificationActivity; server rejections are reported with
 * toasts.
 */
package com.sytavio;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.sytavio.Util.PatternCheck;
import com.sytavio.Util.Util;
import com.sytavio.Util.VolleyGetPost;
import com.sytavio.cus_views.CusDialogProg;
import com.sytavio.helper.SessionManager;
import com.sytavio.helper.WebService;
import com.sytavio.models.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignUp_Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Views are looked up once in onCreate; linear1 is a back control, not a form field.
     */
    Button sign_up;
    LinearLayout linear1;
    /**
     * Read by canSignup for validation and read again by setParams when the request body is built.
     */
    EditText firstnme, lastname, email, number, password, confpass;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No enter animation here and a fade-out for the screen underneath; onBackPressed applies
        // the same pair when leaving.
        overridePendingTransition(0, R.anim.fade_out);
        setContentView(R.layout.activity_sign_up);


        sign_up = (Button) findViewById(R.id.sign_up);
        linear1 = (LinearLayout) findViewById(R.id.linear1);
        firstnme = (EditText) findViewById(R.id.firstnme);
        lastname = (EditText) findViewById(R.id.lastname);
        email = (EditText) findViewById(R.id.email);
        number = (EditText) findViewById(R.id.number);
        password = (EditText) findViewById(R.id.password);
        confpass = (EditText) findViewById(R.id.confpass);



        // Both views share this activity as listener, and onClick tells them apart by id.
        setClick(sign_up, linear1);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    /**
     * Registers this activity as click listener on every view passed, so onCreate can wire any
     * number of views in one call.
     */
    void setClick(View... views) {
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Any other id falls through with no action.
        switch (v.getId()) {
            case R.id.linear1:
                onBackPressed();
                break;
            // Validation gates the request: if any field is invalid, no network call is made and
            // only the field error is shown.
            case R.id.sign_up:
                if (canSignup()) {
                    signup();
                }
                break;

        }
    }

    /**
     * Checks fields top to bottom and stops at the first failure, so one tap marks at most one
     * field; for example, an empty first name plus a bad email shows only the first-name error
     * until it is corrected. Returns true only when every check passes. The confirmation is
     * compared with exact, case-sensitive String.equals, and only after the password has passed
     * its own check.
     */
    boolean canSignup() {
        boolean canGo = false;
        PatternCheck patternCheck = PatternCheck.getInstance();
        if (!patternCheck.check((byte) 1, firstnme.getText().toString())) {
            firstnme.setError("Please enter valid name");
        } else if (!patternCheck.check((byte) 1, lastname.getText().toString())) {
            lastname.setError("Please enter valid last name");
        } else if (!patternCheck.check((byte) 2, email.getText().toString())) {
            email.setError("Please enter valid email");
        } else if (!patternCheck.check((byte) 3, number.getText().toString())) {
            number.setError("Please enter valid number");
        } else if (!patternCheck.check((byte) 4, password.getText().toString())) {
            password.setError("Password must be of minimum 6 character");
        } else if (!password.getText().toString().equals(confpass.getText().toString())) {
            confpass.setError("The password and confirmation password do not match.");
        } else {
            canGo = true;
        }
        return canGo;
    }


    @Override
    public void onBackPressed() {
        // super runs first, and the fade-out is then set for the transition it starts.
        super.onBackPressed();
        overridePendingTransition(0, R.anim.fade_out);
    }

    void signup() {
        // Not cancelable, so the user cannot dismiss it while the request runs; every callback
        // below dismisses it.
        final CusDialogProg dialog = new CusDialogProg(SignUp_Activity.this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        (new VolleyGetPost(SignUp_Activity.this, SignUp_Activity.this,
                WebService.REGISTRATION, false) {
            @Override
            public void onVolleyResponse(String response) {
                Util.e(SignUp_Activity.this.getClass().getSimpleName(), response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean throws when success is missing or not a boolean, and the outer
                    // catch then only dismisses the dialog, with no message.
                    if (jsonObject.getBoolean("success")) {
                        User user = new Gson().fromJson(jsonObject.getJSONObject("result").toString(), User.class);
                        // Navigation happens only if the session accepts the user; if createUser
                        // returns false, the dialog closes and the form stays with no message.
                        if (SessionManager.getInstance().createUser(user)) {
                            // The cart count is read back from the user the session now holds, not
                            // from the parsed object.
                            SessionManager.getInstance().setCartCount(SessionManager.getInstance().getUser().getCart_count());
                            startActivity(new Intent(SignUp_Activity.this, MobileVerificationActivity.class));
                            // Finishing removes the form from the back stack, so back from
                            // verification does not return to it.
                            finish();
                        }
                    } else {

                        // 401: the server lists the validation errors for email and mobile number
                        if (jsonObject.optInt("code")==401){
                            // Any failure here, such as an empty error array making get(0) throw,
                            // is caught locally: no toast appears, and the dialog is still
                            // dismissed below.
                            try {
                                if (jsonObject.optJSONObject("result")!=null) {
                                    JSONObject result = jsonObject.optJSONObject("result");
                                    List<String> email = new ArrayList<>();
                                    List<String> mobile_number = new ArrayList<>();
                                    // Worked example: result
                                    // {"email":["E1"],"mobile_number":["M1"]} gives "E1\nM1", and
                                    // only {"email":["E1"]} gives "E1". With neither key, the
                                    // toast gets an empty string.
                                    String  emsg="";
                                    if(result.has("email")) {
                                        JSONArray emal = result.optJSONArray("email");
                                        for (int i = 0; i < emal.length(); i++) {
                                            email.add(emal.get(i).toString());
                                        }
                                        emsg = email.get(0).toString();
                                    }
                                    if(result.has("mobile_number")) {
                                        JSONArray emal_mobile_number = result.optJSONArray("mobile_number");
                                        for (int i = 0; i < emal_mobile_number.length(); i++) {
                                            mobile_number.add(emal_mobile_number.get(i).toString());
                                        }
                                        emsg = mobile_number.get(0).toString();
                                    }
                                   // When both keys exist, the single-key messages set above are
                                   // replaced by one with the first email error and the first
                                   // mobile error on separate lines.
                                   if (result.has("email") && result.has("mobile_number")){
                                       JSONArray emallll = result.optJSONArray("mobile_number");
                                       JSONArray emal = result.optJSONArray("email");
                                       for (int i = 0; i < emallll.length(); i++) {
                                           mobile_number.add(emallll.get(i).toString());
                                       }  for (int i = 0; i < emal.length(); i++) {
                                           email.add(emal.get(i).toString());
                                       }
                                       emsg=email.get(0).toString()+"\n"+mobile_number.get(0).toString();
                                   }
                                    toast(SignUp_Activity.this, emsg);
                                }

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else {
                            // Any other failure shows the server's msg; getString throws if msg is
                            // absent, which lands in the outer catch.
                            toast(SignUp_Activity.this, jsonObject.getString("msg"));
                        }
                    }
                    // Reached on every path that does not throw, including after
                    // MobileVerificationActivity has been started.
                    dialog.dismiss();
                } catch (Exception e) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onVolleyError(VolleyError error) {
                // HTTP and network failures are only logged, and the filled form stays for another
                // try.
                dialog.dismiss();
                Util.e("error", error.toString());
            }

            @Override
            public void onNetError() {
                dialog.dismiss();
            }

            // Builds the POST body from the current field text plus fixed values for device type,
            // user type, login type and app version, with social_id sent empty.
            @Override
            public Map<String, String> setParams(Map<String, String> map) {

                map.put("first_name",firstnme.getText().toString());
                map.put("last_name",lastname.getText().toString());
                map.put("mobile_number",number.getText().toString());
                map.put("email",email.getText().toString());
                map.put("password",password.getText().toString());
                map.put("device_type","android");
                map.put("user_type","Customer");
                map.put("login_type","1");
                // The Firebase instance token is sent as notification_id.
                map.put("notification_id",FirebaseInstanceId.getInstance().getToken());
                map.put("app_version","1.1");
                map.put("social_id","");
                // The log uses a copy without the password, so the returned map still sends it to
                // the server while the log leaves it out.
                Map<String, String> logged = new HashMap<>(map);
                logged.remove("password");
                Util.e("Signup params", logged.toString());
                return map;
            }

            // No extra headers; the map is returned as received.
            @Override
            public Map<String, String> setHeaders(Map<String, String> map) {
                return map;
            }
        }).execute();
    }
}
