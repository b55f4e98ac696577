/*
 * Serializable user profile record whose public fields start as -1 or as empty strings. Most
 * accessors append an empty string, which turns a null into the four-character text "null" instead
 * of passing null on. The id and cart_count accessors read and write their fields unchanged, so
 * cart_count can be set to null. The fields stay public, so code may also bypass the accessors
 * entirely.
 */
package com.sytavio.models;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the class's members, so adding,
 * removing or renaming a field or method changes it and older serialized forms no longer
 * deserialize.
 */
public class User implements Serializable {
    public int id = -1;
    public String first_name = "";
    public String last_name = "";
    public String country_code = "";
    public String mobile_number = "";
    public String email = "";
    /**
     * Coordinates are held as text, not numbers; the accessors store whatever string they are
     * given without parsing it.
     */
    public String lattitude = "";
    public String longitude = "";
    public String device_id = "";
    public String device_type = "";
    public String notification_id = "";
    public String app_version = "";
    public String social_id = "";
    public String login_type = "";
    public String forgot_verification_code = "";
    public String mobile_verification_code = "";
    public String mobile_verification_status = "";
    public String user_type = "";
    public String profile_image = "";
    public String status = "";
    public String created_at = "";
    public String updated_at = "";
    public String deleted_at = "";
    public String token = "";
    /**
     * Unlike the fields above, cart_count's setter stores its argument unchanged, so this field
     * may hold null.
     */
    public String cart_count = "";

    /**
     * Returns the field directly, so a null stored by setCart_count comes back as null.
     */
    public String getCart_count() {
        return cart_count;
    }

    public void setCart_count(String cart_count) {
        this.cart_count = cart_count;
    }

    /**
     * id keeps -1 from its initializer until it is assigned; these accessors pass ints through
     * unchanged.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Concatenating "" never returns null: a null field comes back as "null", so callers that test
     * for null never see it.
     */
    public String getFirst_name() {
        return first_name + "";
    }

    /**
     * For example, setFirst_name(null) stores the text "null", and a later getFirst_name() returns
     * "null" rather than null or an empty string.
     */
    public void setFirst_name(String first_name) {
        this.first_name = first_name + "";
    }

    public String getLast_name() {
        return last_name + "";
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name + "";
    }

    public String getCountry_code() {
        return country_code + "";
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code + "";
    }

    public String getMobile_number() {
        return mobile_number + "";
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number + "";
    }

    public String getEmail() {
        return email + "";
    }

    public void setEmail(String email) {
        this.email = email + "";
    }

    /**
     * Same pattern as the name accessors: the stored value is the argument plus an empty string.
     */
    public String getLattitude() {
        return lattitude + "";
    }

    public void setLattitude(String lattitude) {
        this.lattitude = lattitude + "";
    }

    public String getLongitude() {
        return longitude + "";
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude + "";
    }

    public String getDevice_id() {
        return device_id + "";
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id + "";
    }

    public String getDevice_type() {
        return device_type + "";
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type + "";
    }

    public String getNotification_id() {
        return notification_id + "";
    }

    public void setNotification_id(String notification_id) {
        this.notification_id = notification_id + "";
    }

    public String getApp_version() {
        return app_version + "";
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version + "";
    }

    public String getSocial_id() {
        return social_id + "";
    }

    public void setSocial_id(String social_id) {
        this.social_id = social_id + "";
    }

    public String getLogin_type() {
        return login_type + "";
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type + "";
    }

    /**
     * Verification codes pass through as text; this class does no checking or comparison of them.
     */
    public String getForgot_verification_code() {
        return forgot_verification_code + "";
    }

    public void setForgot_verification_code(String forgot_verification_code) {
        this.forgot_verification_code = forgot_verification_code + "";
    }

    public String getMobile_verification_code() {
        return mobile_verification_code + "";
    }

    public void setMobile_verification_code(String mobile_verification_code) {
        this.mobile_verification_code = mobile_verification_code + "";
    }

    public String getMobile_verification_status() {
        return mobile_verification_status + "";
    }

    public void setMobile_verification_status(String mobile_verification_status) {
        this.mobile_verification_status = mobile_verification_status + "";
    }

    public String getUser_type() {
        return user_type + "";
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type + "";
    }

    public String getProfile_image() {
        return profile_image + "";
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image + "";
    }

    public String getStatus() {
        return status + "";
    }

    public void setStatus(String status) {
        this.status = status + "";
    }

    public String getCreated_at() {
        return created_at + "";
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at + "";
    }

    public String getUpdated_at() {
        return updated_at + "";
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at + "";
    }

    public String getDeleted_at() {
        return deleted_at + "";
    }

    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at + "";
    }

    /**
     * Returns token with "" appended, so an unset token reads as empty and a null one reads as
     * "null".
     */
    public String getToken() {
        return token + "";
    }

    /**
     * setToken(null) leaves the field holding "null", which is not empty, so a check for an empty
     * token would not catch it.
     */
    public void setToken(String token) {
        this.token = token + "";
    }
}
