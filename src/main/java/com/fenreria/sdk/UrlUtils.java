/*
 * Static helpers for comparing URLs and deriving host-based strings from them. isSameUrl decodes
 * both strings, parses them with java.net.URL, and compares fragment, query, scheme, path, port
 * and host, treating null and empty parts as equal. getRootDomain and getDomainSuffixes produce
 * dot-prefixed domain strings and return an IPv4-looking host unchanged. stripTrailingSlash and
 * stripQuery trim strings without parsing, while getOrigin parses the URL to find the host and
 * cuts the original string after it.
 */
package com.fenreria.sdk;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class UrlUtils {

    /**
     * Labels counted as part of a suffix while extractRootDomain walks left; the first label
     * outside this set ends the walk.
     */
    private static final Set<String> KNOWN_TLDS = new HashSet<String>(
            Arrays.asList("com", "org", "net", "edu", "gov", "mil", "aero",
                    "biz", "coop", "info", "museum", "name", "pro"));

    /**
     * Matches four dot-separated groups of one to three digits; it does not check that each group
     * is at most 255.
     */
    private static Pattern IP_ADDRESS_PATTERN = Pattern
            .compile("(\\d{1,3}\\.){3}(\\d{1,3})");

    public static String decodeUrl(String url) {
        try {
            // The one-argument URLDecoder.decode turns %XX escapes and '+' into characters; if it
            // throws, the input is returned as given.
            url = URLDecoder.decode(url);
        } catch (Exception ignore) {

        }
        return url;
    }

    private static String extractRootDomain(URI uri) {
        String host = uri.getHost();
        if (host == null) {
            return null;
        }

        if (IP_ADDRESS_PATTERN.matcher(host).matches()) {
            return host;
        }

        String[] domains = host.split("\\.");
        // A single-label host such as localhost yields ".localhost".
        if (domains.length < 2) {
            return "." + host;
        }

        StringBuilder extractedDomain = new StringBuilder();
        extractedDomain.insert(0, domains[domains.length - 1]);
        extractedDomain.insert(0, ".");

        // Walk left from the TLD until the first label that is not a known TLD
        for (int index = domains.length - 2; index >= 0; index--) {
            String domain = domains[index];

            extractedDomain.insert(0, domain);
            extractedDomain.insert(0, ".");
            if (!KNOWN_TLDS.contains(domain)) {
                return extractedDomain.toString();
            }
        }

        // Reached only when every label left of the last is a known TLD, as in net.com, so the
        // whole host is returned with a leading dot.
        return "." + host;
    }

    public static boolean isSameUrl(String url1, String url2) {
        if (isEqualNullable(url1, url2)) {
            return true;
        }
        if (url1 == null || url2 == null) {
            return false;
        }

        URL u1;
        URL u2;

        try {
            u1 = new URL(decodeUrl(url1));
            u2 = new URL(decodeUrl(url2));
        } catch (MalformedURLException ignore) {
            return false;
        }

        // Fragment and query must match exactly after decoding, with a missing part equal to an
        // empty one.
        if (isEqualNullable(u1.getRef(), u2.getRef()) &&
                isEqualNullable(u1.getQuery(), u2.getQuery()) &&
                isSameLocation(u1, u2)) {
            return true;
        }
        return false;
    }

    private static boolean isEqualNullable(String s1, String s2) {
        if (s1 == s2) {
            return true;
        }
        if (s1 != null && s1.equals(s2)) {
            return true;
        }
        int s1Length = s1 != null ? s1.length() : 0;
        int s2Length = s2 != null ? s2.length() : 0;

        // Null and an empty string count as equal.
        return (s1Length == 0 && s2Length == 0);
    }

    private static boolean isSameLocation(URL u1, URL u2) {
        if (u1.getProtocol() != u2.getProtocol() &&
                (u1.getProtocol() == null ||
                        !u1.getProtocol().equalsIgnoreCase(u2.getProtocol()))) {
            return false;
        }

        String path1 = stripTrailingSlash(u1.getPath());
        String path2 = stripTrailingSlash(u2.getPath());

        if (path1 != path2 && (path1 == null || !path1.equals(path2))) {
            return false;
        }

        int port1 = (u1.getPort() != -1) ? u1.getPort() : u1.getDefaultPort();
        int port2 = (u2.getPort() != -1) ? u2.getPort() : u2.getDefaultPort();

        if (port1 != port2) {
            return false;
        }

        if (!isSameHost(u1, u2)) {
            return false;
        }

        return true;
    }

    private static boolean isSameHost(URL u1, URL u2) {
        if (u1.getHost() != null && u2.getHost() != null) {
            return (u1.getHost().equalsIgnoreCase(u2.getHost()));
        } else {
            return (u1.getHost() == null && u2.getHost() == null);
        }
    }

    public static String[] getDomainSuffixes(URL url) {
        String host = url.getHost();
        if (IP_ADDRESS_PATTERN.matcher(host).matches()) {
            return new String[]{host};
        }
        String[] domains = host.split("\\.");
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < domains.length; i++) {
            if (i == 0 && "www".equals(domains[i])) {
                continue;
            }
            StringBuilder sb = new StringBuilder();
            for (int j = i; j < domains.length; j++) {
                sb.append(".").append(domains[j]);
            }
            list.add(sb.toString());
        }
        return list.toArray(new String[list.size()]);
    }

    public static String stripTrailingSlash(String url) {
        if (url != null) {
            int lastSlash = url.lastIndexOf("/");
            // Removes at most one slash, so "/a//" becomes "/a/".
            if (lastSlash >= 0 && lastSlash == url.length() - 1) {
                url = url.substring(0, lastSlash);
            }
        }
        return url;
    }

    public static String stripQuery(String url) {
        if (url != null) {
            int queryStart = url.indexOf("?");
            // Requires queryStart > 0, so a string starting with '?' comes back unchanged. A
            // fragment after the query is dropped with it.
            if (queryStart > 0) {
                url = url.substring(0, queryStart);
            }
        }
        return url;
    }

    public static String getOrigin(String url) {
        try {
            URL u = new URL(url);
            String host = u.getHost();
            if (host != null && !host.isEmpty()) {
                // The origin ends where the path, query or fragment starts, or with the URL.
                int hostEnd = url.indexOf(host) + host.length();
                return url.substring(0, hostEnd) + url.substring(hostEnd).split("[/?#]", 2)[0];
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getRootDomain(String url) {
        // The scheme prefix check is case-sensitive; any other input, and any URI syntax error,
        // yields null.
        if (url == null || (
                !url.startsWith("http://") && !url.startsWith("https://"))) {
            return null;
        }
        try {
            URI uri = new URI(url);
            return extractRootDomain(uri);
        } catch (URISyntaxException e) {
            return null;
        }
    }
}
