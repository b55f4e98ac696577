/*
 * Callback contract for a click, update or delete on one cart line, each given its position, the
 * Products_List item and the full list.
 */
package com.sytavio.interfac;

import com.sytavio.models.Products_List;

import java.util.ArrayList;

public interface CartItemClickListner {

    void onItemClick(int position, Products_List product, ArrayList<Products_List> products);

    void onUpdateClick(int position, Products_List product, ArrayList<Products_List> products);
    void onDeleteClick(int position, Products_List product, ArrayList<Products_List> products);



}
