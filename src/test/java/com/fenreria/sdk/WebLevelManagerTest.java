/*
 * Exercises the shared web-level registry. Levels added for URLs are keyed by root domain, so
 * subdomains inherit them. Only some URLs are accepted, and unaccepted ones resolve to level 0. A
 * permission check then compares a requested level against the stored one.
 */
package com.fenreria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebLevelManagerTest {
    /**
     * The singleton is shared by every test, so each test uses its own domain to avoid
     * interference.
     */
    private final WebLevelManager manager = WebLevelManager.getInstance();

    @Test
    public void addedLevelsMergeUnderTheRootDomainAndServeSubdomains() {
        manager.addUrlLevel("https://www.alpha.com/page", 1L);
        manager.addUrlLevel("https://ads.alpha.com/", 2L);
        // Levels 1 and 2, added through two subdomains, combine to 3 for another subdomain of
        // alpha.com.
        assertEquals(3L, manager.getWebLevel("https://m.news.alpha.com/x"));
        assertTrue(manager.hasVisitPermission("https://alpha.com/", 2L));
        assertFalse(manager.hasVisitPermission("https://alpha.com/", 4L));

        // The ftp scheme is not recorded, so beta.com stays at 0.
        manager.addUrlLevel("ftp://beta.com/", 1L);
        assertEquals(0L, manager.getWebLevel("https://beta.com/"));
        assertEquals(0L, manager.getWebLevel("not a url"));
        // A request for level 0 passes even with nothing stored.
        assertTrue(manager.hasVisitPermission("https://beta.com/", 0L));
    }

    @Test
    public void setDomainLevelOverwrites() {
        // The second call replaces the first value rather than combining with it.
        manager.setDomainLevel(".gamma.com", 6L);
        manager.setDomainLevel(".gamma.com", 1L);
        assertEquals(1L, manager.getWebLevel("https://gamma.com/"));
    }

    @Test
    public void onlyXblocalUrlsNeedALevel() {
        assertTrue(manager.isAllowedByLevel(0L, "https://delta.com/"));
        assertTrue(manager.isAllowedByLevel(1L, "xblocal://page"));
        // With the sign bit set, 2 passes for xblocal but 1 does not, while a plain 1 passes.
        assertTrue(manager.isAllowedByLevel(Long.MIN_VALUE | 2L, "xblocal://page"));
        assertFalse(manager.isAllowedByLevel(Long.MIN_VALUE | 1L, "xblocal://page"));
        assertFalse(manager.isAllowedByLevel(0L, "xblocal://page"));
    }
}
