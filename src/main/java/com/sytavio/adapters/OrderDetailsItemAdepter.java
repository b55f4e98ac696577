/*
 * Binds the products of an order into rows of base_details_item_list, one row per OrderProduct in
 * the given list. Each row shows the product name, its quantity, a rupee price formatted by
 * Utilities, a SMALL or LARGE label and an image loaded by Picasso. The adapter reads the caller's
 * list directly, so the row count and the bound values follow whatever that list holds. The
 * activity is kept only when it is a HomeActivity, and inflation, formatting and image loading all
 * go through that reference.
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

import com.sytavio.Dto.OrderDetailsDTO;
import com.sytavio.HomeActivity;
import com.sytavio.R;
import com.sytavio.Util.Utilities;
import com.sytavio.helper.WebService;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderDetailsItemAdepter extends RecyclerView.Adapter<OrderDetailsItemAdepter.Holder> {

    public List<OrderDetailsDTO.Result.OrderProduct> list;

    HomeActivity homeActivity;
    Utilities utilities;


    public OrderDetailsItemAdepter(List<OrderDetailsDTO.Result.OrderProduct> list, Activity activity) {
        this.list = list;
        // Only a HomeActivity is stored, and the same field is also the context passed to
        // Utilities.getInstance on the next line.
        if (activity instanceof HomeActivity) {
            this.homeActivity = (HomeActivity) activity;
        }
        utilities = Utilities.getInstance(homeActivity);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(homeActivity).inflate(R.layout.base_details_item_list, null));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        holder.name.setText(list.get(position).getProductName());
        holder.quantity.setText("Quantity: " + list.get(position).getNo_of_products());
        // Concatenating with "" turns whatever getPrice returns into text before it is parsed, so
        // a price such as 120 becomes "120" and then 120.0f; text that is not numeric makes
        // parseFloat throw NumberFormatException.
        holder.price.setText("\u20B9 " + utilities.getFormatedAmountString(
                Float.valueOf(Float.parseFloat(list.get(position).getPrice() + ""))));

        // Only the exact text "1" shows SMALL, and any other plate type, for example "2", shows
        // LARGE.
        if (list.get(position).getPlateType().equals("1")) {
            holder.description.setText("SMALL");
        } else {
            holder.description.setText("LARGE");
        }
        // A failure while setting up the Picasso request is logged and otherwise ignored, so the
        // row keeps its text even without an image.
        try {
            Picasso.with(homeActivity).load(WebService.PRODUCT_IMAGE + list.get(position).getProductImage()).fit()
                    .into(holder.product_view);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the five views that onBindViewHolder fills, each looked up once when a row is inflated
     * rather than on every bind.
     */
    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
        ImageView product_view;
        TextView name, description, quantity, update, price;
        TextView txt_delete;
        RadioButton full, half;
        ImageView minus_, plus_, delete;

        RadioGroup radiogroup_;

        public Holder(final View itemView) {
            super(itemView);
            product_view = (ImageView) itemView.findViewById(R.id.product_view);
            name = (TextView) itemView.findViewById(R.id.name);
            description = (TextView) itemView.findViewById(R.id.description);
            quantity = (TextView) itemView.findViewById(R.id.quantity);
            price = (TextView) itemView.findViewById(R.id.price);


        }

        @Override
        public void onClick(View v) {

        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

        }
    }
}
