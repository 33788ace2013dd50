// Stand-in for Wilddog's com.wilddog.client.DataSnapshot (the SDK is not served by any registry).
package com.wilddog.client;

/**
 * A copy of the value at a path: a Map of children, a List, a String, a Long, a Double, a Boolean,
 * or null when nothing is there.
 */
public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    /**
     * The value as that type; a value of another type throws ClassCastException.
     */
    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(value);
    }
}
