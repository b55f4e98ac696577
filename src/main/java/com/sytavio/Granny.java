/*
 * Application subclass that exposes itself through a static instance set in onCreate and owns one
 * Volley RequestQueue, built on first use. Each request is tagged with the given string before
 * queuing, so RequestQueue.cancelAll with that tag can target it.
 */
package com.sytavio;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class Granny extends Application {
    RequestQueue mRequestQueue;
    public static Granny instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public RequestQueue getmRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }

    public void addToRequestQueue(Request req, String urlf) {
        req.setTag(urlf);
        getmRequestQueue().add(req);
    }
}
