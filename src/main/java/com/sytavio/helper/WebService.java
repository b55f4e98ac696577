/*
 * Builds every API and upload URL once, at class initialization, by appending fixed paths to a
 * server root read from the "sytavio.server" system property, with a default root when it is
 * unset. API paths sit under "api/" and uploaded files under "public/uploads/". Some constants end
 * in a query parameter or a slash, so the caller must append a value.
 */
package com.sytavio.helper;

public class WebService {
    /**
     * The property value must end in "/", because the paths are appended with no separator; it is
     * read once at class load, so later changes to the property have no effect here.
     */
    private static String BASE = System.getProperty("sytavio.server", "https://food-ordering.example/") + "api/";
    public static String BASE_TEST = BASE+"base_url";

    public static String LOGIN = BASE + "customer/login";
    public static String REGISTRATION = BASE + "customer/register";
    public static String CATEGORY_LIST = BASE + "category-list";
    /**
     * The caller appends the page number; for page 2 the result is ".../api/get-products?page=2".
     */
    public static String GETPRODUCT_LIST = BASE + "get-products?page=";

    public static String REset_PAss = BASE + "reset-password";
    public static String DELETE_CART = BASE + "customer/delete-cart-product";

    public static String DEORDE_DETAILS = BASE + "customer/order-detail";
    public static String cancel_order = BASE + "customer/cancel-order";
    public static String Forgot_PAss = BASE + "forgot-password";
    public static String mobile_verify = BASE + "mobile-verify";
    public static String resend_otp = BASE + "resend-otp";
    public static String ADD_CART = BASE + "customer/add-to-cart";
    public static String CART_PRODUCT = BASE + "customer/cart-products";
    public static String UPDATE_CART = BASE + "customer/update-cart";
    /**
     * Same URL as DELETE_CART.
     */
    public static String DELET_CART = BASE + "customer/delete-cart-product";
    public static String ADDRESS_ADD = BASE + "customer/add-address";
    public static String ADDRESS_LIST = BASE + "customer/address-list";
    public static String COUPENSN_LIST = BASE + "coupens";
    public static String get_deliverycharges = BASE + "get-delivery-charges";
    public static String select_coupen_LIST = BASE + "select-coupen";
    public static String update_profile = BASE + "customer/update-profile";
    public static String ADDRESS_DELET = BASE + "customer/delete-address";
    /**
     * Ends in "/", so the caller appends one more path segment.
     */
    public static String ADDRESS_UPDATE = BASE + "customer/update-address/";
    /**
     * The caller appends the product id as the query value.
     */
    public static String PRODUCT_DETAILS = BASE + "product-detail?product_id=";
    public static String CREATE_ORDER = BASE + "customer/create-order";
    public static String MY_ORDERS = BASE + "customer/my-orders";


    /**
     * Root for uploaded files, taken from the same property as BASE but under public/uploads/
     * instead of api/.
     */
    private static String BASE_Image = System.getProperty("sytavio.server", "https://food-ordering.example/") + "public/uploads/";

    public static String CATEGORYIMAGE = BASE_Image + "category/";
    public static String PRODUCT_IMAGE = BASE_Image + "product/";
    public static String get_content = BASE
            + "get-content";
    public static String app_info = BASE + "app-info";
    public static String contact_us = BASE + "contact-us";
    public static String change_password = BASE + "customer/change-password";


}
