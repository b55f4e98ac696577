/*
 * The whole get-content reply, parsed with Gson by TermsCondtion: the terms and the FAQ (shown as
 * the privacy policy), each an HTML text under "value".
 */
package com.sytavio.Dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TermsandConditionDTO {

    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {

        @SerializedName("terms")
        @Expose
        private Content terms;
        @SerializedName("faq")
        @Expose
        private Content faq;

        public Content getTerms() {
            return terms;
        }

        public Content getFaq() {
            return faq;
        }
    }

    public static class Content {

        @SerializedName("value")
        @Expose
        private String value;

        public String getValue() {
            return value;
        }
    }
}
