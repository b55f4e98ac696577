/*
 * When its view is created, the fragment sets up the title bar if its host is HomeActivity. It
 * then fetches the content with a GET request behind a progress dialog that cannot be cancelled.
 * On success the HTML goes into the WebView; otherwise the server's msg is shown as a toast. Each
 * callback dismisses the progress dialog. onDestroyView hides the top bar again and puts the
 * settings title back.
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
import com.sytavio.HomeActivity;
import com.sytavio.R;
import com.sytavio.Util.Util;
import com.sytavio.Util.VolleyGetPost;
import com.sytavio.cus_views.CusDialogProg;
import com.sytavio.helper.WebService;

import java.util.Map;

import org.json.JSONObject;

/**
 * Shows the app information from the server, an HTML text under result.value, in the same page
 * layout as the terms.
 */
public class AboutApp extends Fragment {
    HomeActivity activity;
    RelativeLayout rv_top;
    WebView tv_condtion;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout root's own size parameters are ignored.
        return inflater.inflate(R.layout.terms_condition, null);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        rv_top = (RelativeLayout) v.findViewById(R.id.rv_top);
        tv_condtion = (WebView) v.findViewById(R.id.tv_condtion);
        // The title and bar are changed only under HomeActivity; otherwise activity stays null,
        // which onDestroyView checks.
        if (getActivity() instanceof HomeActivity) {
            activity = (HomeActivity) getActivity();
            activity.setTitleHome("About app");
            rv_top.setVisibility(View.VISIBLE);
            activity.rlCart.setVisibility(View.GONE);
        }
        getAppInfo();
    }

    void getAppInfo() {
        final CusDialogProg dialogProg = new CusDialogProg(getContext());
        dialogProg.setCancelable(false);
        dialogProg.setCanceledOnTouchOutside(false);
        dialogProg.show();
        // true selects GET, and setParams and setHeaders below add nothing, so the request carries
        // no token or form fields.
        new VolleyGetPost(getActivity(), getActivity(), WebService.app_info, true) {
            @Override
            public void onVolleyResponse(String response) {
                Util.e("App info", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        // Renders the value as HTML decoded as UTF-8.
                        tv_condtion.loadDataWithBaseURL("", jsonObject.getJSONObject("result").getString("value"), "text/html", "UTF-8", "");
                    } else {
                        toast(getActivity(), jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    // A malformed reply is only printed; the page stays blank and the dialog is
                    // still dismissed below.
                    e.printStackTrace();
                }
                dialogProg.dismiss();
            }

            @Override
            public void onVolleyError(VolleyError error) {
                Util.e("App info error", error.toString());
                dialogProg.dismiss();
            }

            @Override
            public void onNetError() {
                // Without a network nothing is loaded; the page stays blank once the dialog
                // closes.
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
        }.execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rv_top.setVisibility(View.GONE);
        if (activity != null) {
            // Puts the settings title back in place of "About app".
            activity.setTitleHome(getString(R.string.t_settings));
        }
    }
}
