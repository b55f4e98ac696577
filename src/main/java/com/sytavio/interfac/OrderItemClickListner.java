/*
 * Callback for a click on an order, passing its position, the My_Orders item and its CardView.
 */
package com.sytavio.interfac;

import android.support.v7.widget.CardView;

import com.sytavio.models.My_Orders;

public interface OrderItemClickListner {

    void onItemClick(int position, My_Orders order, CardView view);



}
