/*
 * Plain record with the same fields and defaults as Address: id starts at -1 and each string
 * starts empty.
 */
package com.sytavio.models;

public class CupanList {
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
