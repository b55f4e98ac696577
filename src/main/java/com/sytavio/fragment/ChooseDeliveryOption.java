/*
 * Lets the user pick home delivery or store pickup after checkout. setData stores the address
 * list, cart total and products JSON passed from checkout. Tapping the first logo forwards them to
 * AddressList_Fragment marked "home_delivery". Tapping the second goes straight to
 * Payment_Fragment as a store pickup, but only while isNowBetween reports the store open. Leaving
 * the screen restores the checkout title.
 */
package com.sytavio.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sytavio.HomeActivity;
import com.sytavio.R;
import com.sytavio.models.Address;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ChooseDeliveryOption extends Fragment implements View.OnClickListener {


HomeActivity activity;
    RelativeLayout rv_top;
    float delilvery_charge, totalamount;
    ArrayList<Address> list;
    String product_json;
    LinearLayout llHomeDelivery,lltake;
    ImageView imageView1,imageView2;
String picupTYpe="";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.delivery_option, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        llHomeDelivery=(LinearLayout)view.findViewById(R.id.ll_home);
        lltake=view.findViewById(R.id.ll_take);
        imageView1=view.findViewById(R.id.logo1);
        imageView2=view.findViewById(R.id.logo2);
        if (getActivity() instanceof HomeActivity) {
            activity = ((HomeActivity) getActivity());
            activity.setTitleHome(getString(R.string.chose_delivery_option));
            activity.rlCart.setVisibility(View.GONE);
            activity.tv_title_home.setText(getString(R.string.chose_delivery_option));

        }
        // The clicks are set on the two logo images, so onClick sees their ids rather than those
        // of the surrounding rows.
        setClicks(view, imageView1,imageView2);
    }
    void setClicks(View... views) {
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (activity != null) {
            activity.setTitleHome(getString(R.string.t_checkout));
        }
    }


    public ChooseDeliveryOption setData(float delilvery_charge, float totalamount, ArrayList<Address> list, String product_json) {
        this.list=list;
        this.product_json=product_json;
        this.totalamount=totalamount;
        return this;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logo1:activity.addFragment(new AddressList_Fragment().setData(delilvery_charge,totalamount,list,product_json,"home_delivery"));
                break;
            case R.id.logo2:
                // Arguments are end then start, so this asks whether now is strictly after 11:00
                // and before 22:45. At 14:30 it is true; at exactly 11:00 or 22:45 it is false and
                // the toast is shown instead.
                boolean pickup=isNowBetween("22:45","11:00");
                if (pickup) {
                    // Unlike home delivery, no address list is passed; the place is "store" and
                    // the last two values are empty strings.
                    activity.addFragment(new Payment_Fragment().setData(delilvery_charge, totalamount, "store", product_json,"store_pickup","",""));
                }
                else {
                    Toast.makeText(activity,"Open from 11 AM to 10:45 PM",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    // true when the current time lies strictly between startTime and endtime
    private boolean isNowBetween(String endtime,String startTime ){
        // compare starts false, so a time that fails to parse makes the method return false.
        boolean compare = false;
        try {
            Calendar calander = Calendar.getInstance();
            SimpleDateFormat simpledateformat = new SimpleDateFormat("HH:mm");
            // Formatting the current time to HH:mm and parsing it back puts it on the same default
            // date as the parsed bounds, so only hour and minute are compared.
            String datetime = simpledateformat.format(calander.getTime());


            String pattern = "HH:mm";
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            try {
                Date now = sdf.parse(datetime); //current time
                Date end = sdf.parse(endtime);
                Date start = sdf.parse(startTime);

                if (now.before(end) && start.before(now)) {
                    compare = true;
                }else
                    compare = false;

            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return compare;
    }
    public void replaceFragment(Fragment fragment) {
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            // Clears the whole back stack before replacing the container, so afterwards the new
            // fragment's own entry is the only one, with its class name as both tag and back-stack
            // name. Any exception is caught and ignored, and the transaction is then not
            // committed.
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            String backStateName = fragment.getClass().getName();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.fade_out);
            fragmentTransaction.replace(R.id.frag_container, fragment, backStateName).addToBackStack(backStateName);
            fragmentTransaction.commit();
        } catch (Exception e) {

        }
    }

}
