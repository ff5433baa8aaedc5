/*
 * Static helpers for moving bytes between streams and strings. Reads drain an InputStream into
 * memory in fixed-size chunks, and copies pass through one reusable buffer while counting bytes as
 * a long. Encoding names are turned into Charset objects by CharsetUtils. The only methods that
 * close anything are the closeQuietly overloads, which swallow IOException so they can run in
 * cleanup code.
 */
package com.fenreria.sdk;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class StreamUtils {
    public static String readToString(InputStream inputStream, String encoding) throws IOException {
        return readToString(inputStream, CharsetUtils.toCharset(encoding));
    }

    /**
     * All bytes are collected before decoding, so a multi-byte character split across two
     * 1024-byte reads still decodes correctly.
     */
    public static String readToString(InputStream inputStream, Charset encoding) throws IOException {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int length; (length = inputStream.read(buffer)) != -1; ) {
            result.write(buffer, 0, length);
        }
        return result.toString(encoding.name());
    }

    public static String newStringFromBytes(byte[] bytes, String enc) {
        return new String(bytes, CharsetUtils.toCharset(enc));
    }

    public static Charset toCharsetOrDefault(Charset charset) {
        return charset == null ? Charset.defaultCharset() : charset;
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            // ignore
        }
    }

    public static void closeQuietly(OutputStream output) {
        closeQuietly((Closeable) output);
    }

    /**
     * A null string writes nothing; a null charset falls back to the platform default through
     * toCharsetOrDefault.
     */
    public static void writeString(String data, OutputStream output, Charset encoding) throws IOException {
        if (data != null) {
            output.write(data.getBytes(toCharsetOrDefault(encoding)));
        }
    }

    /**
     * Reads the stream to its end through copyCapped's 4096-byte copy and returns everything read;
     * the array length already carries the count.
     */
    public static byte[] toByteArray(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copyCapped(input, output);
        return output.toByteArray();
    }
    public static long copyLarge(InputStream input, OutputStream output) throws IOException {
        return StreamUtils.copyWithBufferSize(input, output, 1024 * 4);
    }

    public static long copyWithBufferSize(InputStream input, OutputStream output, int bufferSize) throws IOException {
        return copyUsingBuffer(input, output, new byte[bufferSize]);
    }

    /**
     * Copies the stream and returns the byte count, or -1 if it exceeds the int range.
     */
    public static int copyCapped(InputStream input, OutputStream output) throws IOException {
        long result = copyLarge(input, output);
        // The bytes have all been written by the time -1 comes back, so a 3,000,000,000-byte
        // stream is fully copied yet still reports -1.
        if (result > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) result;
    }

    public static long copyUsingBuffer(InputStream input, OutputStream output, byte[] buffer) throws IOException {
        // The count is a long, so totals past Integer.MAX_VALUE are kept. Only -1 from read ends
        // the loop, and a read of 0 bytes just writes nothing and continues.
        long count = 0;
        int n = 0;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }
}
