/*
 * Completes a password reset. The user enters a verification code and a new password twice, and
 * the identifier from the "email" extra is sent as mobile_number or email depending on whether it
 * is all digits. The submit button runs the Utilities permission check, then isValid, and only
 * then posts to the reset endpoint. On success it shows the server message and finishes. The back
 * icon and the sign-in link both simply go back.
 */
package com.sytavio;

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

public class ResetPass_PassActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * etVeificationCode is bound to R.id.email and holds the verification code.
     */
    EditText etVeificationCode, etPass, etConpass;
    Utilities utilities;

    /**
     * isValid fills these and setParams reads them later, so the request sends exactly the trimmed
     * values that passed validation.
     */
    String verificationCode = "";
    String passString = "";
    String confirmPassword = "";
    String email = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pass);
        utilities = Utilities.getInstance(this);

        etVeificationCode = findViewById(R.id.email);
        etPass = findViewById(R.id.password);
        etConpass = findViewById(R.id.confpass);

        // A missing "email" extra leaves email null, and isNumeric would then throw while the
        // request builds its params. No extras at all makes bu null, and the next line throws.
        Bundle bu = getIntent().getExtras();

        email = bu.getString("email");
        setClicks(findViewById(R.id.iv_menuoption),
                findViewById(R.id.signin), findViewById(R.id.login));
    }

    void setClicks(View... views) {
        for (View v : views) {
            v.setOnClickListener(this);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menuoption:
                onBackPressed();
                break;

            case R.id.signin:
                onBackPressed();
                break;

            case R.id.login:

                try {
                    // Validation and the reset request run only when checkPermission reports a
                    // grant.
                    OnPermissonResult onPermissonResult = new OnPermissonResult() {
                        @Override
                        public void onPermissionResult(boolean permissionGranted) {
                            if (permissionGranted) {
                                if (isValid())
                                    login();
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

    private boolean isValid() {

        boolean valid = false;
        verificationCode = etVeificationCode.getText().toString().trim();
        passString = etPass.getText().toString().trim();
        confirmPassword = etConpass.getText().toString().trim();

        // The checks run in order and stop at the first failure, so each tap shows one message and
        // moves focus once. Password checks come before the code checks.
        if (passString.trim().length() == 0) {
            etPass.requestFocus();
            toast("Please enter password");
        } else if (passString.length() < 6 || passString.length() > 20) {
            toast("Password must be of minimum 6 character");
            etPass.requestFocus();
        } else if (confirmPassword.trim().length() == 0) {
            etConpass.requestFocus();
            toast("Please enter confirm password");
        } else if (!confirmPassword.equals(passString)) {
            toast("The password and confirmation password do not match.");
            etConpass.requestFocus();
        } else if (verificationCode == null || verificationCode.equals("")) {
            toast("Please enter verification code");
            etVeificationCode.requestFocus();
        } else if (verificationCode.trim().length() != 4) {
            toast("The verification code looks incorrect / incomplete. Please enter a correct one");

            etVeificationCode.requestFocus();
        } else {
            valid = true;
        }
        return valid;
    }

    void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns true for exactly ten digits, or for a non-numeric string that utilities.checkEmail
     * accepts. An empty string counts as numeric with length 0, so it returns false.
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
     * Returns true when every char passes Character.isDigit, so an empty string returns true and
     * null throws NullPointerException.
     */
    public static boolean isNumeric(String str) {
        for (char c : str.toCharArray()) {
            if (!Character.isDigit(c)) return false;
        }
        return true;
    }


    /**
     * The dialog can't be cancelled, so the form stays blocked until one of the three callbacks
     * dismisses it.
     */
    void login() {

        final CusDialogProg dialog = new CusDialogProg(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        new VolleyGetPost(this, this, WebService.REset_PAss, false) {
            @Override
            public void onVolleyResponse(String response) {
                Util.e("Login params", "ff>> " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getBoolean("success")) {
                        toast(ResetPass_PassActivity.this, jsonObject.getString("msg"));
                        // Success closes the form and returns to the previous screen. A failure
                        // keeps the form open so the user can retry.
                        finish();
                    } else {
                        toast(ResetPass_PassActivity.this, jsonObject.getString("msg"));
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
                // a purely numeric identifier is sent as a mobile number
                if (isNumeric(email))
                    params.put("mobile_number", email);
                else
                    params.put("email", email);


                params.put("forgot_verification_code", verificationCode);
                params.put("password", passString);
                // Only the key names are logged, not their values.
                Util.e("Login params", params.keySet().toString());
                Util.e("Login params", "ff>> " + WebService.REset_PAss);
                return params;
            }

            // The headers are returned unchanged, so this request has no Authorization header,
            // unlike the verification requests.
            @Override
            public Map<String, String> setHeaders(Map<String, String> params) {
                return params;
            }


        }.execute();

    }

}
