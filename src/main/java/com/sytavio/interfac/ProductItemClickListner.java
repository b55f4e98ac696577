/*
 * Callback for a click on a product, passing its position and the Products item.
 */
package com.sytavio.interfac;

import com.sytavio.models.Products;

public interface ProductItemClickListner {

    void onItemClick(int position, Products item);

}
