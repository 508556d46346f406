/*
 * A typed key-value store over one SharedPreferences file, with Gson turning values to and from
 * JSON strings. AdConfig reads and writes its settings here through the shared instance, which
 * Companion.getInstance returns.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.amp.player.AmpApplication;
import com.google.gson.Gson;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The on-device store of the applied remote settings. Each value is kept as Gson JSON in the app's
 * SharedPreferences, so it survives a restart.
 */
public final class RemoteStore {
    public static final class Companion {
        public Companion() { }

        @NotNull
        public final RemoteStore getInstance() {
            // Returns the current static field, so later callers get whatever instance replaced
            // it.
            return instance;
        }
    }
    public static final Companion Companion = new Companion();
    public static RemoteStore instance = new RemoteStore();

    public final String prefsName = "remote.config.store.preference";
    private final Gson gson = new Gson();

    @NotNull
    public final SharedPreferences getPrefs() {
        return AmpApplication.Companion.getAppContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Returns the value stored under key as type, or defaultValue when the key was never put.
     */
    @Nullable
    public final Object get(@NotNull String key, @NotNull Class<?> type, @Nullable Object defaultValue) {
        String json = getPrefs().getString(key, null);
        // put with a null value stores the JSON text null, so that key then reads back as null,
        // not defaultValue.
        return json == null ? defaultValue : gson.fromJson(json, type);
    }

    public final void put(@NotNull String key, @Nullable Object value) {
        // apply writes to disk in the background, but the in-memory preferences see the value at
        // once.
        getPrefs().edit().putString(key, gson.toJson(value)).apply();
    }
}
