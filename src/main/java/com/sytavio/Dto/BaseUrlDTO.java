/*
 * Holds the base data returned under "result" by the BASE_TEST request; Splash_Activity parses it
 * with Gson and passes it to SessionManager.createbase. @SerializedName binds each field to its
 * JSON key, which allows keys such as "category-thumbnail" that are not valid Java names. Keys
 * missing from the JSON leave their fields null. The getters and setters only copy values, with no
 * checks.
 */
package com.sytavio.Dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseUrlDTO {

    @SerializedName("base_url")
    @Expose
    private String baseUrl;


    @SerializedName("category")
    @Expose
    private String category;
    /**
     * Hyphenated keys reach camelCase fields only through these annotation strings: renaming a
     * field leaves parsing unchanged, but editing a string stops that key from being read.
     */
    @SerializedName("category-thumbnail")
    @Expose
    private String categoryThumbnail;
    @SerializedName("product")
    @Expose
    private String product;
    @SerializedName("product-thumbnail")
    @Expose
    private String productThumbnail;
    @SerializedName("delivery_slot_message")
    @Expose
    private String deliverySlotMessage;
    @SerializedName("profile")
    @Expose
    private String profile;
    @SerializedName("profile-thumbnail")
    @Expose
    private String profileThumbnail;
    /**
     * Unlike the other fields, this one keeps the key's snake_case form, and its accessors follow
     * it.
     */
    @SerializedName("order_before")
    @Expose
    private String order_before;

    public String getOrder_before() {
        return order_before;
    }

    public void setOrder_before(String order_before) {
        this.order_before = order_before;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }


    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getProfileThumbnail() {
        return profileThumbnail;
    }

    public void setProfileThumbnail(String profileThumbnail) {
        this.profileThumbnail = profileThumbnail;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryThumbnail() {
        return categoryThumbnail;
    }

    public void setCategoryThumbnail(String categoryThumbnail) {
        this.categoryThumbnail = categoryThumbnail;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getProductThumbnail() {
        return productThumbnail;
    }

    public void setProductThumbnail(String productThumbnail) {
        this.productThumbnail = productThumbnail;
    }

    public String getDeliverySlotMessage() {
        return deliverySlotMessage;
    }

    public void setDeliverySlotMessage(String deliverySlotMessage) {
        this.deliverySlotMessage = deliverySlotMessage;
    }

}
