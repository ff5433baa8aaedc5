/*
 * Checks how ResponseHandler turns a response body or a failure into exactly one callback. Each
 * outcome is recorded as "success result" or "code message body".
 */
package com.fenreria.sdk;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseHandlerTest {
    private final List<String> outcomes = new ArrayList<>();

    private final ResponseHandler<String> handler = new ResponseHandler<>(
            json -> json.getAsJsonObject().get("data").getAsString(),
            new ResponseCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    outcomes.add("success " + result);
                }

                @Override
                public void onError(int code, String message, String responseBody) {
                    outcomes.add(code + " " + message + " " + responseBody);
                }
            });

    /**
     * Each call must reach the callback exactly once, never zero or two times.
     */
    private String handle(String body) {
        outcomes.clear();
        handler.handleResponse(body);
        assertEquals(1, outcomes.size());
        return outcomes.get(0);
    }

    private String fail(NetworkClient.Response<String> response, Throwable e) {
        outcomes.clear();
        handler.handleFailure(response, e);
        assertEquals(1, outcomes.size());
        return outcomes.get(0);
    }

    @Test
    public void aZeroCodeRunsTheParserAndAnyOtherReachesOnError() {
        assertEquals("success d", handle("{\"code\":0,\"data\":\"d\"}"));
        // With code absent, ret 0 also counts as success.
        assertEquals("success d", handle("{\"ret\":0,\"data\":\"d\"}"));
        // code 7 wins over ret 0. The message comes from "message" although msg is also present
        // and user_msg is empty.
        assertEquals("7 m {\"code\":7,\"ret\":0,\"user_msg\":\"\",\"message\":\"m\",\"msg\":\"x\"}",
                handle("{\"code\":7,\"ret\":0,\"user_msg\":\"\",\"message\":\"m\",\"msg\":\"x\"}"));
        // ret 3, with its text under "error".
        assertEquals("3 e {\"ret\":3,\"error\":\"e\"}", handle("{\"ret\":3,\"error\":\"e\"}"));
        // With neither code nor ret, the result is -1000 with a null message.
        assertEquals("-1000 null {}", handle("{}"));
        // A JSON array gives -1000 with a fixed message, followed by the body.
        assertEquals("-1000 Gửi yêu cầu thất bại [1]", handle("[1]"));
    }

    @Test
    public void aNullCallbackCallsNothingAndSkipsTheParser() {
        // With no callback, the parser never runs.
        new ResponseHandler<String>(json -> {
            throw new AssertionError("parser ran");
        }, null).handleResponse("{\"code\":0}");
        new ResponseHandler<String>(null, null).handleFailure(null, new IOException("x"));
    }

    @Test
    public void failuresAreSortedByStatusThenTimeout() {
        // 404 gives -1005 with an empty message and the body.
        assertEquals("-1005  nf", fail(new NetworkClient.Response<>(404, "nf"), null));
        // The status is checked first: 503 gives -1002 despite the timeout text.
        assertEquals("-1002  err", fail(new NetworkClient.Response<>(503, "err"), new IOException("timeout")));
        // With no response, an upper-case "TIMEOUT" message still gives -1003.
        assertEquals("-1003  null", fail(null, new IOException("Read TIMEOUT")));
        // A 200 status with an exception gives -1001 and the exception's message.
        assertEquals("-1001 refused ok", fail(new NetworkClient.Response<>(200, "ok"), new IOException("refused")));
        // With neither a response nor an exception, the result is -1001 with an empty message and
        // a null body.
        assertEquals("-1001  null", fail(null, null));
    }
}
