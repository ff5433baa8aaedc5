/*
 * Checks UrlUtils URL comparison, domain suffixes, root domain, origin and query or slash
 * stripping against concrete URLs.
 */
package com.fenreria.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.URL;

import org.junit.Test;

public class UrlUtilsTest {

    @Test
    public void sameUrlIgnoresEncodingTrailingSlashDefaultPortAndHostCase() {
        // These are equal despite %20 against a space, a slash before the query, an explicit port
        // 80 and an upper-case host.
        assertTrue(UrlUtils.isSameUrl("http://ads.example.com/x%20y/?a=1", "http://ADS.example.com:80/x y?a=1"));
        assertFalse(UrlUtils.isSameUrl("http://example.com/p?a=1", "http://example.com/p?a=2"));
        // Fragments count in the comparison.
        assertFalse(UrlUtils.isSameUrl("http://example.com/p#one", "http://example.com/p#two"));
        assertFalse(UrlUtils.isSameUrl("http://example.com:8080/p", "http://example.com/p"));
        // A null side gives false.
        assertFalse(UrlUtils.isSameUrl("http://example.com/p", null));
    }

    @Test
    public void domainSuffixesSkipALeadingWwwAndKeepAnIpWhole() throws Exception {
        assertArrayEquals(new String[]{".news.example.com", ".example.com", ".com"},
                UrlUtils.getDomainSuffixes(new URL("https://www.news.example.com/a")));
        // An IP host is one entry, with no dot and no port.
        assertArrayEquals(new String[]{"127.0.0.1"},
                UrlUtils.getDomainSuffixes(new URL("http://127.0.0.1:8080/a")));
    }

    @Test
    public void rootDomainWalksOverKnownTlds() {
        assertEquals(".example.com", UrlUtils.getRootDomain("https://m.news.example.com/a"));
        // com and net are both walked over, so the root keeps three labels.
        assertEquals(".example.com.net", UrlUtils.getRootDomain("http://www.example.com.net/"));
        assertEquals(".localhost", UrlUtils.getRootDomain("http://localhost/"));
        // An IP is returned whole, without a dot.
        assertEquals("127.0.0.1", UrlUtils.getRootDomain("http://127.0.0.1/"));
        // ftp, a null URL and an underscore host all give null.
        assertNull(UrlUtils.getRootDomain("ftp://example.com/"));
        assertNull(UrlUtils.getRootDomain(null));
        assertNull(UrlUtils.getRootDomain("http://my_host.example.com/"));
    }

    @Test
    public void originQueryAndTrailingSlash() {
        assertEquals("https://example.com:8443", UrlUtils.getOrigin("https://example.com:8443/ad/page?x=1"));
        assertEquals("https://example.com", UrlUtils.getOrigin("https://example.com"));
        // A slash inside the query is not taken for a path.
        assertEquals("https://example.com", UrlUtils.getOrigin("https://example.com?back=/x"));
        assertNull(UrlUtils.getOrigin("not a url"));
        assertEquals("http://example.com/p", UrlUtils.stripQuery("http://example.com/p?x=1"));
        // Input that is only a query is returned as is.
        assertEquals("?x=1", UrlUtils.stripQuery("?x=1"));
        assertEquals("http://example.com/p", UrlUtils.stripTrailingSlash("http://example.com/p/"));
        assertEquals("http://example.com/p", UrlUtils.stripTrailingSlash("http://example.com/p"));
    }
}
