/*
 * Shows the cart's products, each row with its name, quantity, description, image and a price
 * worked out from plate type and quantity. Each row lets the user step the quantity down or up,
 * delete the item, or switch between full ("2") and half ("1") plate. The Holder handles all of
 * these itself. It writes each change into the shared Products_List object and reports it through
 * CartItemClickListner. Quantity changes also set isupdated on the item. canGonext reads that
 * flag, and nothing in this adapter clears it.
 */
package com.sytavio.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sytavio.HomeActivity;
import com.sytavio.R;
import com.sytavio.Util.Utilities;
import com.sytavio.helper.WebService;
import com.sytavio.interfac.CartItemClickListner;
import com.sytavio.models.Products_List;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Cart_Product_Adpater extends RecyclerView.Adapter<Cart_Product_Adpater.Holder> {
    HomeActivity homeActivity;
    CartItemClickListner listner;
    public ArrayList<Products_List> list;
    Utilities utilities;

    /**
     * The inflater, Picasso and Utilities all use homeActivity, which is assigned only when the
     * activity passed in is a HomeActivity.
     */
    public Cart_Product_Adpater(ArrayList<Products_List> list, Activity activity, CartItemClickListner listner) {
        this.list = list;
        this.listner = listner;
        if (activity instanceof HomeActivity) {
            homeActivity = (HomeActivity) activity;
        }
        utilities = Utilities.getInstance(homeActivity);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(homeActivity).inflate(R.layout.newbase_cart_list, null));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        Products_List obj = list.get(position);
        holder.name.setText(obj.product_name);
        holder.quantity.setText(obj.cart_quantity);
        holder.description.setText(obj.description);

        try {
            // The half-plate button shows only when the half price parses to a number above zero,
            // so "0" or "" hides it. A non-numeric value throws, and the button keeps whatever
            // visibility the recycled row had.
            if (obj.half_plate_price != null && !obj.half_plate_price.equals("") && Float.parseFloat(obj.half_plate_price) > 0) {
                holder.half.setVisibility(View.VISIBLE);
            } else {
                holder.half.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Picks the full price when plate_type is "2" and the half price otherwise, then
            // multiplies it by the quantity. For example, full 120 with quantity 3 gives 360,
            // which is formatted by Utilities and prefixed with ₹. If parsing fails, the old price
            // text stays.
            holder.price.setText("₹" + utilities.getFormatedAmountString((Float.parseFloat(obj.plate_type.equals("2") ? obj.full_plate_price : obj.half_plate_price) * Integer.parseInt(obj.cart_quantity))) + "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Picasso.with(homeActivity)
                    .load(WebService.PRODUCT_IMAGE + obj.product_image)
                    .fit()
                    .into(holder.product_view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.update.setVisibility(View.GONE);
        // The holder's listener from an earlier bind is taken off before the check is set, so it
        // does not fire for this row.
        holder.radiogroup_.setOnCheckedChangeListener(null);
        // Any plate_type other than "1" or "2" sets no check, so the group keeps the state of the
        // recycled view.
        if (obj.plate_type.equals("2"))
            holder.radiogroup_.check(R.id.full);
        if (obj.plate_type.equals("1"))
            holder.radiogroup_.check(R.id.half);

        holder.update.setVisibility(View.GONE);

        // The holder is attached again only after the check is set, so later changes the user
        // makes reach onCheckedChanged.
        holder.radiogroup_.setOnCheckedChangeListener(holder);


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns false as soon as any item is flagged isupdated. An empty list returns true.
     */
    public boolean canGonext() {
        for (Products_List obj : list) {
            if (obj.isupdated) {
                return false;

            }
        }

        return true;
    }


    /**
     * Acts as both the click listener and the radio listener for its row. The constructor wires
     * minus, plus, delete and update to onClick.
     */
    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
        ImageView product_view;
        TextView name, description, quantity, price,update;
        ImageView minus_, plus_, delete;
        RadioButton full, half;
        RadioGroup radiogroup_;

        public Holder(View itemView) {
            super(itemView);
            product_view = (ImageView) itemView.findViewById(R.id.product_view);
            name = (TextView) itemView.findViewById(R.id.name);
            description = (TextView) itemView.findViewById(R.id.description);
            quantity = (TextView) itemView.findViewById(R.id.quantity);
            price = (TextView) itemView.findViewById(R.id.price);
            minus_ = (ImageView) itemView.findViewById(R.id.minus_);
            plus_ = (ImageView) itemView.findViewById(R.id.plus_);
            update = (TextView) itemView.findViewById(R.id.update);
            delete = (ImageView) itemView.findViewById(R.id.iv_delete);
            radiogroup_ = (RadioGroup) itemView.findViewById(R.id.radiogroup_);
            full = (RadioButton) itemView.findViewById(R.id.full);
            half = (RadioButton) itemView.findViewById(R.id.half);
            minus_.setOnClickListener(this);
            plus_.setOnClickListener(this);
            delete.setOnClickListener(this);
            update.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Reads the position when the tap happens instead of capturing it at bind time, so it
            // follows later changes to the list.
            final int place = getAdapterPosition();
            final Products_List obj = list.get(place);
            switch (v.getId()) {
                case R.id.minus_:
                    // The decrement is applied only when it stays above zero. Quantity 3 becomes
                    // 2, while quantity 1 stays 1 and nothing is reported.
                    int i = Integer.parseInt(obj.cart_quantity);
                    --i;

                    if (i > 0) {
                        quantity.setText(i + "");
                        obj.cart_quantity = i + "";
                        obj.isupdated = true;
                        listner.onUpdateClick(place, obj, list);
                        // Rebinding every row refreshes the price for the new quantity.
                        notifyDataSetChanged();
                    }

                    break;
                case R.id.plus_:
                    int j = Integer.parseInt(obj.cart_quantity);
                    // For example, 2 becomes 3, and then the same flag, report and rebind follow
                    // as for minus.
                    ++j;

                    if (j > 0) {
                        quantity.setText(j + "");
                        obj.cart_quantity = j + "";
                        obj.isupdated = true;
                        listner.onUpdateClick(place, obj, list);
                        notifyDataSetChanged();
                    }
                    break;
                case R.id.iv_delete:
                    // Only reports the delete. Taking the item out of the list is up to the
                    // listener.
                    listner.onDeleteClick(place, obj, list);
                    break;
            }

        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            final int place = getAdapterPosition();
            final Products_List obj = list.get(place);
            update.setVisibility(View.GONE);
            // The tag on the checked button holds the new plate type, "1" or "2".
            View radio = itemView.findViewById(radiogroup_.getCheckedRadioButtonId());

            // the checked button's tag holds the plate type
            String type = radio.getTag().toString();

            int cartQuantity = Integer.parseInt(obj.cart_quantity);
            // With quantity 0 or below, neither the price nor plate_type changes, but the listener
            // is still called.
            if (cartQuantity > 0) {

                quantity.setText(cartQuantity + "");
                if (type.equals("2")) {
                    // Written as the plain float product without formatting or ₹: half 80 with
                    // quantity 2 shows "160.0" until the row is bound again.
                    price.setText("" + (Float.parseFloat(obj.full_plate_price) * cartQuantity));
                    obj.plate_type = "2";
                }
                if (type.equals("1")) {
                    price.setText("" + (Float.parseFloat(obj.half_plate_price) * cartQuantity));
                    obj.plate_type = "1";
                }
            }
            listner.onUpdateClick(place, obj, list);
        }
    }
}
