/*
 * Drives JsBridge as a page would, through the interface object that Robolectric's WebView shadow
 * keeps, and reads each answer from the last evaluated script. Each test checks the answer's code
 * or message and the intent the activity started. checkActivities is used to make unresolved
 * intents fail.
 */
package com.fenreria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.webkit.WebView;

import com.fenreria.sdk.core.UrlLauncher;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    private Activity activity;
    private WebView webView;

    @Before
    public void attachTheBridge() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new WebView(activity);
        // Gives webView.getUrl() the page URL that dispatch checks permissions against.
        webView.loadUrl("https://ads.example.com/ad.html");
        new JsBridge(activity, webView);
    }

    /** Plays the page: calls the interface and reads what reached its callback function. */
    private JsonObject call(String method, String url) {
        JsonObject params = new JsonObject();
        // A null url is stored as JSON null, so the handler receives the key with no string value.
        params.addProperty("url", url);
        JsBridge page = (JsBridge) shadowOf(webView).getJavascriptInterface(JsBridge.INTERFACE_NAME);
        page.call(method, params.toString(), "cb-1");
        // Runs both posted tasks: the dispatch and then the answer's evaluateJavascript.
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // The bridge JSON-quotes "cb-1", so the answer object starts right after this prefix.
        String prefix = JsBridge.CALLBACK_FUNCTION + "(\"cb-1\",";
        assertTrue(js, js.startsWith(prefix) && js.endsWith(")"));
        // Drops the prefix and the closing parenthesis, leaving the {code, msg, data} object.
        return JsonParser.parseString(js.substring(prefix.length(), js.length() - 1)).getAsJsonObject();
    }

    private static void assertError(String msg, JsonObject response) {
        assertEquals(-1, response.get("code").getAsInt());
        assertEquals(msg, response.get("msg").getAsString());
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void getSupportJsbListsAllFiveMethods() {
        JsonObject response = call("getSupportJsb", null);
        assertEquals(0, response.get("code").getAsInt());
        String jsbList = response.getAsJsonObject("data").get("jsbList").getAsString();
        // Compared as sets, so the order of the comma-separated list does not matter.
        assertEquals(new HashSet<>(Arrays.asList(
                        "getSupportJsb", "openChromeTab", "openDeeplink", "openMarket", "openUrlOutSide")),
                new HashSet<>(Arrays.asList(jsbList.split(","))));
    }

    @Test
    public void openChromeTabStartsACustomTab() {
        assertEquals(0, call("openChromeTab", "https://ads.example.com/landing").get("code").getAsInt());
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://ads.example.com/landing", intent.getDataString());
        // The session extra is what makes this a custom tab request.
        assertTrue(intent.getExtras().containsKey(CustomTabOpener.EXTRA_SESSION));

        assertError("url is empty.", call("openChromeTab", ""));
        assertError("open error.", call("openChromeTab", "market://details?id=x"));
        // Neither refused call started anything.
        assertNull(nextStarted());

        // From here on, Robolectric throws ActivityNotFoundException for intents that no activity
        // resolves.
        shadowOf(activity.getApplication()).checkActivities(true);
        // Robolectric's ActivityNotFoundException gives the intent's action as its message.
        assertError(Intent.ACTION_VIEW, call("openChromeTab", "https://ads.example.com/landing"));
    }

    @Test
    public void openDeeplinkStartsTheLinkOrAnswersAnError() {
        // Without checkActivities, Robolectric records the intent even though nothing handles the
        // narwhal scheme.
        assertEquals(0, call("openDeeplink", "narwhal://offer/1").get("code").getAsInt());
        assertEquals("narwhal://offer/1", nextStarted().getDataString());

        shadowOf(activity.getApplication()).checkActivities(true);
        // Once resolution is checked, the deeplink fails with "open error." and nothing is
        // recorded.
        assertError("open error.", call("openDeeplink", "narwhal://offer/1"));
        assertNull(nextStarted());
    }

    @Test
    public void anUnhandledDeeplinkFallsBackToTheBrowser() {
        // A fake browser whose filter matches VIEW, BROWSABLE and https, so only the fallback URL
        // can resolve.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, filter);
        shadowOf(activity.getApplication()).checkActivities(true);

        // Request code 7 goes to startActivityForResult; the narwhal link fails, so openBrowser
        // starts the https fallback.
        assertTrue(UrlLauncher.openDeeplink(activity, "narwhal://offer/1", "https://ads.example.com/", 7));
        Intent intent = nextStarted();
        assertEquals("https://ads.example.com/", intent.getDataString());
        // The category comes from openBrowser.
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void openMarketStartsTheMarketLink() {
        // openMarket goes through openDeeplink with request code -1, a plain start.
        assertEquals(0, call("openMarket", "market://details?id=com.example").get("code").getAsInt());
        assertEquals("market://details?id=com.example", nextStarted().getDataString());
    }

    @Test
    public void openUrlOutSideStartsABrowsableView() {
        assertEquals(0, call("openUrlOutSide", "https://ads.example.com/out").get("code").getAsInt());
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://ads.example.com/out", intent.getDataString());
        // The same intent shape that UrlLauncher.openBrowser builds.
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void anUnknownMethodAnswersAnError() {
        // A name outside the handler's five methods answers code -1.
        assertEquals(-1, call("closeAd", null).get("code").getAsInt());
    }
}
