/*
 * Shows one product passed in as the "PRODUCT_ITEMS" parcelable and lets the user choose plate
 * size, spice level and quantity, then posts that choice to the cart endpoint. onCreate fills the
 * title, image and full-plate price from the parcel, then requests the product details. The
 * details response decides whether the spice row is shown and fills in the description. The fields
 * type and spicyType and the quantity text are shared state: the radio listeners and the
 * plus/minus handler update them and show the price as unit price times quantity, and addProduct
 * reads them to build the request. After any cart response that is not a network error, the local
 * cart count may go up and the screen closes.
 */
package com.sytavio;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.sytavio.Util.Util;
import com.sytavio.Util.Utilities;
import com.sytavio.Util.VolleyGetPost;
import com.sytavio.cus_views.CusDialogProg;
import com.sytavio.helper.SessionManager;
import com.sytavio.helper.WebService;
import com.sytavio.models.Products;
import com.sytavio.models.Products_List;
import com.squareup.picasso.Picasso;

import java.util.Map;

import org.json.JSONObject;

public class ProductDetail_Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * This is the product from the intent. Its full_plate_price and half_plate_price strings go
     * through Float.parseFloat on every price update, so they must hold numbers.
     */
    Products products;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen enters with no animation (0), and the outgoing screen uses
        // fab_slide_in_from_right.
        overridePendingTransition(0, R.anim.fab_slide_in_from_right);
        setContentView(R.layout.activity_product_details);
        description = findViewById(R.id.description);
        ll_spicy = findViewById(R.id.ll_spicy);
        half = findViewById(R.id.half);
        utilities = Utilities.getInstance(this);
        price = findViewById(R.id.price);
        title = findViewById(R.id.title);
        radiogroup_ = findViewById(R.id.radiogroup_);
        radioGroup = findViewById(R.id.radiogroup);
        // getExtras returns null when the intent has no extras, and the getParcelable call below
        // would then throw. Callers must supply "PRODUCT_ITEMS".
        Bundle bun = getIntent().getExtras();

        ImageView banner = findViewById(R.id.animal_detail_image_view);
        products = bun.getParcelable("PRODUCT_ITEMS");
        // The image URL is the PRODUCT_IMAGE prefix followed by the product's image name. Load
        // results are ignored by the empty callback.
        String image_url = WebService.PRODUCT_IMAGE + products.product_image;
        title.setText(products.product_name);
        Picasso.with(this)
                .load(image_url)
                .fit()
                .into(banner, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                    }
                });


        add_cart = findViewById(R.id.add_cart);
        minus_ = findViewById(R.id.minus_);
        plus_ = findViewById(R.id.plus_);
        quantity = findViewById(R.id.quantity);
        setClicks(minus_, plus_, add_cart);

        // The details request runs asynchronously. When its response arrives after onCreate, its
        // spice setting replaces the "high" default set below.
        product_Details(products.id+"");


        // plate type: "2" is full plate, "1" is half plate
        type = "2";
        // The first price is the full-plate unit price times 1, without the "₹" prefix that later
        // updates add. A full_plate_price of "120" shows 120 formatted.
        price.setText("" + utilities.getFormatedAmountString(Float.parseFloat(products.full_plate_price) * 1));

        // The half option is visible only when half_plate_price parses to more than zero; null, ""
        // or "0" hide it. A non-numeric half price throws NumberFormatException here and stops
        // onCreate.
        if (products.half_plate_price != null && !products.half_plate_price.equals("")) {
            if (Float.parseFloat(products.half_plate_price) > 0) {
                half.setVisibility(View.VISIBLE);
            }else{
                half.setVisibility(View.GONE);
            }
        }else{
            half.setVisibility(View.GONE);
        }
        radiogroup_.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The checked button's tag becomes type. The price below changes only for tags "2"
                // and "1"; any other tag leaves it as it was.
                type = findViewById(radiogroup_.getCheckedRadioButtonId()).getTag().toString();
                Util.e("tag", type);

                // The quantity text must parse as an int. The price is then unit price times qt: a
                // half price of 70 with qt 3 shows ₹210. Rewriting qt into quantity keeps the same
                // value.
                int qt = Integer.parseInt(quantity.getText().toString());
                if (qt > 0) {
                    quantity.setText("" + qt);
                    if (type.equals("2")) {
                        price.setText("₹" + utilities.getFormatedAmountString(Float.parseFloat(products.full_plate_price) * qt));
                    }
                    if (type.equals("1")) {
                        price.setText("₹" + utilities.getFormatedAmountString(Float.parseFloat(products.half_plate_price) * qt));
                    }
                }


            }
        });

        // This is the spice level sent by default when the user picks nothing.
        spicyType = "high";

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The checked spice button's tag becomes spicyType, which is sent as "spicy".
                spicyType = findViewById(radioGroup.getCheckedRadioButtonId()).getTag().toString();
                Util.e("tag", spicyType);
            }
        });

    }


    /**
     * Product name.
     */
    TextView title;

    /**
     * Product description.
     */
    TextView description;

    /**
     * Product price.
     */
    TextView price;

    /**
     * Add cart button.
     */
    Button add_cart;

    /**
     * Minus button.
     */
    ImageView minus_;

    /**
     * Plus button.
     */
    ImageView plus_;

    /**
     * Quantity of product.
     */
    TextView quantity;

    Utilities utilities;

    /**
     * Visible only when the product has a half-plate price above zero.
     */
    RadioButton half;

    RadioGroup radiogroup_;
    RadioGroup radioGroup;

    /**
     * "2" for full plate or "1" for half plate. It is set in onCreate and by the plate-size
     * listener, and read both by the price updates and by the cart request as plate_type.
     */
    String type;





    /**
     * Sent as "spicy". The details response sets it to "" when the product is not spicy.
     */
    String spicyType = "";





    /**
     * Its visibility is set by the details response from is_spicy.
     */
    LinearLayout ll_spicy;

    void setClicks(View... views) {
        for (View v : views) {
            v.setOnClickListener(this);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_cart:
                addProduct();
                break;
            case R.id.minus_:
                // Quantity never drops below 1: decrementing from 1 gives 0, which fails qt > 0,
                // so the text and price stay unchanged.
                int qt = Integer.parseInt(quantity.getText().toString());

                qt = qt - 1;

                if (qt > 0) {
                    quantity.setText("" + qt);

                    if (type.equals("2")) {
                        price.setText("₹" + utilities.getFormatedAmountString(Float.parseFloat(products.full_plate_price) * qt));
                    }
                    if (type.equals("1")) {
                        price.setText("₹" + utilities.getFormatedAmountString(Float.parseFloat(products.half_plate_price) * qt));
                    }

                }
                break;

            case R.id.plus_:
                qt = Integer.parseInt(quantity.getText().toString());

                // There is no upper limit. Going from 2 to 3 at a full price of 120 shows ₹360.
                qt = qt + 1;

                if (qt > 0) {
                    quantity.setText("" + qt);

                    if (type.equals("2")) {
                        price.setText("₹" + utilities.getFormatedAmountString(Float.parseFloat(products.full_plate_price) * qt));
                    }
                    if (type.equals("1")) {
                        price.setText("₹" + utilities.getFormatedAmountString(Float.parseFloat(products.half_plate_price) * qt));
                    }

                }
                break;
        }


    }

    /**
     * Posts the current selection with the user's bearer token, behind a non-cancelable progress
     * dialog.
     */
    void addProduct() {
        final CusDialogProg dialog = new CusDialogProg(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        new VolleyGetPost(this, this, WebService.ADD_CART, false) {
            @Override
            public void onVolleyResponse(String response) {
                Util.e("Cart added", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getBoolean("success")) {


                        try {
                            // Increments the locally stored cart count, so "4" becomes "5", and a
                            // null or "" count becomes "1". A count that fails to parse throws
                            // into the empty catch and stays unchanged.
                            String cartCount = SessionManager.getInstance().getCartCount();
                            if (cartCount != null && !cartCount.equals("")) {
                                int cC = Integer.parseInt(cartCount);
                                SessionManager.getInstance().setCartCount((cC + 1) + "");
                            } else {
                                SessionManager.getInstance().setCartCount("1");
                            }
                        } catch (Exception e) {

                        }

                        toast(ProductDetail_Activity.this, jsonObject.getString("msg"));

                    } else {
                        toast(ProductDetail_Activity.this, jsonObject.getString("msg"));

                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
                // Runs after any response, including a rejection or one that fails to parse, so
                // the screen closes in those cases too. Only onVolleyError and onNetError keep it
                // open.
                dialog.dismiss();


                onBackPressed();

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

                params.put("product_id", products.id + "");

                // Sends the quantity as displayed, which the minus handler never lowers below 1.
                params.put("cart_quantity", quantity.getText().toString());

                params.put("plate_type", type);
                // This is "" for products the details response marked as not spicy.
                params.put("spicy", spicyType);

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
     * Fetches details for productId. The id is appended to the URL and also sent as a product_id
     * header, and no body params are added.
     */
    void product_Details(final String productId) {
        final CusDialogProg dialog = new CusDialogProg(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        new VolleyGetPost(this, this, WebService.PRODUCT_DETAILS+productId, true) {
            @Override
            public void onVolleyResponse(String response) {
                Util.e("Details", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getBoolean("success")) {

                        Gson gson=new Gson();
                        // Reads result.product_detail and maps it with Gson into Products_List.
                        // This local named products hides the field, so only is_spicy and
                        // description are used, and prices still come from the parcel.
                        JSONObject object = jsonObject.getJSONObject("result").getJSONObject("product_detail");
                        Products_List products=gson.fromJson(object.toString(),Products_List.class);
                        // is_spicy "1" shows the spice row and resets spicyType to "high". Any
                        // other value, including null, hides the row and clears spicyType, so the
                        // cart request sends "" as spicy.
                        if(products.is_spicy!=null&&products.is_spicy.equals("1")) {
                            ll_spicy.setVisibility(View.VISIBLE);
                            spicyType = "high";
                        } else{
                            ll_spicy.setVisibility(View.GONE);
                            spicyType = "";
                        }

                        description.setText(products.description);

                    } else {
                        toast(ProductDetail_Activity.this, jsonObject.getString("msg"));

                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
                // Runs after the success path, the failure path and parse exceptions alike.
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

                params.put("product_id", productId);

                return params;
            }


        }.execute();
    }

}
