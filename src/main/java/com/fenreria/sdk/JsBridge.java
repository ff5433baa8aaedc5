/*
 * Takes each page call off the main thread and moves it onto the main thread. There it finds the
 * JsHandler method carrying that JsMethod name and asks WebLevelManager whether the current page
 * URL holds the method's permission bits. It then invokes the method with a JsRequest. Every
 * answer, errors included, goes back as a JavaScript call to the page's callback function, which
 * is also posted to the main thread.
 */
package com.fenreria.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.fenreria.sdk.core.webview.jsbridge.JsCallback;
import com.fenreria.sdk.core.webview.jsbridge.JsHandler;
import com.fenreria.sdk.core.webview.jsbridge.JsMethod;
import com.fenreria.sdk.core.webview.jsbridge.JsRequest;
import com.fenreria.sdk.core.webview.jsbridge.JsResponse;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Connects the ad page in a WebView to the SDK's JavaScript methods. The page calls
 * {@code window.fenreriaJsb.call(method, paramsJson, callbackId)} and is answered through
 * {@code window.fenreriaJsbCallback(callbackId, {code, msg, data})}.
 */
public class JsBridge {
    public static final String INTERFACE_NAME = "fenreriaJsb";
    public static final String CALLBACK_FUNCTION = "window.fenreriaJsbCallback";

    private final Activity activity;
    private final WebView webView;
    private final JsHandler handler = new JsNavigationApi();
    /**
     * The WebView is used from the main thread, so both dispatch and answer delivery are posted
     * through this handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public JsBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        webView.addJavascriptInterface(this, INTERFACE_NAME);
    }

    /**
     * Called by the page, off the main thread; the call runs on the main thread.
     */
    @JavascriptInterface
    public void call(final String method, final String params, final String callbackId) {
        mainHandler.post(() -> dispatch(method, params, callbackId));
    }

    private void dispatch(String name, String params, String callbackId) {
        // Gson quotes and escapes callbackId so it becomes a JS string literal, e.g. "cb-1" gives
        // window.fenreriaJsbCallback("cb-1",{"code":0,...}). Posting again lets a handler method
        // answer from any thread.
        JsCallback callback = response -> mainHandler.post(() -> webView.evaluateJavascript(
                CALLBACK_FUNCTION + "(" + new Gson().toJson(callbackId) + "," + response.toJson() + ")", null));
        // Null for unknown names: "closeAd" answers code -1 with "method not found: closeAd".
        Method method = handler.findMethod(name);
        if (method == null) {
            callback.onResult(JsResponse.error(-1, "method not found: " + name));
            return;
        }
        long permission = method.getAnnotation(JsMethod.class).permission();
        // Checked against the URL loaded when dispatch runs, not the one loaded when the page made
        // the call.
        if (!WebLevelManager.getInstance().hasVisitPermission(webView.getUrl(), permission)) {
            callback.onResult(JsResponse.error(-1, "permission denied."));
            return;
        }
        try {
            method.invoke(handler, new JsRequest(activity, parseParams(params), callback));
        } catch (InvocationTargetException e) {
            // The cause is the reflected method's own exception; String.valueOf turns a null
            // message into "null".
            callback.onResult(JsResponse.error(-1, String.valueOf(e.getCause().getMessage())));
        } catch (IllegalAccessException e) {
            callback.onResult(JsResponse.error(-1, e.getMessage()));
        }
    }

    /**
     * Null, malformed, array or primitive input all become an empty object, so handlers never
     * receive null params.
     */
    private static JsonObject parseParams(String params) {
        try {
            JsonElement json = JsonParser.parseString(params);
            if (json.isJsonObject()) {
                return json.getAsJsonObject();
            }
        } catch (RuntimeException ignore) {
        }
        return new JsonObject();
    }
}
