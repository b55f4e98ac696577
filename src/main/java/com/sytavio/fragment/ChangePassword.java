/*
 * Lets a signed-in user change their password. Pressing next runs isValid, which reads the three
 * fields and stops at the first failing rule with a toast and focus on that field. Only if all
 * rules pass does getOrdrs send the current and new password with the session's bearer token. A
 * successful reply shows the server message and steps back, and onDestroyView hides the top bar
 * again and restores the settings title.
 */
package com.sytavio.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sytavio.HomeActivity;
import com.sytavio.R;
import com.sytavio.Util.Util;
import com.sytavio.Util.VolleyGetPost;
import com.sytavio.cus_views.CusDialogProg;
import com.sytavio.helper.SessionManager;
import com.sytavio.helper.WebService;

import java.util.Map;

import org.json.JSONObject;

public class ChangePassword extends Fragment implements View.OnClickListener{

    EditText etnewpass,editoldpass,etconpass;
    /**
     * These hold the trimmed field values from the last isValid call.
     */
    String oldpass="";
    String newpass="";
    String conpass="";
    String status="";
    HomeActivity activity;
    RelativeLayout rv_top;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.changepass, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rv_top = (RelativeLayout) view.findViewById(R.id.rv_top);
        editoldpass = (EditText) view.findViewById(R.id.old_pass);
        etnewpass = (EditText) view.findViewById(R.id.new_pass);
        etconpass = (EditText) view.findViewById(R.id.con_pass);
        view.findViewById(R.id.next).setOnClickListener(this);
        if (getActivity() instanceof HomeActivity) {
            activity = ((HomeActivity) getActivity());
            activity.setTitleHome(getString(R.string.s1));
            rv_top.setVisibility(View.VISIBLE);
            activity.rlCart.setVisibility(View.GONE);
            activity.setCartCount();
        }
    }

    void toast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Checks run in order and only the first failure is reported: an old password of "abc12" (5
     * characters) gets the length toast before the new password is looked at. Both passwords must
     * be 6 to 20 characters after trimming, and a 21-character one shows the same minimum-length
     * message. The confirm field must equal the new password exactly.
     */
    private boolean isValid() {
        boolean flag = false;
        oldpass = editoldpass.getText().toString().trim();
        newpass = etnewpass.getText().toString().trim();
        conpass = etconpass.getText().toString().trim();


        if (oldpass.trim().length() == 0) {
            editoldpass.requestFocus();
            toast("Please enter oldpassword");
        } else if (oldpass.length() < 6 || oldpass.length() > 20) {
            toast("Password must be of minimum 6 character");
            editoldpass.requestFocus();
        } else if (newpass.trim().length() == 0) {
            etnewpass.requestFocus();
            toast("Please enter newpassword");
        } else if (newpass.length() < 6 || newpass.length() > 20) {
            toast("Password must be of minimum 6 character");
            etnewpass.requestFocus();
        } else if (conpass.trim().length() == 0) {
            etconpass.requestFocus();
            toast("Please enter confirm password");
        } else if (!conpass.equals(newpass)) {
            toast("The newpassword and confirmation password do not match.");
            etconpass.requestFocus();
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Posts the password change. The dialog is dismissed after the response is handled, whether it
     * succeeded, failed or threw, and in both error callbacks.
     */
    void getOrdrs() {
        final CusDialogProg dialog = new CusDialogProg(getContext());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        new VolleyGetPost(getActivity(), getActivity(), WebService.change_password, false) {
            @Override
            public void onVolleyResponse(String response) {
                Util.e("Orders", response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getBoolean("success")) {
                        toast(getActivity(),object.getString("msg"));
                        // Going back closes this screen only after success; on failure the user
                        // stays on it to correct the fields.
                        getActivity().onBackPressed();
                    }else{
                        toast(getActivity(),object.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }

            @Override
            public void onVolleyError(VolleyError error) {
                Util.e("Order error", error.toString());
                dialog.dismiss();
            }

            @Override
            public void onNetError() {
                dialog.dismiss();
            }

            @Override
            public Map<String, String> setParams(Map<String, String> params) {
                // The raw field text is sent here, not the trimmed copies isValid checked, so
                // leading or trailing spaces reach the server.
                params.put("current_password", editoldpass.getText().toString());
                params.put("new_password", etnewpass.getText().toString());
                return params;
            }

            @Override
            public Map<String, String> setHeaders(Map<String, String> params) {
                // Reads the token from the stored session user at the time the request is built.
                params.put("Authorization", "Bearer " + SessionManager.getInstance().getUser().token);
                return params;
            }
        }.execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the top bar that onViewCreated showed; rv_top is only looked up there, so this
        // relies on the view having been created.
        rv_top.setVisibility(View.GONE);
        if (activity != null) {
            activity.setTitleHome(getString(R.string.t_settings));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // The catch keeps an exception from validation or request setup from escaping the
                // click handler.
                try{
                    if (isValid()) {
                        getOrdrs();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

                break;
        }
    }
}
