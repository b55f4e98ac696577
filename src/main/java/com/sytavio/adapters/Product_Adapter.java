/*
 * Binds a list of Products into base_product rows that show the name, the full plate price, an
 * optional half plate price and a Picasso image. A tap on a row is reported to the
 * ProductItemClickListner with the row's current adapter position and the product bound to it. The
 * half plate price and its icon are hidden when that price is null, empty or not above zero, and
 * shown otherwise. All prices are formatted through the Utilities instance fetched for the given
 * context.
 */
package com.sytavio.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytavio.R;
import com.sytavio.Util.Utilities;
import com.sytavio.helper.WebService;
import com.sytavio.interfac.ProductItemClickListner;
import com.sytavio.models.Products;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Product_Adapter extends RecyclerView.Adapter<Product_Adapter.Holder> {
    ArrayList<Products> list;
    ProductItemClickListner productItemClickListner;
    Context _context;
    Utilities utilities ;

    public Product_Adapter(ArrayList<Products> list, Context context, ProductItemClickListner productItemClickListner) {
        this.list = list;
        this._context = context;
        this.productItemClickListner = productItemClickListner;
        utilities=Utilities.getInstance(context);

    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_product, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final Products obj = list.get(position);
        holder.name.setText(obj.product_name);
        // full_plate_price is parsed outside any try block, so it has to be numeric text for the
        // bind to complete.
        holder.price.setText("\u20B9 "+utilities.getFormatedAmountString(Float.valueOf(Float.parseFloat(obj.full_plate_price))));
       try{
           // Rows are recycled, so both branches set visibility explicitly. For example, "0" or ""
           // hides the half price, and "40" shows it as formatted rupees. Non-numeric text makes
           // parseFloat throw; the catch logs it, and the row keeps whatever visibility its
           // recycled views already had.
           if (obj.half_plate_price==null||obj.half_plate_price.equals("") || !(Float.parseFloat(obj.half_plate_price) > 0)) {
               holder.half_plate.setVisibility(View.GONE);
               holder.half.setVisibility(View.GONE);
           } else {
               holder.half_plate.setText("\u20B9 "+utilities.getFormatedAmountString(Float.valueOf(Float.parseFloat(obj.half_plate_price))));

               holder.half_plate.setVisibility(View.VISIBLE);
               holder.half.setVisibility(View.VISIBLE);
           }
       }catch (Exception e){
           e.printStackTrace();
       }


        try {
            Picasso.with(_context).load(WebService.PRODUCT_IMAGE + obj.product_image).fit().into(holder.image);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read at tap time, so the reported index reflects any moves
                // since binding, and it can be RecyclerView.NO_POSITION. obj is the product
                // captured when the row was bound.
                productItemClickListner.onItemClick(holder.getAdapterPosition(), obj);
            }
        });

    }

    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's views so that binding does not repeat the findViewById lookups.
     */
    class Holder extends RecyclerView.ViewHolder {
        ImageView image, half;
        Button view_btn;
        TextView name, half_plate, price;

        public Holder(final View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            half = (ImageView) itemView.findViewById(R.id.half);
            name = (TextView) itemView.findViewById(R.id.name);
            price = (TextView) itemView.findViewById(R.id.price);
            view_btn = (Button) itemView.findViewById(R.id.view_btn);
            half_plate = (TextView) itemView.findViewById(R.id.half_plate);

        }


    }


}
