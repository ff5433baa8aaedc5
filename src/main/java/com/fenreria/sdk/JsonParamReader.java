package com.fenreria.sdk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class JsonParamReader {
    /**
     * The value as a string, or defaultValue where json is null or the key holds no primitive.
     */
    static String getString(JsonObject json, String key, String defaultValue) {
        JsonElement value = json != null ? json.get(key) : null;
        return value != null && value.isJsonPrimitive() ? value.getAsString() : defaultValue;
    }
}
