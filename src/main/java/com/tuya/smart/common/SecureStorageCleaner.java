package com.tuya.smart.common;

import android.content.SharedPreferences;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.Collections;
import java.util.List;

/**
 * Handles cleanup operations for secure storage systems
 */
public abstract class SecureStorageCleaner {

    /**
     * Handles an exception raised while working with the given key store and preferences
     */
    public abstract boolean handleCleanupError(Exception e, KeyStore keyStore,
                                               List<String> aliases, SharedPreferences prefs);

    /**
     * Deletes the specified keys from the key store
     */
    void deleteAliases(KeyStore keyStore, List<String> aliases) throws KeyStoreException {
        // A null store or alias list is a no-op rather than an error.
        if (keyStore == null || aliases == null) {
            return;
        }

        // Aliases not present in the store are skipped, so duplicates or stale names in the list
        // do no harm.
        for (String alias : aliases) {
            if (keyStore.containsAlias(alias)) {
                keyStore.deleteEntry(alias);
            }
        }
    }

    /**
     * Deletes all keys from the key store
     */
    void deleteAllAliases(KeyStore keyStore) throws KeyStoreException {
        if (keyStore == null) {
            return;
        }

        // The alias enumeration is copied into a list first, so deleting entries does not disturb
        // the iteration.
        for (String alias : Collections.list(keyStore.aliases())) {
            // Skips an alias that is already gone by the time it is reached.
            if (keyStore.containsAlias(alias)) {
                keyStore.deleteEntry(alias);
            }
        }
    }


    /**
     * Clears all shared preferences
     */
    void clearPreferences(SharedPreferences prefs) {
        if (prefs != null) {
            // The clear is applied asynchronously, so a read right after this call may still see
            // old values.
            prefs.edit().clear().apply();
        }
    }
}
