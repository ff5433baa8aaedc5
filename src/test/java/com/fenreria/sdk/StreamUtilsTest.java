/*
 * Checks StreamUtils reading, writing, copying and byte conversion against in-memory streams.
 */
package com.fenreria.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class StreamUtilsTest {

    @Test
    public void readsAStreamWithACharacterSplitAcrossTheBuffer() throws Exception {
        // 1023 one-byte characters put é's two UTF-8 bytes at offsets 1023 and 1024, across a
        // 1024-byte boundary. ệ then ends the text with three bytes.
        String text = "a".repeat(1023) + "é" + "ệ";
        ByteArrayInputStream input = new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
        assertEquals(text, StreamUtils.readToString(input, "utf-8"));
    }

    @Test
    public void writesAStringAndNothingForNull() throws Exception {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // A null string writes no bytes.
        StreamUtils.writeString(null, output, StandardCharsets.UTF_8);
        assertEquals(0, output.size());
        StreamUtils.writeString("ệ", output, StandardCharsets.UTF_8);
        assertEquals("ệ", StreamUtils.newStringFromBytes(output.toByteArray(), "utf-8"));
    }

    @Test
    public void copiesAndCountsEveryByte() throws Exception {
        byte[] data = new byte[10000];
        // Only the last byte is non-zero, so a dropped tail would show.
        data[9999] = 7;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // copyCapped returns the number of bytes copied.
        assertEquals(10000, StreamUtils.copyCapped(new ByteArrayInputStream(data), output));
        assertArrayEquals(data, output.toByteArray());
        assertArrayEquals(data, StreamUtils.toByteArray(new ByteArrayInputStream(data)));
    }
}
