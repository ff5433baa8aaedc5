package com.fenreria.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * What an app does: an Activity shows an ad page in a WebView with the bridge attached. Robolectric
 * hosts it and its WebView runs no JavaScript, so this class plays the page's part and calls the
 * interface object itself. Run it with {@code mvn -q test -Dtest=Example}.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        activity.setContentView(webView);
        webView.loadUrl("https://ads.example.com/ad.html");
        new JsBridge(activity, webView);

        // The page: window.fenreriaJsb.call(method, paramsJson, callbackId)
        JsBridge page = (JsBridge) shadowOf(webView).getJavascriptInterface(JsBridge.INTERFACE_NAME);
        page.call("getSupportJsb", "{}", "1");
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("page got: " + shadowOf(webView).getLastEvaluatedJavascript());

        page.call("openChromeTab", "{\"url\":\"https://ads.example.com/landing\"}", "2");
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("page got: " + shadowOf(webView).getLastEvaluatedJavascript());
        Intent started = shadowOf(activity).getNextStartedActivity();
        System.out.println("started: " + started.getAction() + " " + started.getData()
                + " with extras " + new ArrayList<>(started.getExtras().keySet()));
    }
}
