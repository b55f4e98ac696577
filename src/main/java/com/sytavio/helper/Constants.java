/*
 * Shared string constants: a token prefix, three extra names for passing items between screens,
 * and the SharedPreferences keys that SessionManager uses to save and restore each User field and
 * the login flag.
 */
package com.sytavio.helper;

public class Constants {

    /**
     * Ends in a space, so this prefix plus a token "abc" gives "Bearer abc".
     */
    public static final String token_starter = "Bearer ";
    /**
     * Key of the login flag: createUser sets it true, logout leaves it false, and isLoggedin reads
     * it with false as the default.
     */
    public static final String isloggedin = "login";
    public static final String EXTRA_CATEGORY_ITEM = "CAT_ITEMS";
    public static final String EXTRA_PRODUCT_ITEM = "PRODUCT_ITEMS";
    public static final String EXTRA_IMAGE_TRANSITION_NAME = "IMAGE_TRANSITION";

    /**
     * Each key from here down names one User field that SessionManager.createUser writes and
     * getUser reads back, so changing a value orphans data already saved on the device.
     */
    public static final String id = "id";
    public static final String first_name = "first_name";
    public static final String last_name = "last_name";
    public static final String country_code = "country_code";
    public static final String mobile_number = "mobile_number";
    public static final String email = "email";
    public static final String lattitude = "lattitude";
    public static final String longitude = "longitude";
    public static final String device_id = "device_id";
    public static final String device_type = "device_type";
    public static final String notification_id = "notification_id";
    public static final String app_version = "app_version";
    public static final String social_id = "social_id";
    public static final String login_type = "login_type";
    public static final String forgot_verification_code = "forgot_verification_code";
    public static final String mobile_verification_code = "mobile_verification_code";
    public static final String mobile_verification_status = "mobile_verification_status";
    public static final String user_type = "user_type";
    public static final String profile_image = "profile_image";
    public static final String status = "status";
    public static final String created_at = "created_at";
    public static final String updated_at = "updated_at";
    public static final String deleted_at = "deleted_at";
    /**
     * Holds a String, because createUser converts the count with "" + value before storing it.
     */
    public static final String cart_count = "cart_count";
    public static final String token = "token";
}
