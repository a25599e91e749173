/*
 * Stand-in for Firebase Remote Config (a remote settings service, not rebuilt here): there is no
 * server to fetch from, so it serves the defaults the app sets. A key with no value reads as
 * false, 0 or "".
 */
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Stub rules: only "true" in any case or "1" reads as true here and any other string as false,
 * whereas Firebase also accepts "t", "yes", "y" and "on".
 */
public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig sInstance;
    private Map<String, FirebaseRemoteConfigValue> mValues = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    /**
     * Replaces every default.
     */
    public synchronized void setDefaults(Map<String, Object> defaults) {
        Map<String, FirebaseRemoteConfigValue> values = new HashMap<>();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            values.put(entry.getKey(), new Value(String.valueOf(entry.getValue())));
        }
        mValues = values;
    }

    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        return new HashMap<>(mValues);
    }

    public boolean getBoolean(String key) {
        return getValue(key).asBoolean();
    }

    public long getLong(String key) {
        return getValue(key).asLong();
    }

    public String getString(String key) {
        return getValue(key).asString();
    }

    private synchronized FirebaseRemoteConfigValue getValue(String key) {
        FirebaseRemoteConfigValue value = mValues.get(key);
        return value != null ? value : new Value("");
    }

    private static class Value implements FirebaseRemoteConfigValue {
        private final String mValue;

        Value(String value) {
            mValue = value;
        }

        @Override
        public String asString() {
            return mValue;
        }

        @Override
        public boolean asBoolean() {
            return mValue.equalsIgnoreCase("true") || mValue.equals("1");
        }

        @Override
        public long asLong() {
            try {
                return Long.parseLong(mValue);
            } catch (NumberFormatException e) {
                // An unparseable value gives 0 here; Firebase's asLong throws
                // IllegalArgumentException instead.
                return 0L;
            }
        }
    }
}
