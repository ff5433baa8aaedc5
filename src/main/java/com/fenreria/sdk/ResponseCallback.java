/*
 * Receives one handled response: the parsed result, or an error code, message and raw body.
 */
package com.fenreria.sdk;

interface ResponseCallback<T> {
    void onSuccess(T result);

    void onError(int code, String message, String responseBody);
}
