package com.sytavio.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product of a category page or of a search; parcelled to the detail screen. Prices are numeric
 * strings, and an empty or zero half_plate_price means there is no half plate.
 */
public class Products implements Parcelable {

    public int id = -1;
    public String product_name = "";
    public String full_plate_price = "";
    public String half_plate_price = "";
    public String product_image = "";

    protected Products(Parcel in) {
        id = in.readInt();
        product_name = in.readString();
        full_plate_price = in.readString();
        half_plate_price = in.readString();
        product_image = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(product_name);
        parcel.writeString(full_plate_price);
        parcel.writeString(half_plate_price);
        parcel.writeString(product_image);
    }

    public static final Creator<Products> CREATOR = new Creator<Products>() {
        @Override
        public Products createFromParcel(Parcel in) {
            return new Products(in);
        }

        @Override
        public Products[] newArray(int size) {
            return new Products[size];
        }
    };
}
