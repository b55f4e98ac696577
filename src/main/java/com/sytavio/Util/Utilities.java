/*
 * The helpers keep no state and sit behind a shared instance that is created on first use.
 * checkPermission compares the permissions the manifest requests with those already granted and
 * answers through the callback before it returns; the user's answer to any request arrives later,
 * in the activity's own permission callback. The dialog helpers build and show an AlertDialog at
 * once and pass the button taps on to the listener.
 */
package com.sytavio.Util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shared helpers for permissions, amounts, email checks and the confirm and message dialogs.
 */
public class Utilities {
    private static Utilities instance;

    /**
     * The context argument is not used; the first call creates the shared instance and later calls
     * return it.
     */
    public static Utilities getInstance(Context context) {
        if (instance == null) instance = new Utilities();
        return instance;
    }

    /**
     * Reports true when every permission the manifest requests is granted. Otherwise it asks for
     * the missing ones and reports false, so the caller acts on a later tap.
     */
    public void checkPermission(Activity activity, OnPermissonResult result) throws PackageManager.NameNotFoundException {
        // GET_PERMISSIONS fills requestedPermissions, which is null when the manifest requests
        // none, hence the null check below.
        String[] requested = activity.getPackageManager()
                .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        List<String> missing = new ArrayList<>();
        if (requested != null) {
            for (String permission : requested) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            result.onPermissionResult(true);
        } else {
            // Request code 1 identifies this request in the activity's onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
            // false means only that a request was shown, not that it was denied.
            result.onPermissionResult(false);
        }
    }

    public boolean checkEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The amount with two decimals, for example 360 gives "360.00".
     */
    public String getFormatedAmountString(float amount) {
        // Locale.US keeps the dot as the decimal separator whatever the device locale, and %.2f
        // adds no grouping, so 1234.5 gives "1234.50".
        return String.format(Locale.US, "%.2f", amount);
    }

    public void dialogConfirm(Activity activity, String title, String message, String ok, String cancel, final OnDialogConfirmListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes itself after either button, so the listener only
                        // decides what happens next.
                        listener.onYes();
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNo();
                    }
                })
                .show();
    }

    /**
     * A message with one button that only closes it.
     */
    public void dialogOK2(Activity activity, String title, String message, String ok, boolean cancelable) {
        // With cancelable false, neither the back key nor a tap outside closes the dialog, which
        // leaves the button as the only way out.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(ok, null)
                .setCancelable(cancelable)
                .show();
    }
}
