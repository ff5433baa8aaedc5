/*
 * Takes a bridge method's answer; JsBridge's version sends it on to the page.
 */
package com.fenreria.sdk.core.webview.jsbridge;

public interface JsCallback {
    void onResult(JsResponse response);
}
