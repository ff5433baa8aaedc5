/*
 * Carries one page call into a JsMethod handler method: the activity to start screens from, the
 * params as a JSON object (empty when the page sent nothing usable) and the callback that answers
 * the page.
 */
package com.fenreria.sdk.core.webview.jsbridge;

import android.app.Activity;

import com.google.gson.JsonObject;

public class JsRequest {
    private final Activity activity;
    private final JsonObject params;
    private final JsCallback callback;

    public JsRequest(Activity activity, JsonObject params, JsCallback callback) {
        this.activity = activity;
        this.params = params;
        this.callback = callback;
    }

    public Activity getActivity() {
        return activity;
    }

    public JsonObject getParams() {
        return params;
    }

    public JsCallback getCallback() {
        return callback;
    }
}
