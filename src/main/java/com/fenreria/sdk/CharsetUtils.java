package com.fenreria.sdk;

import java.nio.charset.Charset;

class CharsetUtils {
    /**
     * A null name gives the platform default.
     */
    static Charset toCharset(String name) {
        return StreamUtils.toCharsetOrDefault(name == null ? null : Charset.forName(name));
    }
}
