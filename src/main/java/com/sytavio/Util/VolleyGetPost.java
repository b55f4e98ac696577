/*
 * Callers create an anonymous subclass for each call and run execute on it. The connectivity check
 * comes first. When Volley builds the request it calls getParams and getHeaders, and these hand
 * fresh empty maps to setParams and setHeaders. The reply or the error comes back through
 * onVolleyResponse or onVolleyError on Volley's delivery thread, which by default is the main
 * thread.
 */
package com.sytavio.Util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.sytavio.Granny;

import java.util.HashMap;
import java.util.Map;

/**
 * One request to the backend. A subclass fills the form body and headers and handles the reply;
 * execute sends it through the application's queue, tagged with its url, or reports onNetError
 * without sending anything when no network is connected.
 */
public abstract class VolleyGetPost {
    Context context;
    String url;
    /**
     * GET when true, else POST with the params as form body.
     */
    boolean isGet;

    /**
     * The activity argument is not stored; only context is kept, and it is used for the
     * connectivity check.
     */
    public VolleyGetPost(Activity activity, Context context, String url, boolean isGet) {
        this.context = context;
        this.url = url;
        this.isGet = isGet;
    }

    public abstract void onVolleyResponse(String response);

    public abstract void onVolleyError(VolleyError error);

    public abstract void onNetError();

    public abstract Map<String, String> setParams(Map<String, String> params);

    public abstract Map<String, String> setHeaders(Map<String, String> headers);

    public void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public void execute() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network. In that case no request is queued,
        // and onNetError is the only callback that runs.
        if (info == null || !info.isConnected()) {
            onNetError();
            return;
        }
        // Volley reads getParams only to build a request body, so for GET the map from setParams
        // is not sent.
        StringRequest request = new StringRequest(isGet ? Request.Method.GET : Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        onVolleyResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onVolleyError(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return setParams(new HashMap<String, String>());
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return setHeaders(new HashMap<String, String>());
            }
        };
        Granny.instance.addToRequestQueue(request, url);
    }
}
