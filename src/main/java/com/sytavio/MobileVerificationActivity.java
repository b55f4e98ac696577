/*
 * Collects a four-character verification code, checks it locally, and posts it to the mobile
 * verification endpoint using the logged-in user's bearer token. Every click goes through one
 * onClick: the back icon leaves the screen, resend asks the server to send the code again, and
 * login runs only after the Utilities permission check reports a grant and isValid accepts the
 * input. When verification succeeds, the stored User is marked "Verified" and saved back to
 * SessionManager, the cart count is reset to "0", and HomeActivity starts as the root of a fresh
 * task. Each request shows a non-cancelable progress dialog that every callback path dismisses.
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
import com.sytavio.helper.SessionManager;
import com.sytavio.helper.WebService;
import com.sytavio.models.User;

import java.util.Map;

import org.json.JSONObject;

public class MobileVerificationActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Despite its name, this field holds the verification code. isValid reads it trimmed, and the
     * verify request sends that; resend reads it again untrimmed.
     */
    EditText etEmail;
    Utilities utilities;

    /**
     * Holds the trimmed code once isValid has run. It starts as "", so it is never null.
     */
    String email = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_verification);
        // The same Utilities instance serves the permission check before login and the address
        // check in validEmail.
        utilities = Utilities.getInstance(this);

        etEmail = findViewById(R.id.email);
        // All three views share this activity as their listener, so onClick dispatches on the view
        // id.
        setClicks(findViewById(R.id.iv_menuoption),
                findViewById(R.id.resend), findViewById(R.id.login));
    }

    void setClicks(View... views) {
        for (View v : views) {
            v.setOnClickListener(this);

        }
    }

    @Override
    public void onClick(View v) {
        // Any id other than the three registered ones matches no case, and the click does nothing.
        switch (v.getId()) {
            case R.id.iv_menuoption:
                onBackPressed();
                break;
            case R.id.resend:
                resend();
                break;
            case R.id.login:
                try {
                    // Validation and the request happen only inside this callback, so nothing is
                    // sent unless checkPermission reports a grant. On a denial this callback does
                    // nothing.
                    OnPermissonResult onPermissonResult = new OnPermissonResult() {
                        @Override
                        public void onPermissionResult(boolean permissionGranted) {
                            if (permissionGranted) {
                                if (isValid())
                                    login();
                            }
                        }
                    };
                    // An exception thrown while checking the permission is only printed, so the
                    // tap has no visible effect.
                    utilities.checkPermission(this, onPermissonResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private boolean isValid() {

        boolean valid = false;
        // Trimming means whitespace-only input counts as empty and gets the "enter verification
        // code" message.
        email = etEmail.getText().toString().trim();

        if (email == null || email.equals("")) {
            etEmail.requestFocus();
            toast("Please enter verification code");
        } else if (email.length() != 4) {
            toast("Please enter valid verification code");
            etEmail.requestFocus();
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Shows local validation messages for the long duration. Server messages use a two-argument
     * toast overload instead.
     */
    void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns true for exactly ten digits, or for a non-numeric string that utilities.checkEmail
     * accepts. For example, "9876543210" passes and "98765" fails. An empty string counts as
     * numeric but has length 0, so it returns false.
     */
    boolean validEmail(String email) {
        boolean isTrue = false;
        if (isNumeric(email)) {
            if (email.length() != 10) {
                isTrue = false;
                Log.i("checkEmail", "isNumeriEmai>>>>");
            } else {
                Log.i("checkEmail", "isNumeriEmailtruetruetruetrue>>>>>>");
                isTrue = true;
            }

        } else {
            if (utilities.checkEmail(email)) {
                isTrue = true;
            } else {
                Log.i("checkEmail", "checkEmail>>>>>>>>>>>>>>>>");
                isTrue = false;
            }
        }

        return isTrue;
    }


    /**
     * Tests each char with Character.isDigit, which also accepts non-ASCII digits. An empty string
     * has no chars, so the loop never runs and the method returns true. A null argument throws
     * NullPointerException.
     */
    public static boolean isNumeric(String str) {
        for (char c : str.toCharArray()) {
            if (!Character.isDigit(c)) return false;
        }
        return true;
    }


    /**
     * The dialog can't be cancelled, so the screen stays blocked until one of the three callbacks
     * dismisses it.
     */
    void login() {

        final CusDialogProg dialog = new CusDialogProg(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        new VolleyGetPost(this, this, WebService.mobile_verify, false) {
            @Override
            public void onVolleyResponse(String response) {
                Log.i("dsfd", response);
                Util.e(getClass().getSimpleName(), response);

                try {
                    // If the response is not JSON, or lacks "success" or "msg", the code jumps to
                    // the catch. That path only dismisses the dialog, so the user sees no message.
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getBoolean("success")) {

                        // The session user is read, changed and saved again through createUser, so
                        // later reads see the Verified status. This assumes getUser returns a
                        // user, as setHeaders also does.
                        User undateuser = SessionManager.getInstance().getUser();
                        undateuser.mobile_verification_status = "Verified";
                        SessionManager.getInstance().createUser(undateuser);


                        toast(MobileVerificationActivity.this, jsonObject.getString("msg"));

                        // The stored cart count starts from "0" once verification succeeds.
                        SessionManager.getInstance().setCartCount("0");

                        Intent i = new Intent(MobileVerificationActivity.this, HomeActivity.class);
                        // NEW_TASK together with CLEAR_TASK empties the existing back stack, so
                        // Back from HomeActivity cannot return to verification. finish() also ends
                        // this instance.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();

                    } else {
                        toast(MobileVerificationActivity.this, jsonObject.getString("msg"));
                    }
                    // On success this still runs after startActivity and finish, because both
                    // calls return at once.
                    dialog.dismiss();


                } catch (Exception e) {
                    dialog.dismiss();

                    e.printStackTrace();
                }

            }

            @Override
            public void onVolleyError(VolleyError error) {
                // Volley errors are only logged, so the user just sees the dialog close.
                Util.e("error", error.toString());
                dialog.dismiss();
            }

            @Override
            public void onNetError() {
                dialog.dismiss();
            }

            @Override
            public Map<String, String> setParams(Map<String, String> params) {
                // Sends the code as isValid trimmed it.
                params.put("mobile_verification_code", email);
                Util.e("Login params", params.toString());
                return params;
            }

            @Override
            public Map<String, String> setHeaders(Map<String, String> params) {
                // The request is authorized with the bearer token stored on the session user.
                params.put("Authorization", "Bearer " + SessionManager.getInstance().getUser().token);
                return params;
            }


        }.execute();

    }


    /**
     * Skips both the permission check and isValid, so it can run with an empty code field.
     */
    void resend() {

        final CusDialogProg dialog = new CusDialogProg(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        new VolleyGetPost(this, this, WebService.resend_otp, false) {
            @Override
            public void onVolleyResponse(String response) {
                Log.i("dsfd", response);
                Util.e(getClass().getSimpleName(), response);

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // Either outcome shows the server's "msg" and keeps the screen open, so the
                    // user can enter the new code.
                    if (jsonObject.getBoolean("success")) {
                        toast(MobileVerificationActivity.this, jsonObject.getString("msg"));
                    } else {
                        toast(MobileVerificationActivity.this, jsonObject.getString("msg"));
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

            @Override
            public Map<String, String> setParams(Map<String, String> params) {
                // The resend request also carries whatever is currently in the code field, which
                // may be empty.
                params.put("mobile_verification_code", etEmail.getText().toString());
                Util.e("Login params", params.toString());
                return params;
            }

            @Override
            public Map<String, String> setHeaders(Map<String, String> params) {
                params.put("Authorization", "Bearer " + SessionManager.getInstance().getUser().token);
                return params;
            }


        }.execute();

    }

}
