/*
 * Checks that the user-agent cache stores the WebView default agent in a file under the app's
 * files directory and serves it. The test first waits for the background refresh to write that
 * file. It then clears the in-memory copy and checks that the file's contents are read back.
 */
package com.fenreria.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.webkit.WebSettings;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserAgentCacheTest {

    @Test
    public void savesWhatTheWebViewGivesThenReadsTheCachedFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "fenreria.useragent");

        // The first call starts the one background refresh; what it returns races with it.
        UserAgentCache.getUserAgent(context);
        String webViewAgent = WebSettings.getDefaultUserAgent(context);
        // Polls up to 100 times at 50 ms, about five seconds, until the file holds the WebView
        // agent.
        for (int i = 0; i < 100 && !webViewAgent.equals(readOrNull(file)); i++) {
            Thread.sleep(50);
        }
        assertEquals(webViewAgent, FileTextIo.readText(file, "utf-8"));
        assertEquals(webViewAgent, UserAgentCache.getUserAgent(context));

        // Clearing the in-memory value makes the next call read the file.
        UserAgentCache.setCachedUserAgent(null);
        // The non-ASCII character checks that the text survives the utf-8 round trip.
        FileTextIo.writeText(file, "cached agent ệ", "utf-8");
        assertEquals("cached agent ệ", UserAgentCache.getUserAgent(context));
    }

    private static String readOrNull(File file) throws Exception {
        // Gives null when the file is absent, so the loop keeps waiting.
        return file.exists() ? FileTextIo.readText(file, "utf-8") : null;
    }
}
