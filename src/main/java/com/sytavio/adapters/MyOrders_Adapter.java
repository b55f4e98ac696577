/*
 * Shows a caller-owned list of My_Orders as cards. Each bind sets the four texts and installs a
 * new click listener, because holders are reused for other rows. Each holder looks up its views
 * once, when it is created.
 */
package com.sytavio.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytavio.R;
import com.sytavio.interfac.OrderItemClickListner;
import com.sytavio.models.My_Orders;

import java.util.ArrayList;

/**
 * One card per order with its number, status, date and total; a tap hands the order and its card
 * to the listener.
 */
public class MyOrders_Adapter extends RecyclerView.Adapter<MyOrders_Adapter.Holder> {
    ArrayList<My_Orders> list;
    Context context;
    OrderItemClickListner listner;

    public MyOrders_Adapter(Context context, ArrayList<My_Orders> list, OrderItemClickListner listner) {
        this.context = context;
        this.list = list;
        this.listner = listner;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_width and layout_height of the item layout's root are
        // dropped and the layout manager's defaults apply.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.base_my_orders, null));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final My_Orders obj = list.get(position);
        // The values are shown as sent; the total only gets the rupee sign in front of it, so
        // "450" shows as "₹ 450".
        holder.tv_order_id.setText("Order No. " + obj.order_no);
        holder.tv_status.setText(obj.order_status);
        holder.tv_date.setText(obj.created_at);
        holder.tv_order_total.setText("\u20B9 " + obj.total);
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it follows any later inserts or removals,
                // while obj stays the order bound here; the position is -1 if the item is being
                // removed.
                listner.onItemClick(holder.getAdapterPosition(), obj, holder.card_view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        CardView card_view;
        TextView tv_order_id, tv_status, tv_date, tv_order_total;

        public Holder(View itemView) {
            super(itemView);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
            tv_order_id = (TextView) itemView.findViewById(R.id.tv_order_id);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_order_total = (TextView) itemView.findViewById(R.id.tv_order_total);
        }
    }
}
