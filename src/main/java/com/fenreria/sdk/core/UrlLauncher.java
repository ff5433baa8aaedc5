package com.fenreria.sdk.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Starts the apps that handle a URL. Each method returns whether an activity was started.
 */
public class UrlLauncher {

    public static boolean openBrowser(Activity activity, String url, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * A request code of -1 is a plain start. Where nothing handles the deep link, a non-empty
     * fallbackUrl opens in the browser.
     */
    public static boolean openDeeplink(Activity activity, String deeplink, String fallbackUrl, int requestCode) {
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)), requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return !TextUtils.isEmpty(fallbackUrl) && openBrowser(activity, fallbackUrl, false);
        }
    }

    public static boolean openMarket(Activity activity, String marketUrl, String fallbackUrl) {
        return openDeeplink(activity, marketUrl, fallbackUrl, -1);
    }
}
