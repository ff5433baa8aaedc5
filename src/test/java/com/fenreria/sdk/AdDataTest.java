/*
 * Checks that an AdData survives a Parcel round trip field by field, including null parts and a
 * session whose URL is rebuilt. Also checks that isValid needs an id, a base URL and an unexpired
 * session with a non-empty URL.
 */
package com.fenreria.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdDataTest {

    /**
     * Only expireTime goes through JSON; the base URL is set afterwards because the field is
     * transient.
     */
    private static AdSessionState session(long expireTime, String baseUrl) {
        return AdSessionState.fromJson("{\"expireTime\":" + expireTime + "}", baseUrl);
    }

    private static AdData roundTrip(AdData ad) {
        Parcel parcel = Parcel.obtain();
        ad.writeToParcel(parcel, 0);
        // Rewinding is needed because after writing, the position sits at the end and reading
        // would find nothing.
        parcel.setDataPosition(0);
        AdData copy = AdData.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void travelsThroughAParcel() {
        long expireTime = System.currentTimeMillis() + 60000;
        AdData ad = new AdData();
        ad.adId = "ad-1";
        ad.baseUrl = "https://ads.example.com/";
        ad.title = "Tiêu đề";
        ad.type = "banner";
        ad.format = "html";
        ad.region = "vn";
        ad.network = "net";
        ad.placement = "home";
        ad.sign = "s1";
        ad.timestamp = 1234L;
        ad.extraJson = new JsonObject();
        ad.extraJson.addProperty("k", "v");
        // Parts carry no fields, so only their count can be compared.
        ad.assets = new AdBaseData.AdAsset[]{new AdBaseData.AdAsset(), new AdBaseData.AdAsset()};
        ad.tags = new String[]{"a", "b"};
        ad.creative = new AdBaseData.AdCreative();
        ad.extra = new AdBaseData.AdExtra();
        // This URL is not expected back: the copy's session is expected to hold the ad's baseUrl,
        // since the transient field keeps this one out of the session JSON.
        ad.sessionState = session(expireTime, "ignored");

        AdData copy = roundTrip(ad);

        assertEquals("ad-1", copy.adId);
        assertEquals("https://ads.example.com/", copy.baseUrl);
        assertEquals("Tiêu đề", copy.title);
        assertEquals("banner|html|vn|net|home|s1",
                String.join("|", copy.type, copy.format, copy.region, copy.network, copy.placement, copy.sign));
        assertEquals(1234L, copy.timestamp);
        assertEquals(ad.extraJson, copy.extraJson);
        assertEquals(2, copy.assets.length);
        assertArrayEquals(ad.tags, copy.tags);
        assertNotNull(copy.creative);
        // tracker was never set, so a null part comes back null rather than as an empty instance.
        assertNull(copy.tracker);
        assertNotNull(copy.extra);
        assertEquals(expireTime, copy.sessionState.expireTime);
        assertEquals("https://ads.example.com/", copy.sessionState.baseUrl);
        assertTrue(copy.isValid());

        // An ad with nothing set also round-trips, keeping extraJson and the session null.
        AdData empty = roundTrip(new AdData());
        assertNull(empty.extraJson);
        assertNull(empty.sessionState);
    }

    @Test
    public void isValidNeedsAnActiveSessionAnIdAndABaseUrl() {
        AdData ad = new AdData();
        ad.adId = "ad-1";
        ad.baseUrl = "https://ads.example.com/";
        // There is no session yet, so the id and URL alone are not enough.
        assertFalse(ad.isValid());
        // A session that expired one millisecond ago counts as inactive.
        ad.sessionState = session(System.currentTimeMillis() - 1, ad.baseUrl);
        assertFalse(ad.isValid());
        ad.sessionState = session(System.currentTimeMillis() + 60000, ad.baseUrl);
        assertTrue(ad.isValid());
        // A live session with an empty URL is inactive, because isActive also needs a non-empty
        // baseUrl.
        ad.sessionState = session(System.currentTimeMillis() + 60000, "");
        assertFalse(ad.isValid());
        ad.sessionState = session(System.currentTimeMillis() + 60000, ad.baseUrl);
        ad.adId = null;
        assertFalse(ad.isValid());
    }
}
