/*
 * Callback for a click on a category, passing its position, the Category and an ImageView.
 */
package com.sytavio.interfac;

import android.widget.ImageView;

import com.sytavio.models.Category;

public interface RecyclerItemClickListner {

    void onItemClick(int position, Category category, ImageView v);


}
