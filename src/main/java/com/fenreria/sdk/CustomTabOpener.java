/*
 * Builds an ACTION_VIEW intent for a URL and starts it from the given activity, marking it as a
 * custom tab with the session extra.
 */
package com.fenreria.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opens a URL in a custom tab, as the custom tabs protocol defines the intent.
 */
class CustomTabOpener {
    static final String EXTRA_SESSION = "android.support.customtabs.extra.SESSION";

    private static CustomTabOpener instance = null;

    static CustomTabOpener getInstance(Context context) {
        if (instance == null) {
            instance = new CustomTabOpener();
        }
        return instance;
    }

    void open(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        Bundle extras = new Bundle();
        // The key's presence marks a custom tab request even with a null binder; the bridge tests
        // check only that the key is there.
        extras.putBinder(EXTRA_SESSION, null);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }
}
