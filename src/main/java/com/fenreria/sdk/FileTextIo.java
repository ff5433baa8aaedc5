/*
 * Reads or writes a whole file as text through StreamUtils, closing the stream in a finally block
 * whether the transfer succeeds or throws. Writing resolves the encoding through CharsetUtils, so
 * null means the platform default; reading passes the name through unchanged.
 */
package com.fenreria.sdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class FileTextIo {
    static String readText(File file, String encoding) throws IOException {
        InputStream input = new FileInputStream(file);
        try {
            return StreamUtils.readToString(input, encoding);
        } finally {
            StreamUtils.closeQuietly(input);
        }
    }

    static void writeText(File file, String text, String encoding) throws IOException {
        OutputStream output = new FileOutputStream(file);
        try {
            StreamUtils.writeString(text, output, CharsetUtils.toCharset(encoding));
        } finally {
            StreamUtils.closeQuietly(output);
        }
    }
}
