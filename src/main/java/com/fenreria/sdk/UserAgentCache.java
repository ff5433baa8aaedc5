/*
 * Keeps the device user agent in a static field backed by a file in the app's files directory.
 * getUserAgent returns whatever is cached now, loading the file when the field is empty. It also
 * starts at most one background thread per loaded class, which asks WebSettings for the current
 * value, stores it and rewrites the file. A call made before that file exists can therefore return
 * null.
 */
package com.fenreria.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;

import java.io.File;
import java.io.IOException;

class UserAgentCache {

    private static volatile String cachedUserAgent;
    /**
     * Read and set only inside the synchronized getUserAgent, so the refresh thread starts once.
     */
    private static boolean cacheLoadStarted;

    static String getCachedUserAgent() {
        return cachedUserAgent;
    }

    static String setCachedUserAgent(String userAgent) {
        cachedUserAgent = userAgent;
        return cachedUserAgent;
    }

    /**
     * Returns the cached user agent and refreshes it from WebView in the background once.
     *
     * @param context not null
     * @return user agent
     */
    synchronized public static String getUserAgent(final Context context) {
        // first try read from cache
        if (TextUtils.isEmpty(cachedUserAgent)) {
            cachedUserAgent = readUserAgentFile(context);
        }
        if (!cacheLoadStarted) {
            cacheLoadStarted = true;
            new Thread() {
                @Override
                public void run() {
                    // Runs outside the lock; the volatile field makes the new value visible to
                    // callers on other threads.
                    setCachedUserAgent(getWebViewUserAgent(context));
                    saveUserAgentFile(context, getCachedUserAgent());
                }
            }.start();
        }
        return cachedUserAgent;
    }

    private static boolean saveUserAgentFile(Context context, String userAgent) {
        File file = new File(context.getFilesDir(), "fenreria.useragent");
        if (!file.exists()) {
            try {
                // If creation throws, the error is printed and the write below is still tried.
                if (!file.createNewFile()) {
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            FileTextIo.writeText(file, userAgent, "utf-8");
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static String readUserAgentFile(Context context) {
        File file = new File(context.getFilesDir(), "fenreria.useragent");
        String content = null;
        if (file.exists()) {
            try {
                // Returns null when the file is absent or reading fails.
                content = FileTextIo.readText(file, "utf-8");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    private static String getWebViewUserAgent(final Context context) {
        String userAgent;
        try {
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            // Falls back to the JVM http.agent property when the WebView call throws.
            userAgent = System.getProperty("http.agent");
        }
        return userAgent;
    }
}
