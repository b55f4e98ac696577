/*
 * Callback contract that receives a chosen string value and its position index.
 */
package com.sytavio.CustomSpiner;

public interface OnSpinerItemClick {
     void onClick(String value, int position);
}
