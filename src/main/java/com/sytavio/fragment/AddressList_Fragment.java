/*
 * Keeps the order values from setData and an address list, which setData may replace with a list
 * the caller has already loaded. Address_Adpter draws the list and calls back into this fragment:
 * a selection moves on to ChooseDeliveryTime, an update or the next button opens Address_Fragment
 * with this fragment passed along, and a delete asks for confirmation before it sends a POST.
 * refresh pops back from the form and reloads the list with a GET request that sends the user's
 * token. setData must run before the view is created, because the adapter wraps whatever list the
 * field holds at that moment.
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
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.sytavio.HomeActivity;
import com.sytavio.R;
import com.sytavio.Util.OnDialogConfirmListener;
import com.sytavio.Util.Util;
import com.sytavio.Util.Utilities;
import com.sytavio.Util.VolleyGetPost;
import com.sytavio.adapters.Address_Adpter;
import com.sytavio.cus_views.CusDialogProg;
import com.sytavio.helper.SessionManager;
import com.sytavio.helper.TypeTokens;
import com.sytavio.helper.WebService;
import com.sytavio.interfac.AddItemClickListner;
import com.sytavio.models.Address;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * The user's addresses for home delivery: one is chosen for the order, and addresses can be added,
 * edited and deleted here. The order values from setData are passed on to the delivery-time step.
 */
