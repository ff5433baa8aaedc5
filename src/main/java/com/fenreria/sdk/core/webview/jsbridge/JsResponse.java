/*
 * Builds the answer a bridge method sends the page: code 0 with "success" and optional data, or a
 * caller-chosen code and message with no data.
 */
package com.fenreria.sdk.core.webview.jsbridge;

import com.google.gson.JsonObject;

public class JsResponse {
    private final int code;
    private final String msg;
    private final JsonObject data;

    private JsResponse(int code, String msg, JsonObject data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    /**
     * @param data may be null
     */
    public static JsResponse success(JsonObject data) {
        return new JsResponse(0, "success", data);
    }

    public static JsResponse error(int code, String msg) {
        return new JsResponse(code, msg, null);
    }

    /**
     * The form the page receives: code, msg and data.
     */
    public String toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        // A null data is stored as JsonNull, and JsonObject.toString writes nulls, so the page
        // always sees all three keys.
        json.add("data", data);
        return json.toString();
    }
}
