package io.flutter.plugin.common;

import java.util.Map;

/** Stand-in of the Flutter engine's method call: a method name and its arguments (a map, or null). */
public final class MethodCall {

    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The argument of that key; null when the arguments are no map or lack it. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments instanceof Map) {
            return (T) ((Map<?, ?>) arguments).get(key);
        }
        return null;
    }
}
