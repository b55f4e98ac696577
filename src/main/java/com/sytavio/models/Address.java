/*
 * Plain address record whose id starts at -1 and every string starts empty, so a fresh instance
 * holds no null fields.
 */
package com.sytavio.models;

public class Address {
    public int id = -1;
    public String customer_id = "";
    public String address = "";
    public String title = "";
    public String nearest_landmark = "";
    public String city = "";
    public String contact_number = "";
    public String alternate_contact_number = "";
    public String comment_for_delivery = "";
    public String created_at = "";


}
