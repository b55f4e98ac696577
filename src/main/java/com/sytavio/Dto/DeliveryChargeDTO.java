/*
 * The whole get-delivery-charges reply, parsed with Gson by ChooseDeliveryTime: one Result per
 * delivery area, in the order the area dialog lists them. Amounts are numeric strings and
 * timing_id is a comma-separated list of slot names.
 */
package com.sytavio.Dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeliveryChargeDTO {

    @SerializedName("result")
    @Expose
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public static class Result {

        @SerializedName("area_name")
        @Expose
        private String areaName;
        @SerializedName("timing_id")
        @Expose
        private String timingId;
        @SerializedName("delivery_charge")
        @Expose
        private String deliveryCharge;
        @SerializedName("minimum_order")
        @Expose
        private String minimumOrder;
        @SerializedName("below_minimum_order")
        @Expose
        private String belowMinimumOrder;

        public String getAreaName() {
            return areaName;
        }

        public String getTimingId() {
            return timingId;
        }

        public String getDeliveryCharge() {
            return deliveryCharge;
        }

        public String getMinimumOrder() {
            return minimumOrder;
        }

        public String getBelowMinimumOrder() {
            return belowMinimumOrder;
        }
    }
}
