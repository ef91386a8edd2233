/*
 * Sends one form-encoded POST and reports the reply text back through a Handler, so the caller
 * gets the outcome on whatever thread owns that handler. The body is built from the params map,
 * the connection opens with 15-second connect and read timeouts, and only an HTTP 200 reply is
 * read. Any exception or other status leaves the result as the empty string.
 */
package com.ralnozo.mplus.bean;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts the params form-encoded to the pay gateway and hands the reply text to the handler as
 * Message what=1, obj=text ("" on any failure). Run it on a worker thread.
 */
public class OrderNet implements Runnable {
    private String url;
    private Map<String, String> params;
    private Handler handler;

    public OrderNet(String url, Map<String, String> params, Handler handler) {
        this.url = url;
        this.params = params;
        this.handler = handler;
    }

    @Override
    public void run() {
        String result = "";
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A null value skips the whole pair, key included, because URLEncoder.encode
                // throws on null; e.g. {a=1, b=null} gives "a=1".
                if (e.getValue() == null) {
                    continue;
                }
                // The separator goes only between pairs, so the body has no leading or trailing
                // '&'.
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream os = conn.getOutputStream();
            os.write(body.toString().getBytes("UTF-8"));
            os.close();
            // Statuses such as 302 or 500 are not read, and result stays empty.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = is.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                is.close();
                result = out.toString("UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Placed after the finally block, so the handler gets exactly one message per run, whether
        // the request worked or not.
        handler.obtainMessage(1, result).sendToTarget();
    }
}
