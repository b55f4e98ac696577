/*
 * Callback for choosing a coupon, given its position, the Coupan and the full list.
 */
package com.sytavio.interfac;

import com.sytavio.models.Coupan;

import java.util.ArrayList;

public interface CupantemClickListner {

    void onItemSelect(int position, Coupan coupon, ArrayList<Coupan> coupons);

}
