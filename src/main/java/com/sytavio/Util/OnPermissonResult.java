/*
 * Callback that reports with one boolean whether a permission request succeeded.
 */
package com.sytavio.Util;

public interface OnPermissonResult {

    public void onPermissionResult(boolean success);
}
