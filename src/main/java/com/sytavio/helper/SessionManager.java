/*
 * Keeps the logged-in user's profile, token, login flag, cart count, FCM token and delivery slot
 * message in one private SharedPreferences file named "Granny", shared across the process through
 * a lazily built single instance. createUser writes every User field at login, getUser rebuilds a
 * User from them, and logout wipes the file and returns to the login screen. createUser, logout
 * and createbase share one Editor field, while setCartCount and setFCMToken first replace it with
 * a fresh editor. Every write uses commit, so it runs synchronously on the calling thread.
 */
package com.sytavio.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sytavio.Dto.BaseUrlDTO;
import com.sytavio.Granny;
import com.sytavio.Login_Activity;
import com.sytavio.models.User;

public class SessionManager {

    private static final String Pref_Name = "Granny";
    /**
     * The private constructor assigns this field itself, which is why getInstance discards the
     * result of new.
     */
    private static SessionManager instance;
    /**
     * Field initializers run before the constructor body, so Granny.instance must already be set
     * when getInstance first runs, or getSharedPreferences throws NullPointerException.
     */
    Context _context = Granny.instance;
    SharedPreferences mypref = _context.getSharedPreferences(Pref_Name, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = mypref.edit();

    private SessionManager() {
        // Nothing has been put yet at this point, so this apply writes no values.
        editor.apply();
        instance = this;
    }


    public static SessionManager getInstance() {
        if (instance == null) new SessionManager();
        return instance;
    }


    /**
     * Every string getter of user must return non-null, because trim() is called on each and would
     * throw NullPointerException; the method returns true even if commit fails.
     */
    public boolean createUser(User user) {
        editor.putInt(Constants.id, user.getId());
        editor.putString(Constants.first_name, user.getFirst_name().trim());
        editor.putString(Constants.last_name, user.getLast_name().trim());
        editor.putString(Constants.country_code, user.getCountry_code().trim());
        editor.putString(Constants.mobile_number, user.getMobile_number().trim());
        editor.putString(Constants.email, user.getEmail().trim());
        editor.putString(Constants.lattitude, user.getLattitude().trim());
        editor.putString(Constants.longitude, user.getLongitude().trim());
        editor.putString(Constants.device_id, user.getDevice_id().trim());
        editor.putString(Constants.device_type, user.getDevice_type().trim());
        editor.putString(Constants.notification_id, user.getNotification_id().trim());
        editor.putString(Constants.app_version, user.getApp_version().trim());
        editor.putString(Constants.social_id, user.getSocial_id().trim());
        editor.putString(Constants.login_type, user.getLogin_type().trim());
        editor.putString(Constants.forgot_verification_code, user.getForgot_verification_code().trim());
        editor.putString(Constants.mobile_verification_code, user.getMobile_verification_code().trim());
        editor.putString(Constants.mobile_verification_status, user.getMobile_verification_status().trim());
        editor.putString(Constants.user_type, user.getUser_type().trim());
        editor.putString(Constants.profile_image, user.getProfile_image().trim());
        editor.putString(Constants.status, user.getStatus().trim());
        editor.putString(Constants.created_at, user.getCreated_at().trim());
        editor.putString(Constants.updated_at, user.getUpdated_at().trim());
        editor.putString(Constants.deleted_at, user.getDeleted_at().trim());
        editor.putString(Constants.token, user.getToken().trim());
        // Converted to a String so that getUser can read it back with getString and pass it to
        // setCart_count.
        editor.putString(Constants.cart_count, "" + user.getCart_count());
        editor.putBoolean(Constants.isloggedin, true);
        editor.commit();
        return true;
    }

    public User getUser() {
        User user = new User();
        // When nothing is stored, id comes back as -1 and every string as "", so a logged-out
        // session yields an empty User rather than null.
        user.setId(mypref.getInt(Constants.id, -1));
        user.setFirst_name(mypref.getString(Constants.first_name, ""));
        user.setLast_name(mypref.getString(Constants.last_name, ""));
        user.setCountry_code(mypref.getString(Constants.country_code, ""));
        user.setMobile_number(mypref.getString(Constants.mobile_number, ""));
        user.setEmail(mypref.getString(Constants.email, ""));
        user.setLattitude(mypref.getString(Constants.lattitude, ""));
        user.setLongitude(mypref.getString(Constants.longitude, ""));
        user.setDevice_id(mypref.getString(Constants.device_id, ""));
        user.setDevice_type(mypref.getString(Constants.device_type, ""));
        user.setNotification_id(mypref.getString(Constants.notification_id, ""));
        user.setApp_version(mypref.getString(Constants.app_version, ""));
        user.setSocial_id(mypref.getString(Constants.social_id, ""));
        user.setLogin_type(mypref.getString(Constants.login_type, ""));
        user.setForgot_verification_code(mypref.getString(Constants.forgot_verification_code, ""));
        user.setMobile_verification_code(mypref.getString(Constants.mobile_verification_code, ""));
        user.setMobile_verification_status(mypref.getString(Constants.mobile_verification_status, ""));
        user.setUser_type(mypref.getString(Constants.user_type, ""));
        user.setProfile_image(mypref.getString(Constants.profile_image, ""));
        user.setStatus(mypref.getString(Constants.status, ""));
        user.setCreated_at(mypref.getString(Constants.created_at, ""));
        user.setUpdated_at(mypref.getString(Constants.updated_at, ""));
        user.setDeleted_at(mypref.getString(Constants.deleted_at, ""));
        user.setCart_count(mypref.getString(Constants.cart_count, ""));
        user.setToken(mypref.getString(Constants.token, ""));
        return user;
    }

    public boolean isLoggedin() {
        return mypref.getBoolean(Constants.isloggedin, false);
    }

    public void logout(Activity mContext) {
        // At commit, SharedPreferences.Editor applies clear first, whatever the call order, so the
        // false login flag survives while every other key is removed, including the cart count,
        // FCM token and delivery slot message.
        editor.putBoolean(Constants.isloggedin, false);
        editor.clear();
        editor.commit();
        Intent intent = new Intent(mContext, Login_Activity.class);
        // If a Login_Activity is already in the task, CLEAR_TOP drops the activities above it;
        // finish then closes the calling activity in either case.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
        mContext.finish();
    }

    // The cart count is kept under the "FCMToken" key and the FCM token under "CartCount".
    public String getCartCount() {
        // Uses the same key as setCartCount, so it returns the last string stored there, or ""
        // after logout or before any set.
        return mypref.getString("FCMToken", "");
    }

    public void setCartCount(String FCMToken) {
        // The fresh editor replaces the shared one, so puts still pending on the old editor are
        // never committed, and later commits through the field go through this editor.
        editor = mypref.edit();
        editor.putString("FCMToken", FCMToken);
        editor.commit();
    }

    public String getFCMToken() {
        return mypref.getString("CartCount", "");
    }

    public void setFCMToken(String FCMToken) {
        editor = mypref.edit();
        editor.putString("CartCount", FCMToken);
        editor.commit();
    }

    /**
     * Only the delivery slot message is read back; any other BaseUrlDTO field stays as new
     * BaseUrlDTO() left it.
     */
    public BaseUrlDTO getbase() {
        BaseUrlDTO user = new BaseUrlDTO();
        user.setDeliverySlotMessage(mypref.getString("delivery_slot_message", ""));
        return user;
    }

    /**
     * getDeliverySlotMessage must be non-null for trim; the method returns true regardless of the
     * result of commit.
     */
    public boolean createbase(BaseUrlDTO user) {
        editor.putString("delivery_slot_message", user.getDeliverySlotMessage().trim());
        editor.commit();
        return true;
    }

}
