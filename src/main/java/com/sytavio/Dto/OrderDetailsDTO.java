/*
 * The whole customer/order-detail reply, parsed with Gson by OrderDetails: the order under
 * result.order_detail and its lines under result.order_products. Amounts are kept as strings, and
 * delivery_address is the JSON text of the address the order went to.
 */
package com.sytavio.Dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderDetailsDTO {

    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {

        /**
         * The order header; it is null if the reply has no order_detail object.
         */
        @SerializedName("order_detail")
        @Expose
        private OrderDetail orderDetail;
        /**
         * One entry per order line, in the reply's order; it is null, not an empty list, when the
         * key is absent.
         */
        @SerializedName("order_products")
        @Expose
        private List<OrderProduct> orderProducts;

        public OrderDetail getOrderDetail() {
            return orderDetail;
        }

        public List<OrderProduct> getOrderProducts() {
            return orderProducts;
        }

        public static class OrderDetail {

            @SerializedName("order_no")
            @Expose
            private String orderNo;
            /**
             * delivery_charges, sub_total and total arrive as separate values; none of them is
             * worked out here from the others or from the product lines.
             */
            @SerializedName("delivery_charges")
            @Expose
            private String deliveryCharges;
            @SerializedName("sub_total")
            @Expose
            private String subTotal;
            @SerializedName("total")
            @Expose
            private String total;
            /**
             * A reader must parse this string a second time to get at the address fields.
             */
            @SerializedName("delivery_address")
            @Expose
            private String deliveryAddress;
            /**
             * Holds whatever status text the server sends; no set of values is checked here.
             */
            @SerializedName("order_status")
            @Expose
            private String orderStatus;

            public String getOrderNo() {
                return orderNo;
            }

            public String getDeliveryCharges() {
                return deliveryCharges;
            }

            public String getSubTotal() {
                return subTotal;
            }

            public String getTotal() {
                return total;
            }

            public String getDeliveryAddress() {
                return deliveryAddress;
            }

            public String getOrderStatus() {
                return orderStatus;
            }
        }

        public static class OrderProduct {

            @SerializedName("product_name")
            @Expose
            private String productName;
            /**
             * The quantity, kept under the JSON key's own name; being a string, a value such as
             * "2" must be parsed before it is multiplied by price.
             */
            @SerializedName("no_of_products")
            @Expose
            private String no_of_products;
            @SerializedName("price")
            @Expose
            private String price;
            @SerializedName("plate_type")
            @Expose
            private String plateType;
            /**
             * Kept as sent; nothing here checks whether it is a full URL or a relative path.
             */
            @SerializedName("product_image")
            @Expose
            private String productImage;

            public String getProductName() {
                return productName;
            }

            public String getNo_of_products() {
                return no_of_products;
            }

            public String getPrice() {
                return price;
            }

            public String getPlateType() {
                return plateType;
            }

            public String getProductImage() {
                return productImage;
            }
        }
    }
}
