/*
 * Static helpers: e logs at error level, first turning a null message into the text "null", and
 * getTypeface loads a font resource through ResourcesCompat.
 */
package com.sytavio.Util;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;

/**
 * Logging and font helpers shared by the screens.
 */
public class Util {

    public static void e(String tag, String message) {
        Log.e(tag, "" + message);
    }

    public static Typeface getTypeface(Context context, int fontRes) {
        return ResourcesCompat.getFont(context, fontRes);
    }
}
