/*
 * Product record that Android can pass between components by flattening it into a Parcel and
 * rebuilding it from one. writeToParcel writes ten fields, and the Parcel constructor reads them
 * back in the same order; CREATOR calls that constructor to rebuild an instance. plate_type and
 * isupdated are not written, so a rebuilt copy keeps their defaults.
 */
package com.sytavio.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Products_List implements Parcelable {

    public int id = -1;
    public String product_id = "";
    public String cart_quantity = "";
    public String product_name = "";
    public String full_plate_price = "";
    public String half_plate_price = "";
    public String product_image = "";
    public String description = "";
    /**
     * Not parceled, like isupdated below: a copy rebuilt from a Parcel has plate_type empty and
     * isupdated false, whatever the sender held.
     */
    public String plate_type = "";
    public String is_spicy = "";
    public String spicy = "";
    public boolean isupdated = false;

    /**
     * Reads must follow writeToParcel's order exactly; for example, product_id is the sixth string
     * in both. Swapping two reads silently puts values into the wrong fields.
     */
    protected Products_List(Parcel in) {
        id = in.readInt();
        product_name = in.readString();
        full_plate_price = in.readString();
        half_plate_price = in.readString();
        product_image = in.readString();
        description = in.readString();
        product_id = in.readString();
        cart_quantity = in.readString();
        is_spicy = in.readString();
        spicy = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(product_name);
        parcel.writeString(full_plate_price);
        parcel.writeString(half_plate_price);
        parcel.writeString(product_image);
        parcel.writeString(description);
        parcel.writeString(product_id);
        parcel.writeString(cart_quantity);
        parcel.writeString(is_spicy);
        parcel.writeString(spicy);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<Products_List> CREATOR = new Creator<Products_List>() {
        @Override
        public Products_List createFromParcel(Parcel in) {
            return new Products_List(in);
        }

        @Override
        public Products_List[] newArray(int size) {
            return new Products_List[size];
        }
    };


}
