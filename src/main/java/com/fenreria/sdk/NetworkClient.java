/*
 * Pairs an HTTP status code with a response body; ResponseHandler.handleFailure takes one,
 * possibly null.
 */
package com.fenreria.sdk;

class NetworkClient {
    static class Response<T> {
        final int code;
        final T body;

        Response(int code, T body) {
            this.code = code;
            this.body = body;
        }
    }
}
