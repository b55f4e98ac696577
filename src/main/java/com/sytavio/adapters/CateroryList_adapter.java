/*
 * Shows the product categories, one row each with the category name and the category image loaded
 * twice from the same URL. One copy fills the background view and the other is resized into a
 * diamond-shaped center view. The background view gets the category name as its transition name. A
 * row tap passes the category and that background view to RecyclerItemClickListner, so the
 * listener can use it as a shared element.
 */
package com.sytavio.adapters;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.DiamondImageView;
import com.sytavio.R;
import com.sytavio.helper.WebService;
import com.sytavio.interfac.RecyclerItemClickListner;
import com.sytavio.models.Category;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CateroryList_adapter extends RecyclerView.Adapter<CateroryList_adapter.Holder> {
    ArrayList<Category> list;
    Context context;
    private final RecyclerItemClickListner recyclerItemClickListner;

    public CateroryList_adapter(Context context, ArrayList<Category> list, RecyclerItemClickListner recyclerItemClickListner) {
        this.list = list;
        this.context = context;
        this.recyclerItemClickListner = recyclerItemClickListner;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.base_category, null));
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        // The Category is captured at bind time, while the position sent on click is read when the
        // tap happens.
        final Category obj = list.get(position);
        holder.cat_name.setText(obj.category_name);
        try {
            // An exception while setting up either image request is printed, and the row still
            // binds its name and click handler.
            Picasso.with(context).load(WebService.CATEGORYIMAGE + obj.category_Image).fit().into(holder.background);
            Picasso.with(context).load(WebService.CATEGORYIMAGE + obj.category_Image).resize(300,300).into(holder.centerImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shared element transitions match on this name, so two shown categories with the same
        // name would carry the same transition name.
        ViewCompat.setTransitionName(holder.background, obj.category_name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerItemClickListner.onItemClick(holder.getAdapterPosition(), obj,holder.background);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's name text, the diamond center image and the background image, looked up
     * once per inflated row.
     */
    class Holder extends RecyclerView.ViewHolder {
        TextView cat_name ;
        DiamondImageView centerImage;
        ImageView background;
        View view;

        public Holder(View itemView) {
            super(itemView);
            centerImage=(DiamondImageView) itemView.findViewById(R.id.centerImage);
            background=(ImageView)itemView.findViewById(R.id.background);
            view=itemView.findViewById(R.id.view);
            cat_name = (TextView)itemView.findViewById(R.id.cat_name);
        }
    }
}
