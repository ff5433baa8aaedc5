/*
 * Carries an ad's fields across Android parcels. writeToParcel writes each field in a fixed order,
 * and the Parcel constructor reads them back in that same order, so the two must change together.
 * The extra JSON object and the session state travel as strings, through Gson and through
 * AdSessionState's JSON helpers. Validity also requires an active session state.
 */
package com.fenreria.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

public class AdData extends AdBaseData implements Parcelable {

    public AdData() {
        super();
    }

    /**
     * Called through CREATOR. Each read must match the type and position of the write in
     * writeToParcel, or every later field is read misaligned.
     */
    protected AdData(Parcel in) {
        adId = in.readString();
        baseUrl = in.readString();
        title = in.readString();
        type = in.readString();
        format = in.readString();
        region = in.readString();
        network = in.readString();
        placement = in.readString();
        sign = in.readString();
        timestamp = in.readLong();
        String extraJsonStr = in.readString();
        // A null string here means extraJson was null when written, so it stays null.
        if (extraJsonStr != null) {
            extraJson = new GsonBuilder().create().fromJson(extraJsonStr, JsonObject.class);
        }
        assets = in.createTypedArray(AdBaseData.AdAsset.CREATOR);
        tags = in.createStringArray();
        creative = in.readParcelable(AdBaseData.AdCreative.class.getClassLoader());
        tracker = in.readParcelable(AdBaseData.AdTracker.class.getClassLoader());
        extra = in.readParcelable(AdBaseData.AdExtra.class.getClassLoader());
        String sessionJson = in.readString();
        if (sessionJson != null) {
            // baseUrl was read above, so it is already set when passed to fromJson.
            sessionState = AdSessionState.fromJson(sessionJson, baseUrl);
        }
    }

    @Override
    public boolean isValid() {
        // An ad without a session state, or with an inactive one, is invalid whatever the base
        // checks say.
        if (sessionState == null ||
                !sessionState.isActive()) {
            return false;
        }
        return super.isValid();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adId);
        dest.writeString(baseUrl);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(format);
        dest.writeString(region);
        dest.writeString(network);
        dest.writeString(placement);
        dest.writeString(sign);
        dest.writeLong(timestamp);
        dest.writeString(extraJson != null ? extraJson.toString() : null);
        dest.writeTypedArray(assets, flags);
        dest.writeStringArray(tags);
        dest.writeParcelable(creative, flags);
        dest.writeParcelable(tracker, flags);
        dest.writeParcelable(extra, flags);
        if (sessionState != null) {
            dest.writeString(AdSessionState.toJson(sessionState));
        } else {
            // Writing null keeps the slot, so the reader's readString still lines up and sees
            // null.
            dest.writeString(null);
        }
    }

    public static final Creator<AdData> CREATOR = new Creator<AdData>() {
        @Override
        public AdData createFromParcel(Parcel in) {
            return new AdData(in);
        }

        @Override
        public AdData[] newArray(int size) {
            return new AdData[size];
        }
    };
}
