/*
 * Shows the signed-in user's orders and opens the details of a tapped one. onViewCreated sets up
 * the host's title and cart bar and starts getOrdrs. getOrdrs fetches the orders with the bearer
 * token, parses the result array through Gson and attaches a new MyOrders_Adapter with this
 * fragment as click listener. onItemClick then passes the order's id to a new OrderDetails
 * fragment, which it hands to the host's addFragment.
 */
package com.sytavio.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.sytavio.HomeActivity;
import com.sytavio.R;
import com.sytavio.Util.Util;
import com.sytavio.Util.VolleyGetPost;
import com.sytavio.adapters.MyOrders_Adapter;
import com.sytavio.cus_views.CusDialogProg;
import com.sytavio.helper.SessionManager;
import com.sytavio.helper.TypeTokens;
import com.sytavio.helper.WebService;
import com.sytavio.interfac.OrderItemClickListner;
import com.sytavio.models.My_Orders;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

 public class My_Orders_Fragment extends Fragment implements OrderItemClickListner {
    HomeActivity activity;
    RecyclerView recyclerview;
    ArrayList<My_Orders> list;
    MyOrders_Adapter adapter;

    RelativeLayout rv_top;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_my_orders, null);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rv_top = (RelativeLayout) view.findViewById(R.id.rv_top);
        // The host must be HomeActivity: the cast is unchecked, so any other host throws
        // ClassCastException here.
        activity =  (HomeActivity) getActivity();
        activity.tv_title_home.setText(R.string.t_my_order);
        activity.rlCart.setVisibility(View.GONE);
        activity.setCartCount();
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        // This first adapter is built on an empty list and is not attached to the view; orders
        // appear only once the response adapter is set.
        list = new ArrayList<>();
        adapter = new MyOrders_Adapter(getContext(),list,this);
        getOrdrs();

    }
    void getOrdrs() {
        final CusDialogProg dialog = new CusDialogProg(getContext());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        new VolleyGetPost(getActivity(), getActivity(), WebService.MY_ORDERS, true) {
            @Override
            public void onVolleyResponse(String response) {
                Util.e("Orders", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The reply's array replaces list and a new adapter is attached, so each call
                    // shows a fresh copy instead of adding to the old one. A missing key or bad
                    // JSON is caught and leaves the view unchanged.
                    if (jsonObject.getBoolean("success")) {
                        Gson gson = new Gson();
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        list = gson.fromJson(jsonArray.toString(), TypeTokens.my_orders);
                        adapter = new MyOrders_Adapter(getContext(),list,My_Orders_Fragment.this);
                        recyclerview.setAdapter(adapter);

                    } else {

                        toast(getActivity(), jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after any parse outcome, so the dialog closes even on a bad reply.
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

            // No body parameters are added; only the Authorization header is set.
            @Override
            public Map<String, String> setParams(Map<String, String> params) {

                return params;
            }

            @Override
            public Map<String, String> setHeaders(Map<String, String> params) {
                params.put("Authorization", "Bearer " + SessionManager.getInstance().getUser().token);
                return params;
            }
        }.execute();
    }

    /**
     * The id goes into the arguments as text under order_id; an id of 42, for example, becomes
     * "42". Any exception while opening the details is printed and the tap is ignored.
     */
    @Override
    public void onItemClick(int pos, My_Orders myOrders, final CardView shareImageView) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("order_id", "" + myOrders.id);
            Fragment fr = new OrderDetails();
            fr.setArguments(bundle);
            activity.addFragment(fr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
