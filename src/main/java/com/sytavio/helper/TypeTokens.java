/*
 * Holds reflected generic Type objects for an ArrayList of each model class, to pass to Gson when
 * parsing JSON arrays into typed lists.
 */
package com.sytavio.helper;

import com.google.gson.reflect.TypeToken;
import com.sytavio.models.Address;
import com.sytavio.models.Category;
import com.sytavio.models.Coupan;
import com.sytavio.models.My_Orders;
import com.sytavio.models.Products;
import com.sytavio.models.Products_List;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TypeTokens {

    /**
     * The empty anonymous subclass lets TypeToken capture ArrayList<Category> at runtime, which
     * type erasure would otherwise reduce to a raw ArrayList.
     */
    public static Type catList =
            new TypeToken<ArrayList<Category>>() {
            }.getType();

    public static Type productList =
            new TypeToken<ArrayList<Products>>() {
            }.getType();

    public static Type productcart =
            new TypeToken<ArrayList<Products_List>>() {
            }.getType();

    public static Type addressList =
            new TypeToken<ArrayList<Address>>() {
            }.getType();
    public static Type cuapanList =
            new TypeToken<ArrayList<Coupan>>() {
            }.getType();
    public static Type my_orders =
            new TypeToken<ArrayList<My_Orders>>() {
            }.getType();
}
