/*
 * Keeps one Volley request queue for the whole app, created on first use. onCreate stores this
 * object in a static field, so getInstance returns null before then. addToRequestQueue tags each
 * request with the class name, which lets those requests be cancelled by that tag.
 */
package com.BrinoNo.WallpapersMLegends;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class YourVolley extends Application {
    public static final String TAG = YourVolley.class.getSimpleName();
    private static YourVolley instance;
    private RequestQueue requestQueue;


    public static synchronized YourVolley getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
