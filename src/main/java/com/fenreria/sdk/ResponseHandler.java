/*
 * Turns the outcome of a network request into at most one call on a ResponseCallback.
 * handleFailure maps transport or HTTP failures to negative SDK error codes. handleResponse reads
 * a JSON body and treats a code or ret field of 0 as success, handing the element to the
 * ResponseParser. Any other value is reported as an error with a message taken from the body. With
 * a null callback nothing is reported, and the parser is only used on success.
 */
package com.fenreria.sdk;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class ResponseHandler<T> {
    private final ResponseParser<T> parser;
    private final ResponseCallback<T> callback;

    public ResponseHandler(ResponseParser<T> parser, ResponseCallback<T> callback) {
        this.parser = parser;
        this.callback = callback;
    }

    /**
     * HTTP status is checked before the exception, so a 404 whose exception mentions a timeout
     * still reports -1005. For example, 503 gives -1002, no response with message "Read timeout"
     * gives -1003 (the match ignores case), and a 302 falls through to -1001.
     */
    public void handleFailure(NetworkClient.Response<String> response, Throwable e) {
        if (callback != null) {
            // A missing response yields status -1, which matches neither HTTP range, so the
            // exception alone then picks between the timeout and generic network codes.
            int statusCode = response != null ? response.code : -1;
            String responseBody = response != null ? response.body : null;

            // Phân loại lỗi dựa trên mã HTTP
            if (statusCode >= 400 && statusCode < 500) {
                // Lỗi client (400, 401, 403, 404, etc.)
                callback.onError(-1005, "", responseBody);
            } else if (statusCode >= 500 && statusCode < 600) {
                // Lỗi server (500, 502, 503, etc.)
                callback.onError(-1002, "", responseBody);
            } else if (e != null && e.getMessage() != null &&
                    e.getMessage().toLowerCase().contains("timeout")) {
                // Lỗi timeout
                callback.onError(-1003, "", responseBody);
            } else {
                // Lỗi mạng khác
                String errorMessage = e != null ? e.getMessage() : "";
                // Only this branch forwards a message; the other codes pass an empty string and
                // leave the detail to the raw body.
                callback.onError(-1001, errorMessage, responseBody);
            }
        }
    }

    public void handleResponse(String responseBody) {
        // Set just before each callback call, so the catch block can tell an exception thrown by
        // the callback from one thrown while parsing.
        boolean reported = false;
        try {
            JsonElement jsonElement = JsonParser.parseString(responseBody);
            // getAsJsonObject throws for arrays and primitives, which sends such bodies to the
            // -1000 path in the catch block.
            JsonObject jsonObject = jsonElement.getAsJsonObject();

            // 检查返回码
            int ret = -1000;
            // "code" wins over "ret" when both exist. A body with neither keeps -1000 and is
            // reported as an error with that code, and a non-numeric value throws into the catch.
            if (jsonObject.has("code")) {
                ret = jsonObject.get("code").getAsInt();
            } else if (jsonObject.has("ret")) {
                ret = jsonObject.get("ret").getAsInt();
            }

            if (ret == 0) {
                // 成功，解析数据
                if (callback != null) {
                    // The whole element, not a data field, goes to the parser. A parser exception
                    // arrives in the catch before reported is set, so it becomes a -1000 error.
                    T result = parser.parse(jsonElement);

                    // 调用回调
                    reported = true;
                    callback.onSuccess(result);
                }
            } else {
                // 错误处理
                String errorMessage = null;

                // Fields are tried in the order user_msg, message, msg, error, each only while the
                // message so far is null or empty. A field that is not a string primitive throws,
                // and the empty catch keeps whatever was found, which may be null.
                try {
                    if (jsonObject.has("user_msg")) {
                        errorMessage = jsonObject.get("user_msg").getAsString();
                    }
                    if (TextUtils.isEmpty(errorMessage) && jsonObject.has("message")) {
                        errorMessage = jsonObject.get("message").getAsString();
                    }
                    if (TextUtils.isEmpty(errorMessage) && jsonObject.has("msg")) {
                        errorMessage = jsonObject.get("msg").getAsString();
                    }
                    if (TextUtils.isEmpty(errorMessage) && jsonObject.has("error")) {
                        errorMessage = jsonObject.get("error").getAsString();
                    }
                } catch (Exception e) {
                }
                if (callback != null) {
                    reported = true;
                    callback.onError(ret, errorMessage, responseBody);
                }
            }
        } catch (Exception e) {
            // Reached for a body that is not a JSON object or a parser that throws. An exception
            // from the callback itself is passed on, so a request never reports two outcomes.
            if (reported) {
                throw e;
            }
            if (callback != null) {
                // The fixed text and the unparsed body go out with code -1000, the same code used
                // when a JSON object has no code or ret field.
                callback.onError(-1000, "Gửi yêu cầu thất bại", responseBody);
            }
        }
    }
}
