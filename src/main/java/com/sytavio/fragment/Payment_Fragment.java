/*
 * Final checkout step that shows the cart amount, the delivery fee and their sum, and places a
 * cash-on-delivery order when the done button is pressed. The caller must pass every value through
 * setData before the fragment is displayed, because onViewCreated and the request read those
 * fields directly. crateOrder posts them together with the trimmed comment. On success it resets
 * the cart count, shows the server's message and replaces this screen with the coupon list for the
 * new order id.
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
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.sytavio.HomeActivity;
import com.sytavio.R;
import com.sytavio.Util.Util;
import com.sytavio.Util.Utilities;
import com.sytavio.Util.VolleyGetPost;
import com.sytavio.cus_views.CusDialogProg;
import com.sytavio.helper.SessionManager;
import com.sytavio.helper.WebService;

import java.util.Map;

import org.json.JSONObject;

public class Payment_Fragment extends Fragment implements View.OnClickListener {

    HomeActivity activity;
    TextView delivery_fee, cart_amount, tv_total_amt;
    EditText comment;
    RelativeLayout rv_top;
    /**
     * Held in plain fields rather than the argument bundle, so a fragment recreated by the system
     * starts from 0 here and null in the strings without "" defaults.
     */
    float delilvery_charge, totalamount;
    /**
     * product_json and delivery_address stay null until setData runs; the other four default to
     * "".
     */
    String product_json, delivery_address,picupTYpe="",deliveryarea="",slotetime="",strComment="";
    Utilities utilities;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_payment, null);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        utilities=Utilities.getInstance(getActivity());
        comment=v.findViewById(R.id.comment);
        rv_top = v.findViewById(R.id.rv_top);
        cart_amount = v.findViewById(R.id.cart_amount);
        delivery_fee = v.findViewById(R.id.delivery_fee);
        tv_total_amt = v.findViewById(R.id.tv_total_amt);

        // Only a HomeActivity host sets activity; in any other host it stays null and the title
        // and cart views are left alone.
        if (getActivity() instanceof HomeActivity) {
            activity = ((HomeActivity) getActivity());
            activity.setTitleHome(getString(R.string.t_payment));
            rv_top.setVisibility(View.VISIBLE);
            activity.rlCart.setVisibility(View.GONE);

        }
        // The root view is registered too, but its clicks match no case in onClick and do nothing.
        setClicks(v, v.findViewById(R.id.done));
        cart_amount.setText("₹" +utilities.getFormatedAmountString(totalamount));
        delivery_fee.setText("₹" + utilities.getFormatedAmountString(delilvery_charge));
        // For example, a cart of 250 and a fee of 40 display 290 after formatting.
        tv_total_amt.setText("₹" +  utilities.getFormatedAmountString(totalamount + delilvery_charge));

    }


    void setClicks(View... views) {
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hands the title back to the address-selection step this screen follows.
        rv_top.setVisibility(View.GONE);
        if (activity != null) {
            activity.setTitleHome(getString(R.string.t_sel_address));
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.done:
                // Read at the moment of the click, trimmed, and kept for setParams.
                strComment=comment.getText().toString().trim();
                crateOrder();
                break;
        }
    }

    /**
     * Returns this so the caller can chain it onto the constructor before showing the fragment.
     */
    public Payment_Fragment setData(float delilvery_charge, float totalamount, String selectedAddress, String product_json,String picuptype,String deliveryAreaName,
                                    String deliverySlot) {
        this.delilvery_charge = delilvery_charge;
        this.totalamount = totalamount;
        this.product_json = product_json;
        this.delivery_address = selectedAddress;
        this.picupTYpe=picuptype;
        this.deliveryarea=deliveryAreaName;
        this.slotetime=deliverySlot;
        return this;
    }


    void crateOrder() {
        // Not cancellable by the user; every callback below dismisses it.
        CusDialogProg cusDialogProg = new CusDialogProg(getContext());
        cusDialogProg.setCancelable(false);

        cusDialogProg.setCanceledOnTouchOutside(false);

        cusDialogProg.show();
        new VolleyGetPost(getActivity(), getActivity(), WebService.CREATE_ORDER, false) {
            @Override
            public void onVolleyResponse(String response) {
                Util.e("Cart", response);


                try {


                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        // The result must be a JSON object containing an "id"; otherwise this
                        // throws, the outer catch only logs, and no navigation happens.
                        JSONObject order = new JSONObject(jsonObject.get("result").toString());
                        Utilities.getInstance(getActivity()).dialogOK2(getActivity(), "", jsonObject.getString("msg"), getString(R.string.ok), false);
                        // A failure while resetting the count is swallowed so it cannot block the
                        // navigation below.
                        try {
                            SessionManager.getInstance().setCartCount("0");
                            activity.setCartCount();
                        } catch (Exception e) {
                        }

                        // Leaves checkout for the coupons that can be applied to the order just
                        // accepted.
                        activity.replaceFragment(new CupanListFragment().setData(delilvery_charge, totalamount, order.getString("id"), product_json));
                    } else {
                        toast(getActivity(), jsonObject.getString("msg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after the catch too, so the dialog always closes once a response
                // arrives.
                cusDialogProg.dismiss();
            }

            @Override
            public void onVolleyError(VolleyError error) {
                Util.e("Cart error", error.toString());
                cusDialogProg.dismiss();
            }

            @Override
            public void onNetError() {
                cusDialogProg.dismiss();
            }

            @Override
            public Map<String, String> setParams(Map<String, String> params) {
                params.put("delivery_address", delivery_address);
                // Float concatenation gives text such as "250.0"; total and sub_total both carry
                // the cart amount, while the delivery charge is sent separately.
                params.put("total", totalamount + "");
                params.put("delivery_charges", "" + delilvery_charge);
                params.put("product_json", product_json);
                // Payment type is fixed; no other method is offered on this screen.
                params.put("payment_type", "COD");
                params.put("sub_total", "" + totalamount);
                params.put("area_name",deliveryarea);
                params.put("delivery_slot",""+slotetime);
                params.put("comment",strComment);
                params.put("pickup_type",picupTYpe);

                Util.e("Payment", params.toString());
                return params;
            }

            @Override
            public Map<String, String> setHeaders(Map<String, String> params) {
                // Bearer token from the logged-in session, read when the request is built.
                params.put("Authorization", "Bearer " + SessionManager.getInstance().getUser().token);
                return params;
            }
        }.execute();
    }
}
