/*
 * Turns a successful response's JSON into the result given to onSuccess.
 */
package com.fenreria.sdk;

import com.google.gson.JsonElement;

interface ResponseParser<T> {
    T parse(JsonElement json);
}
