/*
 * Lists five settings rows, each pushing another fragment through HomeActivity.addFragment. Terms
 * and privacy both open TermsCondtion, told apart by the "term" argument, set to "term" or
 * "policy". On entry it sets the settings title and shows the top bar and cart; on exit it hides
 * the bar and sets the cart title.
 */
package com.sytavio.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sytavio.HomeActivity;
import com.sytavio.R;

public class Setting_Fragment extends Fragment implements View.OnClickListener {
    HomeActivity activity;
    /**
     * Top header bar shown on entry and hidden in onDestroyView.
     */
    RelativeLayout rv_top;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_setting, null);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        rv_top = (RelativeLayout) v.findViewById(R.id.rv_top);
        v.findViewById(R.id.tv_change_password).setOnClickListener(this);
        v.findViewById(R.id.tv_terms_condtion).setOnClickListener(this);
        v.findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
        v.findViewById(R.id.tv_about_app).setOnClickListener(this);
        v.findViewById(R.id.tv_contact_us).setOnClickListener(this);
        if (getActivity() instanceof HomeActivity) {
            activity = (HomeActivity) getActivity();
            activity.setTitleHome(getString(R.string.t_settings));
            rv_top.setVisibility(View.VISIBLE);
            activity.rlCart.setVisibility(View.VISIBLE);
            activity.setCartCount();
        }
        // This also makes the root view a click target; its id matches no case, so tapping it does
        // nothing.
        setClicks(v);
    }

    void setClicks(View... views) {
        for (View v : views) v.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rv_top.setVisibility(View.GONE);
        if (activity != null) {
            activity.setTitleHome(getString(R.string.t_cart));
        }
    }

    @Override
    public void onClick(View v) {
        // The cases use activity, which is set only when the host is HomeActivity.
        switch (v.getId()) {
            case R.id.tv_change_password:
                activity.addFragment(new ChangePassword());
                break;
            case R.id.tv_terms_condtion:
                // TermsCondtion shows the terms text only for the value "term"; any other value,
                // here "policy", takes its other branch.
                Bundle bundle = new Bundle();
                bundle.putString("term", "term");
                Fragment frg = new TermsCondtion();
                frg.setArguments(bundle);
                activity.addFragment(frg);
                break;
            case R.id.tv_privacy_policy:
                Bundle bundle1 = new Bundle();
                bundle1.putString("term", "policy");
                Fragment frg1 = new TermsCondtion();
                frg1.setArguments(bundle1);

                activity.addFragment(frg1);
                break;
            case R.id.tv_about_app:
                activity.addFragment(new AboutApp());
                break;
            case R.id.tv_contact_us:
                activity.addFragment(new ContactUs());
                break;

        }
    }
}
