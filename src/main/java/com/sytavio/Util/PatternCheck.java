package com.sytavio.Util;

import android.util.Patterns;

/**
 * Form rules chosen by number: 1 a name, 2 an email address, 3 a 10-digit mobile number, 4 a
 * password of at least 6 characters. Any other rule fails.
 */
public class PatternCheck {
    private static PatternCheck instance;

    public static PatternCheck getInstance() {
        if (instance == null) instance = new PatternCheck();
        return instance;
    }

    public boolean check(byte rule, String text) {
        switch (rule) {
            case 1:
                return text.trim().matches("[a-zA-Z ]+");
            case 2:
                return Patterns.EMAIL_ADDRESS.matcher(text).matches();
            case 3:
                return text.matches("[0-9]{10}");
            case 4:
                return text.length() >= 6;
            default:
                return false;
        }
    }
}
