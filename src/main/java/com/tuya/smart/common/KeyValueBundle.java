/*
 * Pairs a label with a list of keys and a list of values; the lists are stored and returned as
 * passed, so every holder of them shares later changes.
 */
package com.tuya.smart.common;

import java.util.List;

public class KeyValueBundle {

    private final String label;
    private final List<String> keys;
    private final List<String> values;

    public KeyValueBundle(String label, List<String> keys, List<String> values) {
        this.label = label;
        this.keys = keys;
        this.values = values;
    }

    public String getLabel() {
        return label;
    }

    public List<String> getKeys() {
        return keys;
    }

    public List<String> getValues() {
        return values;
    }
    
}
