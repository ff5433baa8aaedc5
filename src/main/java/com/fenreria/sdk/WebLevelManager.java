/*
 * Keeps per-domain permission bit masks and answers which bits apply to a URL. getWebLevel walks
 * the URL's domain suffixes in the order UrlUtils.getDomainSuffixes returns them, ORs the entries
 * of two maps for each, and returns the first nonzero result, or 0. addUrlLevel merges new bits
 * with that lookup and stores them under the URL's root domain, and hasVisitPermission tests bits
 * of the looked-up level. One lazily created instance holds the maps for all callers of
 * getInstance.
 */
package com.fenreria.sdk;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class WebLevelManager {
    private static WebLevelManager instance = null;

    private final Map<String, Long> domainLevels = new HashMap<>();
    private final Hashtable<String, Long> tempLevels = new Hashtable<>();

    private WebLevelManager() {

    }

    public static WebLevelManager getInstance() {
        if (instance == null) {
            instance = new WebLevelManager();
        }
        return instance;
    }

    /**
     * 根据url获取level
     */
    public long getWebLevel(String url) {
        try {
            URL u = new URL(url);
            String[] domains = UrlUtils.getDomainSuffixes(u);
            for (String domain : domains) {
                long tempLevel = 0;
                if (tempLevels.containsKey(domain)) {
                    tempLevel = tempLevels.get(domain);
                }
                long level = 0;
                if (domainLevels.containsKey(domain)) {
                    level = domainLevels.get(domain);
                }
                // Bits from both maps combine: 1 in tempLevels and 4 in domainLevels give 5. A
                // later suffix is looked at only when this result is 0.
                long newLevel = tempLevel | level;
                if (newLevel > 0) {
                    return newLevel;
                }
            }
        } catch (MalformedURLException e) {
            // A malformed URL is printed and treated as level 0.
            e.printStackTrace();
        }
        return 0;
    }

    public void addUrlLevel(String url, long level) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Adding never clears bits: an existing level of 1 plus a new level of 4 stores 5. If
        // getRootDomain returns null, nothing is stored.
        long oldLevel = getWebLevel(url);
        long newLevel = (oldLevel | level);
        String urlDomain = UrlUtils.getRootDomain(url);
        if (urlDomain != null) {
            setDomainLevel(urlDomain, newLevel);
        }
    }

    /**
     * 检查level是否允许使用
     */
    public boolean isAllowedByLevel(long level, String url) {
        // URLs not starting with xblocal pass whatever their level. For the rest, the level must
        // pass PermissionUtils.isAllowed or include bit 2.
        if (!url.startsWith("xblocal")) {
            return true;
        }

        if (PermissionUtils.isAllowed(level)) {
            return true;
        }

        if (PermissionUtils.hasPermission(level, 2L)) {
            return true;
        }

        return false;
    }

    public boolean hasVisitPermission(String url, long permission) {
        // The level is looked up on the shared instance, not necessarily this object, and then
        // tested for the requested permission bits.
        long webLevel = WebLevelManager.getInstance().getWebLevel(url);
        return PermissionUtils.hasPermission(webLevel, permission);
    }

    public void setDomainLevel(String domain, long level) {
        domainLevels.put(domain, level);
    }
}
