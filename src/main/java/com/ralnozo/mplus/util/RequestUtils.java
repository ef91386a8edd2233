/*
 * Builds a Volley form POST, passes the text body to deliver, and turns the JSON resultCode into
 * one call on the caller's CallbackListener. The request goes onto the shared RequestManager queue
 * with an optional tag, and it is neither cached nor retried.
 */
package com.ralnozo.mplus.util;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.api.net.RequestManager;
import com.ralnozo.mplus.manager.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Form POST to the app API. onSuccess gets the raw body when resultCode is "0"; otherwise the
 * server's resultDesc is shown and handed to onFailure. Transport and parse errors give onFailure
 * a text starting with "error:".
 */
public class RequestUtils {
    /**
     * Socket timeout for the single attempt; with zero retries, a slow server fails after this one
     * wait.
     */
    private static final int TIMEOUT_MS = 15000;

    public static void executeRequest(String url, Map<String, String> params, CallbackListener listener) {
        executeRequest(url, params, listener, null);
    }

    public static void executeRequest(String url, Map<String, String> params,
                                      final CallbackListener listener, Object tag) {
        // The private copy keeps only entries whose key and value are both non-null. The form is
        // fixed at this call even if the caller's map changes later.
        final Map<String, String> form = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    form.put(e.getKey(), e.getValue());
                }
            }
        }
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                deliver(response, listener);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onFailure("error:" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return form;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String body;
                try {
                    // The charset comes from the Content-Type header, or UTF-8 when the header
                    // names none. A charset Java does not know falls back to the platform default
                    // instead of failing.
                    body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    body = new String(response.data);
                }
                return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        // No retry: most calls change state on the server (orders, payments).
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        // Responses are never read from or stored in Volley's cache, so each call reaches the
        // server.
        request.setShouldCache(false);
        RequestManager.getInstance(AppContext.getInstance()).add(request, tag);
    }

    private static void deliver(String body, CallbackListener listener) {
        String code;
        String desc;
        try {
            JSONObject jo = new JSONObject(body);
            // optString gives an empty string for a missing key and text for a number. So
            // {"resultCode":0} counts as success, while a reply without resultCode fails.
            code = jo.optString("resultCode");
            desc = jo.optString("resultDesc");
        } catch (JSONException e) {
            listener.onFailure("error:" + e.getMessage());
            return;
        }
        if ("0".equals(code)) {
            listener.onSuccess(body);
        } else {
            if (!TextUtils.isEmpty(desc)) {
                ToastUtil.show(desc);
            }
            // Example: {"resultCode":"2","resultDesc":"x"} toasts x and passes x on. Without
            // resultDesc, the listener gets an empty string and no toast appears.
            listener.onFailure(desc);
        }
    }
}
