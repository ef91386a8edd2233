/*
 * Lazily builds one Volley request queue on the first getInstance call and hands out the same
 * instance afterwards. add tags a request before queueing it, so a later cancelAll with that tag
 * cancels the whole group.
 */
package com.ralnozo.mplus.api.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's single Volley queue.
 */
public class RequestManager {
    private static RequestManager instance;
    private final RequestQueue mQueue;

    private RequestManager(Context context) {
        // The application context keeps the long-lived queue from holding on to the first caller.
        mQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    public void add(Request<?> request, Object tag) {
        if (tag != null) {
            request.setTag(tag);
        }
        mQueue.add(request);
    }

    public void cancelAll(Object tag) {
        if (tag != null) {
            mQueue.cancelAll(tag);
        }
    }
}
