/*
 * Edits the user's first and last name and saves them on the server. The caller supplies the
 * current names and the Profile_Fragment through setData before the view is created, and setAdress
 * copies the names into the two fields. Tapping Update runs verify, then updateAddress posts both
 * names with the bearer token. On success it writes them into the user cached by SessionManager
 * and, when saving that user succeeds, asks the profile screen to refresh.
 */
package com.sytavio.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sytavio.HomeActivity;
import com.sytavio.R;
import com.sytavio.Util.PatternCheck;
import com.sytavio.Util.Util;
import com.sytavio.Util.VolleyGetPost;
import com.sytavio.cus_views.CusDialogProg;
import com.sytavio.helper.SessionManager;
import com.sytavio.helper.WebService;
import com.sytavio.models.User;

import java.util.Map;

import org.json.JSONObject;

 public class EditProfile_Fragment extends Fragment implements View.OnClickListener {
    HomeActivity activity;
    EditText title,etlastname;
    EditProfile_Fragment address;
    Profile_Fragment profile_fragment;
    Button next;int position;
    RelativeLayout rv_top;
    AddressList_Fragment fragmentlist;
    String strnumber = "";

    /**
     * Empty until setData runs; if it never does, the fields open blank.
     */
    String name="",lastname="";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.edit_profile, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundResource(R.color.bg_light_white);
        etlastname=(EditText)view.findViewById(R.id.last_name);
        rv_top = (RelativeLayout) view.findViewById(R.id.rv_top);
        next = (Button) view.findViewById(R.id.next);
        title = (EditText) view.findViewById(R.id.title);
        // The layout's button label is replaced in code.
        next.setText("Update");
        // Must run after both EditText fields are found, since it writes straight into them.
        setAdress();
        if (getActivity() instanceof HomeActivity) {
            activity = (HomeActivity) getActivity();
            activity.setTitleHome(getString(R.string.editprof));
            rv_top.setVisibility(View.VISIBLE);
            activity.rlCart.setVisibility(View.GONE);


        }
        setClicks(view,next);

    }
    void setClicks(View... views) {
        for (View v : views)
            v.setOnClickListener(this);
    }
    void setAdress(){
title.setText(name);
        etlastname.setText(lastname);

        try {
            title.setText(name);
        }
        catch (Exception e){

        }

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rv_top.setVisibility(View.GONE);
        if (activity != null)
            activity.setTitleHome(getString(R.string.t_profile));
    }
    /**
     * Package-private and returns this for chaining. It must be called before onViewCreated for
     * the names to appear; a null fragment only skips the refresh after saving.
     */
    EditProfile_Fragment setData(String name, String lstname, Profile_Fragment fragment) {
        this.profile_fragment = fragment;
        this.name = name;
        this.lastname=lstname;
        return this;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                if (verify()) {
                   updateAddress();
                }
                break;



        }
    }
    /**
     * Both names are checked with rule 1 of PatternCheck, first name first. A failure on either
     * field shows the same message text.
     */
    boolean verify() {
        boolean verify = false;
        PatternCheck patternCheck = PatternCheck.getInstance();
        if (!patternCheck.check((byte) 1,title.getText().toString())) {
            toast("Please enter valid name");}

            else if (!patternCheck.check((byte) 1,etlastname.getText().toString())) {
            toast("Please enter valid name");
        }


        else {
            verify = true;
        }

        return verify;
    }
    void toast(int id) {
        Toast.makeText(getContext(), id, Toast.LENGTH_LONG).show();
    }
    void toast(String id) {
        Toast.makeText(getContext(), id, Toast.LENGTH_LONG).show();
    }
     /**
      * Posts the two name fields to update_profile with the bearer token.
      */
     void updateAddress() {
         final CusDialogProg dialog = new CusDialogProg(getContext());
         dialog.setCancelable(false);
         dialog.setCanceledOnTouchOutside(false);
         dialog.show();


         new VolleyGetPost(getActivity(), getActivity(), WebService.update_profile, false) {
             @Override
             public void onVolleyResponse(String response) {
                 Util.e("Cart", response);
                 try {
                     JSONObject jsonObject = new JSONObject(response);
                     // The cached user changes only after the server accepts the update, and the
                     // values are read again from the fields when the reply arrives.
                     if (jsonObject.getBoolean("success")) {
                         User user = SessionManager.getInstance().getUser();
                         user.last_name = etlastname.getText().toString();
                         user.first_name = title.getText().toString();
                         // refresh runs only when createUser reports success and a profile
                         // fragment was given; no message is shown on success.
                         if (SessionManager.getInstance().createUser(user))
                             if (profile_fragment != null)
                               profile_fragment.refresh();

                     } else {

                         toast(getActivity(), jsonObject.getString("msg"));
                     }
                 } catch (Exception e) {
                     e.printStackTrace();
                 }
                 // Dismissed after parsing, so a malformed reply or a missing key still closes the
                 // dialog.
                 dialog.dismiss();
             }
             @Override
             public void onVolleyError(VolleyError error) {
                 Util.e("Cart error", error.toString());
                 dialog.dismiss();
             }

             @Override
             public void onNetError() {
                 dialog.dismiss();
             }

             @Override
             public Map<String, String> setParams(Map<String, String> params) {
                 // The title field holds the first name; both values are sent untrimmed.
                 params.put("first_name", title.getText().toString());
                 params.put("last_name", etlastname.getText().toString());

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
