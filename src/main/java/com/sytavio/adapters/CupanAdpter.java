/*
 * Shows the available coupons, one row each with a message, a title and a percentage built from
 * the coupon's type field. Row taps are handled by an OnItemClickListener. It is built with the
 * bound position and the OnItemClickCallback passed to the constructor, so the callback learns
 * which row was chosen. getList returns the same list the adapter holds.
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
import com.sytavio.interfac.CupantemClickListner;
import com.sytavio.interfac.OnItemClickListener;
import com.sytavio.models.Coupan;

import java.util.ArrayList;

public class CupanAdpter extends RecyclerView.Adapter<CupanAdpter.Holder> {
    ArrayList<Coupan> list;
    Context context;
    private OnItemClickListener.OnItemClickCallback onItemClickCallback;
    CupantemClickListner listner;
    public CupanAdpter(ArrayList<Coupan> list, Context context, final OnItemClickListener.OnItemClickCallback listner) {
        this.list=list;
        this.context=context;
        this.onItemClickCallback=listner;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.list_item_cupanlist,null));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // Binds only when the list is present and not empty. Otherwise the recycled row keeps its
        // earlier text and click handler.
        if(list!=null&&list.size() > 0) {
            // A new OnItemClickListener is created on each bind, so the position it holds is the
            // one from this bind.
            holder.itemView.setOnClickListener(new OnItemClickListener(position, onItemClickCallback));
            final Coupan obj = list.get(position);
            holder.address_s.setText(obj.message);
            // The type is shown followed by " %", so "10" displays as "10 %".
            holder.tv_price.setText(obj.type + " %");
            try {
                // Any exception while setting the title is dropped, so the message and percentage
                // still show.
                holder.title_t.setText(obj.title);
            } catch (Exception e) {
            }

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public ArrayList<Coupan> getList(){
        return list;
    }
    class Holder extends RecyclerView.ViewHolder {
        Button select;
        ImageView edit_add;
        ImageView delete_add;
        TextView address_s,title_t,tv_price;
        public Holder(View itemView) {
            super(itemView);
            address_s=(TextView)itemView.findViewById(R.id.address_s);
            tv_price=(TextView)itemView.findViewById(R.id.tv_price);
            title_t=(TextView)itemView.findViewById(R.id.title_t);
        }
    }
}
