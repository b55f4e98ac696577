package com.sytavio.interfac;

import com.sytavio.models.Products_List;

import java.util.ArrayList;

/**
 * Cart row callbacks. The full list is passed so a handler can remove or update entries by
 * position.
 */
public interface CartItemClickListner {

    void onItemClick(int position, Products_List movie, ArrayList<Products_List> movies);

    void onUpdateClick(int position, Products_List movie, ArrayList<Products_List> movies);
    void onDeleteClick(int position, Products_List movie, ArrayList<Products_List> movies);



}
