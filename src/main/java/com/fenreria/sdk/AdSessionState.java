package com.fenreria.sdk;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * The session an ad is shown in. Its JSON holds expireTime, in milliseconds since the epoch; the
 * base URL comes from the ad.
 */
class AdSessionState {
    long expireTime;
    transient String baseUrl;

    static AdSessionState fromJson(String json, String baseUrl) {
        AdSessionState state = new Gson().fromJson(json, AdSessionState.class);
        state.baseUrl = baseUrl;
        return state;
    }

    static String toJson(AdSessionState state) {
        return new Gson().toJson(state);
    }

    boolean isActive() {
        return !TextUtils.isEmpty(baseUrl) && System.currentTimeMillis() < expireTime;
    }
}
