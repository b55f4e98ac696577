/*
 * Shows the signed-in user's cart as fetched from the server, keeps the displayed subtotal in step
 * with quantity edits, updates and deletions, and passes the cart on to checkout. onViewCreated
 * calls getProducts, which builds the adapter. The adapter then calls back through
 * CartItemClickListner. Each callback works out the subtotal again from the item list as the price
 * for the chosen plate type times the quantity. The next button needs a loaded, non-empty adapter
 * whose canGonext() is true. It then opens a Checkout_Fragment with the total, the image list and
 * a JSON array of Product snapshots. Deletions and failed loads also change the cart count kept in
 * SessionManager.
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
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.sytavio.HomeActivity;
import com.sytavio.R;
import com.sytavio.Util.OnDialogConfirmListener;
import com.sytavio.Util.Util;
import com.sytavio.Util.Utilities;
import com.sytavio.Util.VolleyGetPost;
import com.sytavio.adapters.Cart_Product_Adpater;
import com.sytavio.cus_views.CusDialogProg;
import com.sytavio.helper.SessionManager;
import com.sytavio.helper.TypeTokens;
import com.sytavio.helper.WebService;
import com.sytavio.interfac.CartItemClickListner;
import com.sytavio.models.Products_List;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CartProduct_Fragment extends Fragment implements View.OnClickListener, CartItemClickListner {
    LinearLayout linearLayout, ll_main;
    RecyclerView recyclerview;
    Button next;
    RelativeLayout rv_top;
    HomeActivity activity;
    TextView continue_, subtotal;
    /**
     * Null until getProducts succeeds. getTotal and getProductjson read adapter.list and need it
     * set.
     */
    Cart_Product_Adpater adapter;
    /**
     * Never changed in the code shown here, so checkout always receives 0.
     */
    float delivery_charges = 0;
    Utilities utilities;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_cart_list, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundResource(R.color.bg_light_white);
        // All setup is in one try block. An exception, such as the host not being a HomeActivity,
        // is logged and skips the remaining steps, including loading and click registration.
        try {
            linearLayout = (LinearLayout) view.findViewById(R.id.ll_layout);
            ll_main = (LinearLayout) view.findViewById(R.id.ll_layout_main);
            rv_top = (RelativeLayout) view.findViewById(R.id.rv_top);
            next = (Button) view.findViewById(R.id.next);
            continue_ = (TextView) view.findViewById(R.id.continue_);
            subtotal = (TextView) view.findViewById(R.id.subtotal);
            activity = (HomeActivity) getActivity();
            activity.tv_title_home.setText(R.string.t_cart);
            activity.rlCart.setVisibility(View.GONE);
            recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
            recyclerview.setBackgroundResource(R.color.bg_light_white);
            utilities = Utilities.getInstance(getActivity());
            getProducts();
            // The root view is registered too, but onClick only handles the next and continue ids,
            // so other clicks fall through the switch.
            setClicks(next, view, continue_);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    void setClicks(View... views) {
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }

    void getProducts() {
        final CusDialogProg dialog = new CusDialogProg(getContext());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        new VolleyGetPost(getActivity(), getActivity(), WebService.CART_PRODUCT, true) {
            @Override
            public void onVolleyResponse(String result) {
                Util.e("Cart", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("success")) {
                        ll_main.setVisibility(View.VISIBLE);
                        ArrayList<Products_List> productlist = new Gson().fromJson(jsonObject.getJSONArray("result").toString(), TypeTokens.productcart);
                        // A single-span grid lays the items out as a plain vertical list.
                        recyclerview.setLayoutManager(new GridLayoutManager(getContext(), 1));
                        adapter = new Cart_Product_Adpater(productlist, getActivity(), CartProduct_Fragment.this);
                        recyclerview.setAdapter(adapter);
                        float total = 0;
                        for (Products_List obj : productlist) {
                            // Full-plate price is used when plate_type is "2", and half-plate
                            // price for any other value, multiplied by quantity. For example, full
                            // 120 × 2 plus half 70 × 1 gives a subtotal of 310. A non-numeric
                            // price or quantity throws and is caught below.
                            total += Float.parseFloat(obj.plate_type.equals("2") ? obj.full_plate_price : obj.half_plate_price) * Integer.parseInt(obj.cart_quantity);
                        }
                        subtotal.setText("₹" + utilities.getFormatedAmountString(total));
                    } else {
                        // A failed load is treated as an empty cart: the stored count is reset to
                        // "0" and the server message is shown.
                        SessionManager.getInstance().setCartCount("0");
                        toast(getActivity(), jsonObject.getString("msg"));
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
                String token = SessionManager.getInstance().getUser().token;
                params.put("Authorization", "Bearer " + token);
                return params;
            }
        }.execute();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closing the cart hides the top bar, restores the categories title and asks the host to
        // hide its fragment container.
        rv_top.setVisibility(View.GONE);
        if (activity != null) {
            activity.setTitleHome(getString(R.string.t_categories));
            activity.hideFragment();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                // A null adapter means the cart never loaded, and it gets the same message as an
                // empty cart.
                if (adapter != null) {
                    if (adapter.getItemCount() != 0) {
                        if (adapter.canGonext()) {
                            List<String> s = new ArrayList<>();
                            for (Products_List p : adapter.list) {
                                s.add(p.product_image);

                            }
                            // The total and image list are read from adapter.list when the button
                            // is clicked, in list order, so local quantity edits are included.
                            activity.addFragment(new Checkout_Fragment().setData(delivery_charges, getTotal(), s, getProductjson()));
                            Log.i("product_json>>", getProductjson().toString());
                        } else {
                            Toast.makeText(getContext(), R.string.update_first, Toast.LENGTH_LONG).show();

                        }
                    } else {
                        Toast.makeText(getContext(), R.string.addsome_item, Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toast.makeText(getContext(), R.string.addsome_item, Toast.LENGTH_LONG).show();

                }
                break;
            case R.id.continue_:
                activity.replaceFragment(new CategoryList_Fragment());
                break;
        }
    }

    @Override
    public void onItemClick(int pos, Products_List products_, ArrayList<Products_List> list) {
        float total = 0;

        for (Products_List obj : list) {
            total += Float.parseFloat(obj.plate_type.equals("2") ? obj.full_plate_price : obj.half_plate_price) * Integer.parseInt(obj.cart_quantity);
        }
        subtotal.setText("₹" + utilities.getFormatedAmountString(total));
    }

    /**
     * Uses the same price-times-quantity sum as the other handlers, over the adapter's current
     * list.
     */
    public float getTotal() {
        float total = 0;
        for (Products_List obj : adapter.list) {
            total += Float.parseFloat(obj.plate_type.equals("2") ? obj.full_plate_price : obj.half_plate_price) * Integer.parseInt(obj.cart_quantity);
        }
        return total;
    }

    @Override
    public void onDeleteClick(final int pos, final Products_List products_, final ArrayList<Products_List> list) {

        // Nothing is deleted until the user confirms. onNo does nothing.
        utilities.dialogConfirm(getActivity(),
                getActivity().getResources().getString(R.string.confirmation),
                getActivity().getResources().getString(R.string.do_you_want_delete),
                getString(R.string.ok),
                getString(R.string.cancel),
                new OnDialogConfirmListener() {
                    @Override
                    public void onYes() {

                        final CusDialogProg dialog = new CusDialogProg(getContext());
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        new VolleyGetPost(getActivity(), getActivity(), WebService.DELET_CART, false) {
                            @Override
                            public void onVolleyResponse(String result) {
                                Util.e("Cart DELETE", result);
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    if (jsonObject.getBoolean("success")) {
                                        // Removes the item by the position captured when it was
                                        // tapped, then animates just that row away.
                                        list.remove(pos);
                                        adapter.notifyItemRemoved(pos);
                                        // Removing the last item shows a fixed zero subtotal and
                                        // resets the count to "0". Otherwise the stored count is
                                        // lowered by one, for example "3" becomes 2. A non-numeric
                                        // stored count throws and is caught.
                                        if (list.size() == 0) {
                                            subtotal.setText("₹00.00");
                                            SessionManager.getInstance().setCartCount("0");

                                        } else {
                                            int count = Integer.parseInt(SessionManager.getInstance().getCartCount()) - 1;
                                            SessionManager.getInstance().setCartCount(count + "");
                                            float total = 0;
                                            for (Products_List obj : list) {
                                                total += Float.parseFloat(obj.plate_type.equals("2") ? obj.full_plate_price : obj.half_plate_price) * Integer.parseInt(obj.cart_quantity);
                                            }
                                            subtotal.setText("₹" + utilities.getFormatedAmountString(total));
                                        }
                                    } else {
                                        toast(getActivity(), jsonObject.getString("msg"));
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
                                // The cart entry's own id identifies the row to delete, not
                                // product_id.
                                params.put("cart_id", products_.id + "");
                                return params;
                            }

                            @Override
                            public Map<String, String> setHeaders(Map<String, String> params) {
                                String token = SessionManager.getInstance().getUser().token;
                                params.put("Authorization", "Bearer " + token);
                                return params;
                            }
                        }.execute();

                    }

                    @Override
                    public void onNo() {

                    }
                });

    }

    @Override
    public void onUpdateClick(final int pos, final Products_List products_, final ArrayList<Products_List> list) {
        final CusDialogProg dialog = new CusDialogProg(getContext());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        new VolleyGetPost(getActivity(), getActivity(), WebService.UPDATE_CART, false) {
            @Override
            public void onVolleyResponse(String result) {
                Util.e("Cart UPDATE", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("success")) {
                        // Clears the item's isupdated flag only after the server accepts the new
                        // quantity. The whole list is redrawn so the row's state refreshes.
                        list.get(pos).isupdated = false;
                        float total = 0;
                        for (Products_List obj : list) {
                            total += Float.parseFloat(obj.plate_type.equals("2") ? obj.full_plate_price : obj.half_plate_price) * Integer.parseInt(obj.cart_quantity);
                        }
                        subtotal.setText("₹" + utilities.getFormatedAmountString(total));
                        adapter.notifyDataSetChanged();
                    } else {
                        toast(getActivity(), jsonObject.getString("msg"));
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
                params.put("cart_id", products_.id + "");
                params.put("cart_quantity", products_.cart_quantity);
                params.put("plate_type", products_.plate_type);
                // A null spicy value is sent as an empty string so the parameter is always
                // present.
                if (products_.spicy != null) {
                    params.put("spicy", products_.spicy);
                } else {
                    params.put("spicy", "");
                }
                return params;
            }

            @Override
            public Map<String, String> setHeaders(Map<String, String> params) {
                String token = SessionManager.getInstance().getUser().token;
                params.put("Authorization", "Bearer " + token);
                return params;
            }
        }.execute();
    }

    /**
     * Turns each adapter item into a Product and serialises the list with Gson, so Product's field
     * names become the JSON keys.
     */
    public String getProductjson() {
        ArrayList<Product> list = new ArrayList<>();
        for (Products_List products_List : adapter.list) {
            list.add(new Product(products_List));
        }
        return new Gson().toJson(list);
    }

    /**
     * A snapshot of one cart line for checkout. price holds the line total, not the unit price:
     * for example, half price 70 with quantity 3 gives 210.
     */
    class Product {
        String product_name;
        String product_image;
        int product_id;
        float price;
        String plate_type;
        String spicy;
        String no_of_products;

        public Product(Products_List products_List) {
            this.product_name = products_List.product_name;
            this.product_image = products_List.product_image;
            // product_id is parsed to an int here, so a non-numeric id throws out of the
            // constructor and out of getProductjson.
            this.product_id = Integer.parseInt(products_List.product_id);
            this.price = Float.parseFloat(products_List.plate_type.equals("2") ? products_List.full_plate_price : products_List.half_plate_price) * Integer.parseInt(products_List.cart_quantity);
            this.plate_type = products_List.plate_type;
            if (products_List.spicy != null) {
                this.spicy = products_List.spicy;
            } else {
                this.spicy = "";
            }
            // The quantity is kept as the original string, unlike product_id.
            this.no_of_products = products_List.cart_quantity;
        }

    }


}
