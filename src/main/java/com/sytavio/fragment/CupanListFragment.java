/*
 * Lists coupons fetched from the server and lets the user apply one to an order. The caller passes
 * order data through setData before showing the fragment; of that data only orderid is read later,
 * as the order_id of the selection request. onViewCreated loads the list with getCupanList, which
 * replaces list and builds a CupanAdpter whose item callback, onClickItem, asks for confirmation
 * and then calls getSelectCupanList with the tapped coupon's id. A successful selection, like the
 * next button, replaces the screen with CategoryList_Fragment.
 */
package com.sytavio.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.sytavio.HomeActivity;
import com.sytavio.R;
import com.sytavio.Util.OnDialogConfirmListener;
import com.sytavio.Util.Util;
import com.sytavio.Util.Utilities;
import com.sytavio.Util.VolleyGetPost;
import com.sytavio.adapters.CupanAdpter;
import com.sytavio.cus_views.CusDialogProg;
import com.sytavio.helper.SessionManager;
import com.sytavio.helper.TypeTokens;
import com.sytavio.helper.WebService;
import com.sytavio.interfac.OnItemClickListener;
import com.sytavio.models.Coupan;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CupanListFragment extends Fragment implements View.OnClickListener {
    HomeActivity activity;
     RecyclerView recyclerview;
    Button next;
    String delivery_address, product_json;
    float delilvery_charge, totalamount;
    Checkout_Fragment fragment;
    RelativeLayout rv_top;
    /**
     * Shared between the fetch response, which replaces it with a new list, and onClickItem, which
     * indexes it by adapter position.
     */
    ArrayList<Coupan> list = new ArrayList<>();
    CupanAdpter adpter;
    /**
     * Order id sent with a coupon selection; it stays empty until setData fills it.
     */
    String orderid = "";
    String coupenid = "";
    Utilities utilities;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_cupan_list, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundResource(R.color.bg_light_white);
        rv_top = (RelativeLayout) view.findViewById(R.id.rv_top);

        next = (Button) view.findViewById(R.id.next);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        utilities = Utilities.getInstance(getActivity());
        // Host-specific setup runs only inside HomeActivity; otherwise activity stays null, and
        // both onClick and onClickItem then do nothing.
        if (getActivity() instanceof HomeActivity) {
            activity = (HomeActivity) getActivity();
            activity.setTitleHome("Cuapan");
            rv_top.setVisibility(View.VISIBLE);
            activity.tv_title_home.setText("Cuapan");
            activity.rlCart.setVisibility(View.GONE);


        }
        getCupanList();
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        setClicks(view, next);
    }

    void setClicks(View... views) {
        for (View v : views)
            v.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rv_top.setVisibility(View.GONE);
        if (activity != null)
            activity.setTitleHome(getString(R.string.t_payment));
    }

    /**
     * Returns this so it can be chained on construction. The selectedAddress argument is what is
     * stored in orderid and later posted as order_id; the delivery charge, total and product JSON
     * are only kept in fields.
     */
    public CupanListFragment setData(float delieveryCharge, float totalAmount, String selectedAddress, String productJson) {
        delilvery_charge = delieveryCharge;
        totalamount = totalAmount;
        product_json = productJson;
        orderid = selectedAddress;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            // The next button skips coupon selection and goes straight to the category list.
            case R.id.next:

                if (activity != null)
                    activity.replaceFragment(new CategoryList_Fragment());


                break;
        }
    }

    /**
     * Requires activity to be non-null. It pops the back stack first, then after 1200 ms reloads
     * the coupons on the UI thread through a Handler bound to the calling thread's looper.
     */
    public void refresh() {

        activity.onBackPressed();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getCupanList();
                    }
                });
            }
        }, 1200);
    }

    void getCupanList() {
        final CusDialogProg dialog = new CusDialogProg(getContext());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // A failure to show the dialog is ignored, so the request is still sent.
        try {
            dialog.show();
        } catch (Exception e) {

        }
        new VolleyGetPost(getActivity(), getActivity(), WebService.COUPENSN_LIST, true) {
            @Override
            public void onVolleyResponse(String response) {

                Util.e("Cart", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The list is swapped for a new instance, so a fresh adapter is built on it
                    // instead of notifying the old one. A missing key or bad JSON is caught and
                    // leaves the previous list on screen.
                    if (jsonObject.getBoolean("success")) {

                        Gson gson = new Gson();
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        list = gson.fromJson(jsonArray.toString(), TypeTokens.cuapanList);
                        adpter = new CupanAdpter(list, getContext(), onClickItem);
                        recyclerview.setAdapter(adpter);
                    } else {

                        toast(getActivity(), jsonObject.getString("msg"));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissed after the try block, so parse failures still close the dialog.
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

            // No body parameters are added; the request carries only the Authorization header.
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
     * The id is read inside onYes, so pos indexes list as it stands when the user confirms.
     * Exceptions while building the dialog are printed and ignored.
     */
    private OnItemClickListener.OnItemClickCallback onClickItem = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View v, final int pos) {
            try {


                if (activity != null) {
                    utilities.dialogConfirm(getActivity(), getActivity().getResources().getString(R.string.confirmation), getActivity().getResources().getString(R.string.do_you_want_select_coupan),
                            getString(R.string.ok), getString(R.string.cancel),
                            new
                                    OnDialogConfirmListener() {
                                        @Override
                                        public void onYes() {
                                            // Concatenating with an empty string gives the id's
                                            // text form; an id of 7, for example, becomes "7".
                                            coupenid = "" + list.get(pos).id;
                                            getSelectCupanList(coupenid);
                                        }

                                        @Override
                                        public void onNo() {

                                        }
                                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Posts order_id and the given coupon id with the bearer token. On success it shows the server
     * message and replaces the screen with CategoryList_Fragment; on failure it shows only the
     * message.
     */
    void getSelectCupanList(String coupen_ID) {
        final CusDialogProg dialog = new CusDialogProg(getContext());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        new VolleyGetPost(getActivity(), getActivity(), WebService.select_coupen_LIST, false) {
            @Override
            public void onVolleyResponse(String response) {

                Util.e("Cart", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {


                        toast(getActivity(), jsonObject.getString("msg"));

                        // activity is non-null here, since this request is only started from the
                        // confirmation, which is shown only when activity was set.
                        activity.replaceFragment(new CategoryList_Fragment());


                    } else {

                        toast(getActivity(), jsonObject.getString("msg"));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached after any parse outcome, so a bad reply still closes the dialog.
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
                // orderid comes from setData; without that call it is sent empty.
                params.put("order_id", orderid);
                params.put("coupen_id", coupen_ID);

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
