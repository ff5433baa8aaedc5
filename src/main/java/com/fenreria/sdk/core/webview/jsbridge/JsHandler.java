package com.fenreria.sdk.core.webview.jsbridge;

import java.lang.reflect.Method;

/**
 * A group of methods that a page calls by their {@link JsMethod} names.
 */
public abstract class JsHandler {

    /**
     * The method that carries the name, or null.
     */
    public Method findMethod(String name) {
        for (Method method : getClass().getMethods()) {
            JsMethod annotation = method.getAnnotation(JsMethod.class);
            if (annotation != null && annotation.name().equals(name)) {
                return method;
            }
        }
        return null;
    }
}