public class AddressList_Fragment extends Fragment implements AddItemClickListner, View.OnClickListener {
    /**
     * Set only when the host is HomeActivity; onClick, the item callbacks and refresh use it
     * without a check, so this screen needs that host.
     */
    HomeActivity activity;
    RelativeLayout rv_top;
    RecyclerView recyclerview;
    Address_Adpter adapter;
    /**
     * The adapter holds this same list object, so in-place changes (clear, addAll, set, remove)
     * show after a notify call, while assigning a new list to the field after onViewCreated would
     * leave the adapter on the old one.
     */
    ArrayList<Address> list = new ArrayList<>();
    /**
     * Carried unchanged to ChooseDeliveryTime; this screen does not use them otherwise.
     */
    float delilvery_charge, totalamount;
    String product_json, picupTYpe = "";
    Utilities utilities;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_address_list, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rv_top = (RelativeLayout) view.findViewById(R.id.rv_top);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        utilities = Utilities.getInstance(getActivity());
        if (getActivity() instanceof HomeActivity) {
            activity = (HomeActivity) getActivity();
            activity.setTitleHome(getString(R.string.t_sel_address));
            rv_top.setVisibility(View.VISIBLE);
            activity.rlCart.setVisibility(View.GONE);
        }
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        // Created after setData, so it wraps the caller's list rather than the empty initial one.
        adapter = new Address_Adpter(list, getContext(), this);
        recyclerview.setAdapter(adapter);
        // The root view is registered as well; its clicks fall through the switch in onClick and
        // do nothing.
        setClicks(view, view.findViewById(R.id.next));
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
            activity.setTitleHome(getString(R.string.chose_delivery_option));
    }

    /**
     * list is the addresses already loaded; it is shown as is until a refresh.
     */
    public AddressList_Fragment setData(float delilvery_charge, float totalamount, ArrayList<Address> list, String product_json, String picupTYpe) {
        this.delilvery_charge = delilvery_charge;
        this.totalamount = totalamount;
        this.list = list;
        this.product_json = product_json;
        this.picupTYpe = picupTYpe;
        // Returning this lets a new AddressList_Fragment be filled and handed to addFragment in
        // one expression.
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // Opens the form with position -1 and no address, unlike onUpdateClick, which
                // passes the tapped row and its address; this fragment is passed in both cases.
                activity.addFragment(new Address_Fragment().setData(-1, null, this));
                break;
        }
    }

    /**
     * The chosen address goes on as JSON text, which the order keeps as its delivery address.
     */
    @Override
    public void onItemSelect(int position, Address model, ArrayList<Address> address_list) {
        // The other four values go through unchanged from setData.
        activity.addFragment(new ChooseDeliveryTime().setData(delilvery_charge, totalamount, new Gson().toJson(model), product_json, picupTYpe));
    }

    @Override
    public void onUpdateClick(int position, Address model, ArrayList<Address> address_list) {
        // Passes the list position so that a saved edit can later be applied in place through
        // updateList.
        activity.addFragment(new Address_Fragment().setData(position, model, this));
    }

    @Override
    public void onDeleteClick(final int position, final Address model, ArrayList<Address> address_list) {
        utilities.dialogConfirm(getActivity(), getString(R.string.confirmation), getString(R.string.do_you_want_delete),
                getString(R.string.ok), getString(R.string.cancel), new OnDialogConfirmListener() {
                    @Override
                    public void onYes() {
                        // The delete runs only after OK; Cancel does nothing, and the dialog
                        // closes either way.
                        deleteAddress(position, model);
                    }

                    @Override
                    public void onNo() {
                    }
                });
    }

    /**
     * Goes back from the address form, then reloads the list after 1200 ms.
     */
    public void refresh() {
        activity.onBackPressed();
        // The Handler uses the calling thread's Looper, so getAddress runs on that thread 1200 ms
        // after the back press.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getAddress();
            }
        }, 1200);
    }

    public void updateList(int position, Address address) {
        // position must be a valid index into the current list, or set throws
        // IndexOutOfBoundsException.
        list.set(position, address);
        // Redraws only that row, not the whole list.
        adapter.notifyItemChanged(position);
    }

    void getAddress() {
        final CusDialogProg dialog = new CusDialogProg(getContext());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        new VolleyGetPost(getActivity(), getActivity(), WebService.ADDRESS_LIST, true) {
            @Override
            public void onVolleyResponse(String response) {
                Util.e("Address", response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getBoolean("success")) {
                        // TypeTokens.addressList supplies the generic list type that Gson needs to
                        // build Address objects from the result array.
                        ArrayList<Address> addresses = new Gson().fromJson(object.getJSONArray("result").toString(), TypeTokens.addressList);
                        // The list is refilled in place rather than replaced, so the adapter keeps
                        // showing this same object.
                        list.clear();
                        list.addAll(addresses);
                        adapter.notifyDataSetChanged();
                    } else {
                        // When success is false, the server's msg is shown and the current list
                        // stays as it was.
                        toast(getActivity(), object.getString("msg"));
                    }
                } catch (Exception e) {
                    // A reply that is not the expected JSON is only printed; the list keeps its
                    // old contents.
                    e.printStackTrace();
                }
                dialog.dismiss();
            }

            @Override
            public void onVolleyError(VolleyError error) {
                Util.e("Address error", error.toString());
                dialog.dismiss();
            }

            @Override
            public void onNetError() {
                dialog.dismiss();
            }

            @Override
            public Map<String, String> setParams(Map<String, String> params) {
                return params;
            }

            @Override
            public Map<String, String> setHeaders(Map<String, String> params) {
                // Sends the stored user's token as a Bearer header, so SessionManager must hold a
                // logged-in user when this runs.
                params.put("Authorization", "Bearer " + SessionManager.getInstance().getUser().token);
                return params;
            }
        }.execute();
    }

    void deleteAddress(final int position, final Address address) {
        final CusDialogProg dialog = new CusDialogProg(getContext());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // false selects POST, so address_id goes in the form body.
        new VolleyGetPost(getActivity(), getActivity(), WebService.ADDRESS_DELET, false) {
            @Override
            public void onVolleyResponse(String response) {
                Util.e("Address delete", response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getBoolean("success")) {
                        // The row is removed locally only after the server confirms the delete;
                        // the list is not reloaded from the server.
                        list.remove(position);
                        adapter.notifyDataSetChanged();
                    } else {
                        toast(getActivity(), object.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }

            @Override
            public void onVolleyError(VolleyError error) {
                Util.e("Address error", error.toString());
                dialog.dismiss();
            }

            @Override
            public void onNetError() {
                dialog.dismiss();
            }

            @Override
            public Map<String, String> setParams(Map<String, String> params) {
                // Concatenating with "" gives the String form of id, whatever its type.
                params.put("address_id", address.id + "");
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
