/*
 * String key-value store contract. It offers plain, code-tagged and extra-tagged puts, get-style
 * lookups, and boolean presence checks that take default values.
 */
package com.tuya.smart.common;

public interface KeyValueStore {
    void put(String key, String value);
    void putWithCode(String key, String value, int key1, String code);
    void putWithExtra(String key, String value, String extra);
    boolean hasValue(String value, int defaultValue);
    boolean hasValueAt(String key, int pos, int defaultValue);
    String get(String key);
    void set(String key, String value);
    String lookup(String key);
}
