package com.fenreria.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;

/**
 * Opens a URL in a custom tab, as the custom tabs protocol defines the intent, in a browser that
 * serves them where one is installed.
 */
class CustomTabOpener {
    static final String EXTRA_SESSION = "android.support.customtabs.extra.SESSION";
    static final String ACTION_CUSTOM_TABS_CONNECTION = "android.support.customtabs.action.CustomTabsService";

    private static CustomTabOpener instance = null;

    private final String browserPackage;

    private CustomTabOpener(Context context) {
        List<ResolveInfo> services = context.getPackageManager()
                .queryIntentServices(new Intent(ACTION_CUSTOM_TABS_CONNECTION), 0);
        browserPackage = services.isEmpty() ? null : services.get(0).serviceInfo.packageName;
    }

    /**
     * Created lazily on the first call, through the application context.
     */
    static CustomTabOpener getInstance(Context context) {
        if (instance == null) {
            instance = new CustomTabOpener(context.getApplicationContext());
        }
        return instance;
    }

    void open(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        Bundle extras = new Bundle();
        extras.putBinder(EXTRA_SESSION, null);
        intent.putExtras(extras);
        if (browserPackage != null) {
            intent.setPackage(browserPackage);
        }
        activity.startActivity(intent);
    }
}
