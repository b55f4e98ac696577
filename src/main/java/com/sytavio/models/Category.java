/*
 * Carries one category's id, name and image between screens in an Android Parcel. writeToParcel
 * writes the int and then the two strings, and CREATOR rebuilds the object through the Parcel
 * constructor.
 */
package com.sytavio.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A category of the home list; parcelled to its product list.
 */
public class Category implements Parcelable {

    public int id = -1;
    public String category_name = "";
    public String category_Image = "";

    /**
     * Reads must follow writeToParcel's order exactly; swapping the two readString calls would
     * swap name and image on the receiving side.
     */
    protected Category(Parcel in) {
        id = in.readInt();
        category_name = in.readString();
        category_Image = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(category_name);
        parcel.writeString(category_Image);
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
