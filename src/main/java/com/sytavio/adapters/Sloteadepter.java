/*
 * Shows a list of SloteDTO entries in list_item_slotlist rows, each with the entry's name and a
 * check or uncheck icon chosen by its status. Taps go to the OnItemClickCallback through an
 * OnItemClickListener built with the position the row was bound at. getList returns the same list
 * the adapter renders, so a caller that changes statuses in it and then notifies the adapter sees
 * the icons change on the rebind.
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

import com.sytavio.Dto.SloteDTO;
import com.sytavio.R;
import com.sytavio.interfac.CupantemClickListner;
import com.sytavio.interfac.OnItemClickListener;

import java.util.ArrayList;

public class Sloteadepter extends RecyclerView.Adapter<Sloteadepter.Holder> {
    ArrayList<SloteDTO> list;
    Context context;
    private OnItemClickListener.OnItemClickCallback onItemClickCallback;
    CupantemClickListner listner;

    public Sloteadepter(ArrayList<SloteDTO> list, Context context, OnItemClickListener.OnItemClickCallback onItemClickCallback) {
        this.list = list;
        this.context = context;
        this.onItemClickCallback = onItemClickCallback;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.list_item_slotlist, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {

        if (list != null && list.size() > 0) {
            // A new listener carrying this position is attached on every bind, so a recycled row
            // reports its new index and never the one it had before.
            holder.itemView.setOnClickListener(new OnItemClickListener(position, onItemClickCallback));
            holder.address_s.setText(list.get(position).getName().toString());

            // A null status, or any value other than "1" such as "0", shows the uncheck icon.
            if (list.get(position).getStatus() != null && list.get(position).getStatus().equals("1")) {
                holder.selectStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.check));

            } else {

                holder.selectStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.uncheck));

            }


        }
    }

    public int getItemCount() {
        return list.size();
    }

    public ArrayList<SloteDTO> getList() {
        return list;
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView selectStatus;
        TextView title_t, tv_price, address_s;
        Button select;

        public Holder(final View itemView) {
            super(itemView);
            selectStatus = (ImageView) itemView.findViewById(R.id.iv_status);
            // The slot name is written into the view with id title_t, which is held in the field
            // address_s.
            address_s = (TextView) itemView.findViewById(R.id.title_t);


        }
    }


}
