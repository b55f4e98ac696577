/*
 * Shows one order fetched from the server and lets the user cancel it. onViewCreated binds the
 * widgets, reads the order id from the arguments and calls getProducts. The getProducts callback
 * fills the header amounts, the product list and the address, and shows or hides the cancel button
 * by order status. Pressing that button opens a confirmation dialog whose yes branch calls
 * cancelOrder, which posts the same order id and goes back on success. Both requests send the
 * session user's token as a bearer header and keep a non-cancellable progress dialog up until
 * their callback runs.
 */
package com.sytavio.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.sytavio.Dto.OrderDetailsDTO;
import com.sytavio.HomeActivity;
import com.sytavio.R;
import com.sytavio.Util.OnDialogConfirmListener;
import com.sytavio.Util.Util;
import com.sytavio.Util.Utilities;
import com.sytavio.Util.VolleyGetPost;
import com.sytavio.adapters.OrderDetailsItemAdepter;
import com.sytavio.cus_views.CusDialogProg;
import com.sytavio.helper.SessionManager;
import com.sytavio.helper.WebService;

import java.util.Map;

import org.json.JSONObject;

public class OrderDetails extends Fragment implements View.OnClickListener {

    HomeActivity activity;
    Button next;
    TextView continue_, subtotal, tvorderId, tvAddress, tvShipping, tvOrderTotal, tvDeliver;
    RecyclerView recyclerview;
    OrderDetailsItemAdepter adapter;
    RelativeLayout rv_top;
    /**
     * Filled only when the details request reports success; stays null otherwise.
     */
    OrderDetailsDTO orderDetailsDTO;
    Utilities utilities;
    LinearLayout linearLayout;


