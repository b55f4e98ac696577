/*
 * Plain order record with no initializers, so id starts at 0 and every string starts at null until
 * assigned.
 */
package com.sytavio.models;

public class My_Orders {
    public int id;
    public String customer_id;
    public String order_no;
    public String order_status;
    public String total;
    public String sub_total;
    public String delivery_charges;
    public String delivery_address;
    public String created_at;
    public String read_status;
}
