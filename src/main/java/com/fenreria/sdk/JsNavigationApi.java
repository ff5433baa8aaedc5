/*
 * Exposes navigation actions to web pages through the JS bridge. Each public method tagged with
 * JsMethod handles one named call: it reads a url parameter from the request's JSON params, hands
 * it to a launcher, and reports success or an error with code -1 through the request's callback.
 * getSupportJsb lists the bridge names found on this class by reflection. The open methods need
 * the request's Activity, and when it is null they return without invoking the callback.
 */
package com.fenreria.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.fenreria.sdk.core.UrlLauncher;
import com.fenreria.sdk.core.webview.jsbridge.JsHandler;
import com.fenreria.sdk.core.webview.jsbridge.JsMethod;
import com.fenreria.sdk.core.webview.jsbridge.JsRequest;
import com.fenreria.sdk.core.webview.jsbridge.JsResponse;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;

class JsNavigationApi extends JsHandler {

    @JsMethod(name = "getSupportJsb", permission = 0L)
    public void getSupportedJsb(JsRequest request) {
        JsonObject info = new JsonObject();
        StringBuilder jsbList = new StringBuilder();
        Method[] methods = this.getClass().getMethods();
        for (Method method : methods) {
            JsMethod annotation = method.getAnnotation(JsMethod.class);
            if (annotation != null) {
                String name = annotation.name();
                // The separator goes before every name except the first, so three names a, b and c
                // give "a,b,c".
                if (jsbList.length() > 0) {
                    jsbList.append(",");
                }
                jsbList.append(name);
            }
        }
        info.addProperty("jsbList", jsbList.toString());
        request.getCallback().onResult(JsResponse.success(info));
    }

    @JsMethod(name = "openChromeTab", permission = 0L)
    public void openChromeTab(JsRequest request) {
        Activity activity = request.getActivity();
        if (activity == null) {
            return;
        }
        JsonObject json = request.getParams();
        String url = JsonParamReader.getString(json, "url", null);
        JsResponse response;
        // TextUtils.isEmpty covers both a missing parameter, which reads as the null default, and
        // an empty string.
        if (TextUtils.isEmpty(url)) {
            response = JsResponse.error(-1, "url is empty.");
        } else {
            // Only http and https URLs are opened in a custom tab. Any other scheme gets the
            // generic open error.
            if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                CustomTabOpener.getInstance(activity).open(activity, url);
                response = JsResponse.success(null);
            } else {
                response = JsResponse.error(-1, "open error.");
            }
        }
        request.getCallback().onResult(response);
    }

    @JsMethod(name = "openDeeplink", permission = 0L)
    public void openDeeplink(JsRequest request) {
        Activity activity = request.getActivity();
        if (activity == null) {
            return;
        }
        JsonObject json = request.getParams();
        String url = JsonParamReader.getString(json, "url", null);
        JsResponse response;
        if (TextUtils.isEmpty(url)) {
            response = JsResponse.error(-1, "url is empty.");
        } else {
            // UrlLauncher reports whether it could open the link, and false maps to the same error
            // text as the other handlers.
            boolean result = UrlLauncher.openDeeplink(activity, url, url, -1);
            if (result) {
                response = JsResponse.success(null);
            } else {
                response = JsResponse.error(-1, "open error.");
            }
        }
        request.getCallback().onResult(response);
    }

    @JsMethod(name = "openMarket", permission = 0L)
    public void openMarket(JsRequest request) {
        Activity activity = request.getActivity();
        if (activity == null) {
            return;
        }
        JsonObject json = request.getParams();
        String url = JsonParamReader.getString(json, "url", null);
        JsResponse response;
        if (TextUtils.isEmpty(url)) {
            response = JsResponse.error(-1, "url is empty.");
        } else {
            // Same flow as openDeeplink, but routed to the launcher's market handling.
            boolean result = UrlLauncher.openMarket(activity, url, url);
            if (result) {
                response = JsResponse.success(null);
            } else {
                response = JsResponse.error(-1, "open error.");
            }
        }
        request.getCallback().onResult(response);
    }

    @JsMethod(name = "openUrlOutSide", permission = 0L)
    public void openUrlOutside(JsRequest request) {
        Activity activity = request.getActivity();
        if (activity == null) {
            return;
        }
        JsonObject json = request.getParams();
        String url = JsonParamReader.getString(json, "url", null);
        JsResponse response;
        if (TextUtils.isEmpty(url)) {
            response = JsResponse.error(-1, "url is empty.");
        } else {
            // No scheme check here, unlike openChromeTab; any non-empty url goes to
            // UrlLauncher.openBrowser.
            boolean result = UrlLauncher.openBrowser(activity, url, false);
            if (result) {
                response = JsResponse.success(null);
            } else {
                response = JsResponse.error(-1, "open error.");
            }
        }
        request.getCallback().onResult(response);
    }

}
