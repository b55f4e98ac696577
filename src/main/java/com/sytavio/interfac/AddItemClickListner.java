/*
 * Callback contract for selecting, updating or deleting one Address, each given its position, the
 * item and the whole list.
 */
package com.sytavio.interfac;

import com.sytavio.models.Address;

import java.util.ArrayList;

public interface AddItemClickListner {
    void onItemSelect(int position, Address model, ArrayList<Address> address_list);

    void onUpdateClick(int position, Address model, ArrayList<Address> address_list);

    void onDeleteClick(int position, Address model, ArrayList<Address> address_list);

}
