package com.ralnozo.mplus.api.net;

/**
 * Result of a request: onSuccess gets the whole response body when resultCode is "0";
 * onFailure gets the server's resultDesc, or a text starting with "error:" for a transport
 * or parse error.
 */
public interface CallbackListener {
    void onSuccess(String data);

    void onFailure(String message);
}
