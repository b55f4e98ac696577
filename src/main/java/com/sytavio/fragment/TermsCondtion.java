/*
 * Fetches content from the get_content service and renders one HTML block of it in a WebView,
 * chosen by the "term" argument. onViewCreated reads the argument, sets the title (s3 for "term",
 * s2 otherwise), shows the top bar and hides the cart, then starts the request. getOrdrs shows a
 * progress dialog that each response or error callback dismisses. Leaving the screen hides the bar
 * and puts the settings title back.
 */
package com.sytavio.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.sytavio.Dto.TermsandConditionDTO;
import com.sytavio.HomeActivity;
import com.sytavio.R;
import com.sytavio.Util.Util;
import com.sytavio.Util.VolleyGetPost;
import com.sytavio.cus_views.CusDialogProg;
import com.sytavio.helper.WebService;

import java.util.Map;

import org.json.JSONObject;

public class TermsCondtion extends Fragment implements View.OnClickListener {
    HomeActivity activity;
    RelativeLayout rv_top;
    WebView tv_condtion;
    /**
     * Empty by default, so a missing argument behaves like any value other than "term" and takes
     * the second branch everywhere.
     */
    String status = "";
    final String mimeType = "text/html";
    final String encoding = "UTF-8";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.terms_condition, null);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        rv_top = (RelativeLayout) v.findViewById(R.id.rv_top);
        tv_condtion = (WebView) v.findViewById(R.id.tv_condtion);

        Bundle bundle = new Bundle();

        if (getArguments() != null) {
            bundle = getArguments();
            if (bundle.containsKey("term")) status = bundle.getString("term");
        }
        if (getActivity() instanceof HomeActivity) {
            activity = (HomeActivity) getActivity();
            if (status.equals("term"))
                activity.setTitleHome(getString(R.string.s3));
            else
                activity.setTitleHome(getString(R.string.s2));
            rv_top.setVisibility(View.VISIBLE);
            // Unlike the settings and profile screens, the cart is hidden here.
            activity.rlCart.setVisibility(View.GONE);
            activity.setCartCount();
        }
        getOrdrs();


    }

    void getOrdrs() {
        final CusDialogProg dialogProg = new CusDialogProg(getContext());
        // The dialog cannot be dismissed by back or outside taps, so it stays until one of the
        // three callbacks closes it.
        dialogProg.setCancelable(false);
        dialogProg.setCanceledOnTouchOutside(false);
        dialogProg.show();
        VolleyGetPost volleyGetPost = new VolleyGetPost(getActivity(), getActivity(), WebService.get_content, true) {
            @Override
            public void onVolleyResponse(String response) {
                Util.e("Orders", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        Gson gson = new Gson();
                        // The raw response is parsed a second time with Gson into the DTO; the
                        // JSONObject only serves the success and msg checks.
                        TermsandConditionDTO appInfoDTO = gson.fromJson(response.toString(), TermsandConditionDTO.class);
                        if (TermsCondtion.this.status.equals("term")) {
                            // An empty base URL and history URL are passed with the HTML value as
                            // data; "term" loads the terms block, anything else the faq block.
                            TermsCondtion.this.tv_condtion.loadDataWithBaseURL("", appInfoDTO.getResult().getTerms().getValue(), "text/html", "UTF-8", "");
                        } else {
                            TermsCondtion.this.tv_condtion.loadDataWithBaseURL("", appInfoDTO.getResult().getFaq().getValue(), "text/html", "UTF-8", "");
                        }

                    } else {
                        toast(TermsCondtion.this.getActivity(), jsonObject.getString("msg"));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try block so the dialog also closes when parsing throws.
                dialogProg.dismiss();
            }

            @Override
            public void onVolleyError(VolleyError error) {
                Util.e("Order error", error.toString());
                dialogProg.dismiss();

            }

            @Override
            public void onNetError() {
                dialogProg.dismiss();
            }

            @Override
            public Map<String, String> setParams(Map<String, String> params) {
                return params;
            }

            @Override
            public Map<String, String> setHeaders(Map<String, String> header) {
                return header;
            }
        };
        volleyGetPost.execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rv_top.setVisibility(View.GONE);
        if (activity != null) {
            // Sets the settings title back, since Setting_Fragment is the screen that opens this
            // one.
            activity.setTitleHome(getString(R.string.t_settings));
        }
    }

    @Override
    public void onClick(View view) {

    }
}
