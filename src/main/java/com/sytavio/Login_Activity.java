/*
 * Signs a user in with a mobile number and password, and also routes to sign-up, forgotten
 * password or guest browsing. Every button first passes through Utilities.checkPermission and acts
 * only when the callback reports true. Login checks both fields, then posts the credentials along
 * with device details. A successful response is parsed into a User and stored through
 * SessionManager. Depending on the mobile verification status, it then leads either to
 * HomeActivity or to MobileVerificationActivity. A progress dialog blocks the screen during the
 * request and is dismissed on every outcome.
 */
package com.sytavio;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.sytavio.Util.OnPermissonResult;
import com.sytavio.Util.PatternCheck;
import com.sytavio.Util.Util;
import com.sytavio.Util.Utilities;
import com.sytavio.Util.VolleyGetPost;
import com.sytavio.cus_views.CusDialogProg;
import com.sytavio.helper.SessionManager;
import com.sytavio.helper.WebService;
import com.sytavio.models.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Login_Activity extends AppCompatActivity implements View.OnClickListener {
    Button login, skip;
    TextView signup, forgot_pass;
    EditText user, pass;
    Utilities utilities;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies no enter animation and the fade_out exit animation to the transition into this
        // screen.
        overridePendingTransition(0, R.anim.fade_out);
        setContentView(R.layout.activity_login);
        utilities = Utilities.getInstance(this);
        login = (Button) findViewById(R.id.login);
        skip = (Button) findViewById(R.id.skip);
        signup = (TextView) findViewById(R.id.signup);
        pass = (EditText) findViewById(R.id.pass);
        user = (EditText) findViewById(R.id.user);
        forgot_pass = (TextView) findViewById(R.id.forgot_pass);
        setClick(login, signup, skip, forgot_pass);
    }

    void setClick(View... views) {
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forgot_pass:
                try {
                    OnPermissonResult onPermissonResult = new OnPermissonResult() {
                        @Override
                        public void onPermissionResult(boolean result) {
                            if (result)
                                startActivity(new Intent(Login_Activity.this, Forget_PassActivity.class));
                        }
                    };
                    // Forgot-password, sign-up and login all wait for the same permission callback
                    // before doing anything.
                    utilities.checkPermission(this, onPermissonResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.login:
                try {
                    OnPermissonResult onPermissonResult = new OnPermissonResult() {
                        @Override
                        public void onPermissionResult(boolean result) {
                            if (result) {
                                if (canlogin())
                                    login();
                            }
                        }
                    };
                    utilities.checkPermission(this, onPermissonResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.signup:
                try {
                    OnPermissonResult onPermissonResult = new OnPermissonResult() {
                        @Override
                        public void onPermissionResult(boolean result) {
                            if (result)
                                startActivity(new Intent(Login_Activity.this, SignUp_Activity.class));
                        }
                    };
                    utilities.checkPermission(this, onPermissonResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.skip:
                try {
                    OnPermissonResult onPermissonResult = new OnPermissonResult() {
                        @Override
                        public void onPermissionResult(boolean result) {
                            if (result) {
                                // Skip opens the home screen without creating a session, then
                                // finishes so back does not return to login.
                                startActivity(new Intent(Login_Activity.this, HomeActivity.class));
                                finish();
                            }
                        }
                    };
                    utilities.checkPermission(this, onPermissonResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    boolean canlogin() {
        boolean flag = false;
        PatternCheck patternCheck = PatternCheck.getInstance();
        // Checks stop at the first failure, so only one field shows an error at a time; the byte
        // argument selects the PatternCheck rule.
        if (!patternCheck.check((byte) 3, user.getText().toString())) {
            user.setError("Please enter valid number");
        }
        else if (!patternCheck.check((byte) 4, pass.getText().toString()))
            pass.setError("Password must be of minimum 6 character");
        else
            flag = true;
        return flag;
    }

    void login() {
        final CusDialogProg dialog = new CusDialogProg(this);
        // The dialog cannot be dismissed by the user, so the screen stays blocked until a callback
        // below dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        VolleyGetPost volleyGetPost = new VolleyGetPost(this, this, WebService.LOGIN, false) {
            @Override
            public void onVolleyResponse(String response) {
                Util.e(Login_Activity.this.getClass().getSimpleName(), response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        Gson gson = new Gson();
                        // Only the "result" object of the response is mapped onto User by Gson.
                        User user = gson.fromJson(jsonObject.getJSONObject("result").toString(), User.class);
                        // If createUser returns false, nothing happens beyond dismissing the
                        // dialog.
                        if (SessionManager.getInstance().createUser(user)) {
                            // Only the exact string "Verified" counts, and null or any other
                            // status goes to verification. That path does not finish this
                            // activity, so back returns here.
                            if (user.mobile_verification_status != null && user.mobile_verification_status.equals
                                    ("Verified")) {
                                // The cart count is copied from the freshly stored user, so
                                // HomeActivity's badge shows it when that screen resumes.
                                SessionManager.getInstance().setCartCount(SessionManager.getInstance().getUser().getCart_count());
                                Login_Activity.this.startActivity(new Intent(Login_Activity.this, HomeActivity.class));
                                Login_Activity.this.finish();
                            } else
                                Login_Activity.this.startActivity(new Intent(Login_Activity.this, MobileVerificationActivity.class));

                        }
                    } else {
                        // A failed login shows the server's msg and leaves both fields as entered
                        // so the user can retry.
                        toast(Login_Activity.this, jsonObject.getString("msg"));
                    }
                    dialog.dismiss();


                } catch (Exception e) {
                    // JSON or parsing failures still dismiss the dialog.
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
                params.put("mobile_number", Login_Activity.this.user.getText().toString());
                params.put("password", Login_Activity.this.pass.getText().toString());
                params.put("device_type", "android");
                params.put("login_type", "1");
                params.put("app_version", "1.1");
                // notification_id and device_id both carry the same Firebase instance token.
                params.put("notification_id", FirebaseInstanceId.getInstance().getToken());
                params.put("device_id", FirebaseInstanceId.getInstance().getToken());

                // The password is left out of the log
                Map<String, String> logParams = new HashMap<>(params);
                logParams.remove("password");
                Util.e("Login params", logParams.toString());
                return params;
            }

            @Override
            public Map<String, String> setHeaders(Map<String, String> params) {
                // No extra headers are added.
                return params;
            }
        };
        volleyGetPost.execute();
    }
}
