/*
 * Shows the signed-in user's name and mobile number from SessionManager and opens an edit screen
 * from its edit row. When hosted by HomeActivity it sets the profile title and shows the top bar
 * and cart, and onDestroyView hides the bar and sets the cart title. EditProfile_Fragment is given
 * this fragment, and refresh pops the back stack and, 1200 ms later, reloads the shown details
 * through setAdress.
 */
package com.sytavio.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytavio.HomeActivity;
import com.sytavio.R;
import com.sytavio.helper.SessionManager;
import com.sytavio.models.User;

public class Profile_Fragment extends Fragment implements View.OnClickListener {
    LinearLayout ll_edit_profile;
    HomeActivity activity;
    RelativeLayout rv_top;
    TextView name, contact, address;
    User user;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_profile, null);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        ll_edit_profile = (LinearLayout) v.findViewById(R.id.ll_edit_profile);
        rv_top = (RelativeLayout) v.findViewById(R.id.rv_top);
        name = (TextView) v.findViewById(R.id.name);
        contact = (TextView) v.findViewById(R.id.contact);
        address = (TextView) v.findViewById(R.id.address);
        if (getActivity() instanceof HomeActivity) {
            activity = (HomeActivity) getActivity();
            activity.setTitleHome(getString(R.string.t_profile));
            rv_top.setVisibility(View.VISIBLE);
            activity.rlCart.setVisibility(View.VISIBLE);
            activity.setCartCount();
        }
        ll_edit_profile.setOnClickListener(this);
        // Assumes a user is stored in the session; the address line is always fixed text.
        user = SessionManager.getInstance().getUser();
        name.setText(user.first_name + " " + user.last_name);
        contact.setText(user.mobile_number);
        address.setText("NA");
    }

    void setClicks(View... views) {
        for (View v : views) v.setOnClickListener(this);
    }

    /**
     * The Handler posts to the looper of the calling thread, and runOnUiThread then moves
     * setAdress onto the main thread, 1200 ms after the back press.
     */
    public void refresh() {
        activity.onBackPressed();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        setAdress();
                    }
                });

            }
        }, 1200);

    }

    /**
     * Repeats the header setup from onViewCreated and rereads the user but leaves the address text
     * alone; any exception is ignored and the old text stays.
     */
    void setAdress() {
        try {
            if (getActivity() instanceof HomeActivity) {
                activity = (HomeActivity) getActivity();
                activity.setTitleHome(getString(R.string.t_profile));
                rv_top.setVisibility(View.VISIBLE);
                activity.rlCart.setVisibility(View.VISIBLE);
                activity.setCartCount();
            }
            user = SessionManager.getInstance().getUser();
            name.setText(user.first_name + " " + user.last_name);
            contact.setText(user.mobile_number);
        } catch (Exception e) {

        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rv_top.setVisibility(View.GONE);
        // activity is assigned only when the host is HomeActivity, so the title is reset only in
        // that case.
        if (activity != null) {
            activity.setTitleHome(getString(R.string.t_cart));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_edit_profile:
                // Passes the first and last name and this fragment to the edit screen, which is
                // pushed through the host.
                activity.addFragment(new EditProfile_Fragment().setData(user.first_name,user.last_name,this));
                break;

        }
    }
}
