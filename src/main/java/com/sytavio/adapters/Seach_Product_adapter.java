/*
 * Search_pop_up creates this adapter over its own productlist and calls notifyDataSetChanged after
 * appending a page, so the rows track that shared list. Each row is inflated from
 * base_product_pop_up.
 */
package com.sytavio.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavio.R;
import com.sytavio.models.Products;

import java.util.ArrayList;

/**
 * Shows search results as name with half and full plate prices.
 */
public class Seach_Product_adapter extends RecyclerView.Adapter<Seach_Product_adapter.Holder> {

    ArrayList<Products> list;

    Activity activity;

    /**
     * The context argument is not stored; inflation uses the activity instead.
     */
    public Seach_Product_adapter(ArrayList<Products> list, Context context, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.base_product_pop_up, null));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Products obj = list.get(position);
        // Both prices go into the views as the raw strings from the model, with no currency sign
        // and no formatting.
        holder.half_plate.setText(obj.half_plate_price);
        holder.full_plate.setText(obj.full_plate_price);
        holder.name.setText(obj.product_name);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the four row views that are found in base_product_pop_up.
     */
    class Holder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView name, half_plate, full_plate;

        public Holder(View itemView) {
            super(itemView);
            full_plate = (TextView) itemView.findViewById(R.id.full_plate);
            half_plate = (TextView) itemView.findViewById(R.id.half_plate);
            name = (TextView) itemView.findViewById(R.id.name);
            image = (ImageView) itemView.findViewById(R.id.image);
        }
    }

}
