/*
 * Keeps an ad click window in its own SharedPreferences file. NativeAdListener starts the window
 * and raises the count on each click, and isAdBlocked reads both stored values to decide whether
 * the daily click limit is in force.
 */
package app.ads.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.amp.player.AmpApplication;

import org.jetbrains.annotations.NotNull;

/**
 * The daily ad click window: clickTimeKey holds when it started, clickCountKey the clicks in it.
 */
public final class AdClickTracker {

    public AdClickTracker() { }
    /**
     * The preference file holds the state, so every instance sees the same window and count.
     */
    public static AdClickTracker instance = new AdClickTracker();

    public final String prefsName = "ad.click.tracker.preference";
    public final String clickTimeKey = "ad.click.window.time_key";
    public final String clickCountKey = "ad.click.count_key";
    /**
     * 24 hours, or 86,400,000 ms.
     */
    public final long resetIntervalMs = 24 * 60 * 60 * 1000L;

    @NotNull
    public final SharedPreferences getPrefs() {
        return AmpApplication.Companion.getAppContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public final int getClickCount() {
        return getPrefs().getInt(clickCountKey, 0);
    }

    public final void setClickCount(int count) {
        getPrefs().edit().putInt(clickCountKey, count).apply();
    }

    /**
     * True while the window that started at clickTimeKey lasts and its count has reached
     * maxClickPerDay.
     */
    public final boolean isAdBlocked() {
        // -1 means no window has started, which never blocks. With a limit of 3: a window started
        // 10 h ago with count 3 gives true, and one started 25 h ago gives false. At exactly 24 h
        // the result is still true, which matches onAdClicked: it restarts the window only once
        // the age is past resetIntervalMs.
        long windowStart = getPrefs().getLong(clickTimeKey, -1L);
        return windowStart >= 0L
                && System.currentTimeMillis() - windowStart <= resetIntervalMs
                && getClickCount() >= AdConfig.instance.maxClickPerDay;
    }
}
