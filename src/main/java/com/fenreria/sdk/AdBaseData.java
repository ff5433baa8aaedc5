/*
 * Holds one ad's fields and lets its nested parts cross a Parcel. Every part extends Part, which
 * writes nothing. Every part's CREATOR comes from creator(), which reads nothing and returns a
 * fresh instance, so a part survives a Parcel only as a new empty object. isValid checks the two
 * identifying strings only.
 */
package com.fenreria.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.function.IntFunction;
import java.util.function.Supplier;

public class AdBaseData {
    public String adId;
    public String baseUrl;
    public String title;
    public String type;
    public String format;
    public String region;
    public String network;
    public String placement;
    public String sign;
    public long timestamp;
    public JsonObject extraJson;
    public AdAsset[] assets;
    public String[] tags;
    public AdCreative creative;
    public AdTracker tracker;
    public AdExtra extra;
    /**
     * Package-private, unlike the fields above it. The session's own baseUrl is transient, so
     * AdSessionState.fromJson needs it passed in separately.
     */
    AdSessionState sessionState;

    /**
     * TextUtils.isEmpty treats null and "" alike; the session, expiry and other fields are not
     * looked at here.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(adId) && !TextUtils.isEmpty(baseUrl);
    }

    /**
     * A part of the ad that travels through a Parcel and carries no fields of its own.
     */
    abstract static class Part implements Parcelable {
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Must stay in step with creator(): if a part ever writes fields, createFromParcel must
         * read the same ones in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    static <T extends Part> Parcelable.Creator<T> creator(Supplier<T> create, IntFunction<T[]> newArray) {
        return new Parcelable.Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                return create.get();
            }

            @Override
            public T[] newArray(int size) {
                return newArray.apply(size);
            }
        };
    }

    public static class AdAsset extends Part {
        public static final Creator<AdAsset> CREATOR = creator(AdAsset::new, AdAsset[]::new);
    }

    public static class AdCreative extends Part {
        public static final Creator<AdCreative> CREATOR = creator(AdCreative::new, AdCreative[]::new);
    }

    public static class AdTracker extends Part {
        public static final Creator<AdTracker> CREATOR = creator(AdTracker::new, AdTracker[]::new);
    }

    public static class AdExtra extends Part {
        public static final Creator<AdExtra> CREATOR = creator(AdExtra::new, AdExtra[]::new);
    }
}
