/*
 * Interface with two no-argument callbacks, one for a yes answer and one for a no answer.
 */
package com.sytavio.Util;

public interface OnDialogConfirmListener {
    void onYes();


    void onNo();
}
