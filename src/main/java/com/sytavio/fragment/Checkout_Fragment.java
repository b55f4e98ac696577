/*
 * Shows the checkout summary (cart amount, delivery fee, their total and up to three product
 * thumbnails) and leads on to choosing a delivery option. The caller must pass the amounts, image
 * names and products JSON through setData before the view is created, since onViewCreated reads
 * them. onViewCreated also starts getAddress, which replaces list with the user's saved addresses
 * when the reply arrives. Tapping the address row hands the current list and the stored values to
 * ChooseDeliveryOption, while continue goes back to the category list.
 */
package com.sytavio.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.sytavio.HomeActivity;
import com.sytavio.R;
import com.sytavio.Util.Util;
import com.sytavio.Util.Utilities;
import com.sytavio.Util.VolleyGetPost;
import com.sytavio.cus_views.CusDialogProg;
import com.sytavio.helper.SessionManager;
import com.sytavio.helper.TypeTokens;
import com.sytavio.helper.WebService;
import com.sytavio.models.Address;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Checkout_Fragment extends Fragment implements View.OnClickListener {

    TextView continue_, delivery_fee, cart_amount, total_amount;
    Utilities utilities;
    HomeActivity activity;
    /**
     * Starts empty in onViewCreated and is swapped for the server's list by getAddress; a tap on
     * seladress before the reply passes the empty list on.
     */
    ArrayList<Address> list;

    RelativeLayout rv_top;
    ImageView image1, image2, image3;
    List<String> images;
    LinearLayout seladress;
    Dialog dialog;
    Address address;

    /**
     * Set only through setData; the cart amount shown is totalamount, and the delivery fee is
     * added on top of it for the total.
     */
    float delilvery_charge, totalamount;
    String product_json;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_check_out, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundResource(R.color.bg_light_white);
        utilities = Utilities.getInstance(getActivity());
        rv_top = (RelativeLayout) view.findViewById(R.id.rv_top);
        continue_ = (TextView) view.findViewById(R.id.continue_);
        seladress = (LinearLayout) view.findViewById(R.id.seladress);
        cart_amount = (TextView) view.findViewById(R.id.cart_amount);
        seladress = (LinearLayout) view.findViewById(R.id.seladress);
        total_amount = (TextView) view.findViewById(R.id.total_amount);
        delivery_fee = (TextView) view.findViewById(R.id.delivery_fee);
        cart_amount = (TextView) view.findViewById(R.id.cart_amount);
        image1 = (ImageView) view.findViewById(R.id.image1);
        image2 = (ImageView) view.findViewById(R.id.image2);
        image3 = (ImageView) view.findViewById(R.id.image3);
        activity = (HomeActivity) getActivity();
        activity.setTitleHome(getString(R.string.t_checkout));
        activity.rlCart.setVisibility(View.GONE);
        list = new ArrayList<>();
        if (getActivity() instanceof HomeActivity) {
            rv_top.setVisibility(View.VISIBLE);
            setClicks(view, continue_, seladress);
            getAddress();
            // The total adds delilvery_charge to the cart amount, as the payment screen does.
            float amount = totalamount;

            // Example: delilvery_charge 40 and totalamount 500 show a fee of ₹40, a total of ₹540
            // and a cart amount of ₹500, each formatted by Utilities.
            delivery_fee.setText("₹" + utilities.getFormatedAmountString(delilvery_charge));
            total_amount.setText("₹" + utilities.getFormatedAmountString(totalamount + delilvery_charge));

            cart_amount.setText("₹" + utilities.getFormatedAmountString(amount));
        }
        try {
            // Picks a layout by image count. One image fills image1 and hides the other two. Two
            // images hide image1 and fill image2 and image3. Three or more fill all three slots
            // from the first three names. A null or empty list throws here, and the catch leaves
            // the views as laid out.
            switch (images.size()) {
                case 1:
                    image2.setVisibility(View.INVISIBLE);
                    image3.setVisibility(View.INVISIBLE);
                    Picasso.with(getContext()).load(WebService.PRODUCT_IMAGE + images.get(0)).resize(300, 300).into(image1);
                    break;
                case 2:
                    // INVISIBLE, unlike GONE, keeps image1 in the layout, so its width is shrunk
                    // to the _20sdp dimension rather than removed.
                    image1.getLayoutParams().width = (int) getResources().getDimension(R.dimen._20sdp);
                    image1.setVisibility(View.INVISIBLE);
                    Picasso.with(getContext()).load(WebService.PRODUCT_IMAGE + images.get(0)).resize(300, 300).into(image2);
                    Picasso.with(getContext()).load(WebService.PRODUCT_IMAGE + images.get(1)).resize(300, 300).into(image3);
                    break;
                default:
                    Picasso.with(getContext()).load(WebService.PRODUCT_IMAGE + images.get(0)).resize(300, 300).into(image1);
                    Picasso.with(getContext()).load(WebService.PRODUCT_IMAGE + images.get(1)).resize(300, 300).into(image2);
                    Picasso.with(getContext()).load(WebService.PRODUCT_IMAGE + images.get(2)).resize(300, 300).into(image3);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers this fragment as the click handler for each given view, so onClick tells them
     * apart by id.
     */
    void setClicks(View... views) {
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the top bar that onViewCreated showed and restores the cart title when checkout is
        // left.
        rv_top.setVisibility(View.GONE);
        if (activity != null) {
            activity.setTitleHome(getString(R.string.t_cart));
        }
    }

    /**
     * Returns this so the call can be chained onto the constructor; the images list is stored by
     * reference, not copied.
     */
    public Checkout_Fragment setData(float delilvery_charge, float totalamount, List<String> images, String jsondata) {
        this.delilvery_charge = delilvery_charge;
        this.totalamount = totalamount;
        this.images = images;
        this.product_json = jsondata;
        Util.e("List", jsondata);
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.continue_:
                activity.replaceFragment(new CategoryList_Fragment());
                break;
            case R.id.seladress:
                if (activity != null)
                    activity.addFragment(new ChooseDeliveryOption().setData(delilvery_charge, totalamount, list, product_json));
                break;
        }
    }

    /**
     * Only a successful reply changes list, and a failed one shows its msg text. The dialog is
     * dismissed on every path, including a parse exception.
     */
    void getAddress() {
        final CusDialogProg dialog = new CusDialogProg(getContext());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        new VolleyGetPost(getActivity(), getActivity(), WebService.ADDRESS_LIST, true) {
            @Override
            public void onVolleyResponse(String response) {
                Util.e("Cart", response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getBoolean("success")) {
                        list = new Gson().fromJson(object.getJSONArray("result").toString(), TypeTokens.addressList);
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
                Util.e("Cart error", error.toString());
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
                // The request is authorised with the stored session user's token.
                params.put("Authorization", "Bearer " + SessionManager.getInstance().getUser().token);
                return params;
            }
        }.execute();
    }

    /**
     * Builds a full-width, content-height dialog with a transparent window background, which the
     * user can close by touching outside it; tapping either the home or the store option dismisses
     * it.
     */
    public void dialogselectAddress(final Checkout_Fragment checkout_fragment, String message, Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_address);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tv_home = (TextView) dialog.findViewById(R.id.tv_home);
        TextView tv_store = (TextView) dialog.findViewById(R.id.tv_store);
        tv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        tv_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();

    }
}