    /**
     * Empty until the arguments carry an "order_id" key; both requests send it as it stands, so
     * without that key the server receives an empty id.
     */
    String orderID = "";
    float delivery_charges;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root is not attached here and its XML
        // layout parameters are not applied.
        return inflater.inflate(R.layout.order_details, null);
    }

    public static Fragment newInstance(String s) {
        OrderDetails fragment = new OrderDetails();
        Bundle bundle = new Bundle();
        // The "" prefix turns a null s into the text "null" rather than storing null.
        bundle.putString("IMAGE_TRANSITION", "" + s);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        v.setBackgroundResource(R.color.bg_light_white);


        // The whole setup sits in one try: if the host is not a HomeActivity the cast throws, the
        // rest, including getProducts, is skipped, and the screen stays unbound.
        try {
            rv_top = v.findViewById(R.id.rv_top);
            linearLayout = v.findViewById(R.id.ll_layout);
            next = v.findViewById(R.id.next);
            next.setOnClickListener(this);
            continue_ = v.findViewById(R.id.continue_);
            subtotal = v.findViewById(R.id.subtotal);
            tvorderId = v.findViewById(R.id.tv_order_id);
            tvShipping = v.findViewById(R.id.tv_shiping);
            tvOrderTotal = v.findViewById(R.id.tv_order_total);
            tvDeliver = v.findViewById(R.id.tv_delibver);
            tvAddress = v.findViewById(R.id.tv_address);
            activity = ((HomeActivity) getActivity());
            activity.tv_title_home.setText(R.string.order_details);
            activity.rlCart.setVisibility(View.GONE);

            recyclerview = v.findViewById(R.id.recyclerview);
            recyclerview.setBackgroundResource(R.color.bg_light_white);

            Bundle bundle = new Bundle();

            // Falls back to an empty bundle, which leaves orderID as "".
            if (getArguments() != null) {
                bundle = getArguments();

                if (bundle.containsKey("order_id")) {
                    orderID = bundle.getString("order_id");
                }
            }
            // Must be set before getProducts, because the response handler formats every amount
            // through it.
            utilities = Utilities.getInstance(getActivity());

            getProducts();


        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }


    void setClicks(View... views) {
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }


    void getProducts() {
        // The dialog cannot be dismissed by the user; each callback below closes it, so it must be
        // shown before the request starts.
        CusDialogProg cusDialogProg = new CusDialogProg(getContext());
        cusDialogProg.setCancelable(false);
        cusDialogProg.setCanceledOnTouchOutside(false);
        cusDialogProg.show();
        new VolleyGetPost(getActivity(), getActivity(), WebService.DEORDE_DETAILS, false) {
            @Override
            public void onVolleyResponse(String response) {
                Util.e("Cart", response);

                try {


                    JSONObject jsonObject = new JSONObject(response);
                    // On a false success flag only the server message is shown; linearLayout is
                    // made visible only on this branch.
                    if (jsonObject.getBoolean("success")) {
                        linearLayout.setVisibility(View.VISIBLE);
                        Gson gson = new Gson();
                        orderDetailsDTO = gson.fromJson(response.toString(), OrderDetailsDTO.class);
                        tvorderId.setText("Order No. " + orderDetailsDTO.getResult().getOrderDetail().getOrderNo());
                        // Each amount is concatenated to a string and parsed back to float, so any
                        // getter type is accepted; for example, charges of 40 become "40" and then
                        // 40.0f. A null value becomes "null", which throws and skips everything
                        // after it, including the product list.
                        tvShipping.setText("₹ " + utilities.getFormatedAmountString(Float.valueOf(Float.parseFloat("" + orderDetailsDTO.getResult().getOrderDetail().getDeliveryCharges()))));
                        // The view named tvOrderTotal gets the order's sub-total and the view
                        // named subtotal gets its total.
                        tvOrderTotal.setText("₹ " + utilities.getFormatedAmountString(Float.valueOf(Float.parseFloat("" + orderDetailsDTO.getResult().getOrderDetail().getSubTotal()))));
                        subtotal.setText("₹ " + utilities.getFormatedAmountString(Float.valueOf(Float.parseFloat("" + orderDetailsDTO.getResult().getOrderDetail().getTotal()))));
                        // The name comes from the logged-in session user, not from the order data.
                        tvDeliver.setText("Delivered to: " +
                                SessionManager.getInstance().getUser().first_name + " " +
                                SessionManager.getInstance().getUser().last_name);
                        // A grid with span count 1 lays the products out as a single column.
                        recyclerview.setLayoutManager(new GridLayoutManager(getContext(), 1));
                        adapter = new OrderDetailsItemAdepter(orderDetailsDTO.getResult().getOrderProducts(), getActivity());
                        recyclerview.setAdapter(adapter);
                        // Exact, case-sensitive match: only the status "Cancelled" hides the
                        // cancel button; any other value shows it. A null status throws and skips
                        // the address.
                        if (orderDetailsDTO.getResult().getOrderDetail().getOrderStatus().equals("Cancelled")) {
                            next.setVisibility(View.GONE);
                        } else {
                            next.setVisibility(View.VISIBLE);
                        }
                        // The delivery address is stored as a JSON string inside the order detail
                        // and is parsed a second time here. Malformed JSON, such as the "store" of
                        // a store pickup, throws, which skips the address text.
                        JSONObject obj = new JSONObject(orderDetailsDTO.getResult().getOrderDetail().getDeliveryAddress());


                        // Without an "address" key the address text is left unchanged.
                        if (obj.has("address")) {
                            String address_1 = obj.optString("address");
                            // optString returns "" for a missing key, so a missing landmark yields
                            // text like "A, , C,\n D".
                            String address_2 = obj.optString("nearest_landmark");
                            String country = obj.optString("city");
                            // These two reads discard their results and do not affect the
                            // displayed text.
                            obj.optString("comment_for_delivery");
                            obj.optString("alternate_contact_number");
                            String ccontact_number = obj.optString("contact_number");

                            tvAddress.setText(address_1 + ", " + address_2 + ", " + country + ",\n " + ccontact_number);
                        }


                    } else {
                        toast(getActivity(), jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch, so the dialog closes even when parsing or any view
                // update throws.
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

                // The server identifies the order only by this id.
                params.put("order_id", orderID);
                Util.e("params", params.toString());
                Log.i("params>>>  ", params.toString());
                return params;
            }

            @Override
            public Map<String, String> setHeaders(Map<String, String> params) {
                // Reads the token at request time from the session.
                params.put("Authorization", "Bearer " + SessionManager.getInstance().getUser().token);
                return params;
            }
        }.execute();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the top bar, then restores the my-orders title and calls hideFragment on the host;
        // the null check covers a setup that failed before activity was assigned.
        rv_top.setVisibility(View.GONE);
        if (activity != null) {
            activity.setTitleHome(getString(R.string.t_my_order));
            activity.hideFragment();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is registered in onViewCreated, so R.id.next is the only case.
        switch (v.getId()) {
            case R.id.next:
                // Nothing is sent until the user confirms; choosing no does nothing.
                utilities.dialogConfirm(getActivity(), getActivity().getResources().getString(R.string.confirmation), getActivity().getResources().getString(R.string.do_you_want_cancelorder), getString(R.string.ok), getString(R.string.cancel), new OnDialogConfirmListener() {
                    @Override
                    public void onYes() {
                        cancelOrder();
                    }

                    @Override
                    public void onNo() {
                    }
                });
                break;

        }
    }

    public float getTotal() {
        float total = 0;

        return total;
    }


    /**
     * Same request pattern as getProducts, posting orderID to the cancel endpoint.
     */
    void cancelOrder() {
        CusDialogProg cusDialogProg = new CusDialogProg(getContext());
        cusDialogProg.setCancelable(false);
        cusDialogProg.setCanceledOnTouchOutside(false);
        cusDialogProg.show();
        new VolleyGetPost(getActivity(), getActivity(), WebService.cancel_order, false) {
            @Override
            public void onVolleyResponse(String response) {
                Util.e("Cart", response);

                try {


                    JSONObject jsonObject = new JSONObject(response);
                    // Both branches show the server's msg; only success leaves the screen.
                    if (jsonObject.getBoolean("success")) {
                        toast(getActivity(), jsonObject.getString("msg"));
                        // Going back closes this fragment, which runs onDestroyView; the dialog is
                        // dismissed afterwards at the end of the callback.
                        getActivity().onBackPressed();
                    } else {
                        toast(getActivity(), jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    // A response without "success" or "msg" lands here and is only logged.
                    e.printStackTrace();
                }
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

                // Sends the same orderID that loaded the details.
                params.put("order_id", orderID);
                Util.e("params", params.toString());
                Log.i("params>>>  ", params.toString());
                return params;
            }

            @Override
            public Map<String, String> setHeaders(Map<String, String> params) {
                // The same bearer header as the details request.
                params.put("Authorization", "Bearer " + SessionManager.getInstance().getUser().token);
                return params;
            }
        }.execute();
    }
}
