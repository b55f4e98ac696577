/*
 * Shows a list of Address entries in a RecyclerView, one row each with the address text and its
 * title. Taps on a row's delete, select and edit controls go to the AddItemClickListner, along
 * with the bound position, that row's Address and the whole list. The adapter keeps the very list
 * it was given, and getList returns that same reference. So if the listener changes the list,
 * getItemCount sees the change, but the adapter never calls a notify method itself.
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
import com.sytavio.interfac.AddItemClickListner;
import com.sytavio.models.Address;

import java.util.ArrayList;

public class Address_Adpter extends RecyclerView.Adapter<Address_Adpter.Holder> {
    ArrayList<Address> list;
    Context context;
    AddItemClickListner listner;
    public Address_Adpter(ArrayList<Address> list, Context context, AddItemClickListner listner) {
        this.list=list;
        this.context=context;
        this.listner=listner;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null parent means the root LayoutParams in the row layout are not applied.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.base_add_list,null));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final Address obj=list.get(position);
        holder.address_s.setText(obj.address);
        // Any exception while setting the title is dropped, so the row still binds with the
        // address shown.
        try{
            holder.title_t.setText(obj.title);
        }catch (Exception e){}

        // Each listener passes the position captured when the row was bound, not the holder's
        // current adapter position.
        holder.delete_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listner.onDeleteClick(position,obj,list);
            }
        });

        holder.select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listner.onItemSelect(position,obj,list);
            }
        });
        holder.select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listner.onItemSelect(position,obj,list);
            }
        });
        holder.edit_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listner.onUpdateClick(position,obj,list);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public ArrayList<Address> getList(){
        return list;
    }
    class Holder extends RecyclerView.ViewHolder {
        Button select;
        ImageView edit_add;
        ImageView delete_add;
        TextView address_s,title_t;
        /**
         * Looks up the row's views once per inflated row, so later binds reuse them.
         */
        public Holder(View itemView) {
            super(itemView);
            select=(Button)itemView.findViewById(R.id.select);
            edit_add=(ImageView) itemView.findViewById(R.id.edit_add);
            delete_add=(ImageView)itemView.findViewById(R.id.delete_add);
            address_s=(TextView)itemView.findViewById(R.id.address_s);
            title_t=(TextView)itemView.findViewById(R.id.title_t);
        }
    }
}
