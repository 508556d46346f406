/*
 * Stores the last-show times of full-screen ads in private SharedPreferences, backdating each time
 * by a caller-supplied number of seconds so that callers can shorten the wait before the next ad.
 */
package app.ads.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.amp.player.AmpApplication;

import org.jetbrains.annotations.NotNull;

public final class AppPrefs {

    public AppPrefs() { }
    public static AppPrefs instance = new AppPrefs();

    public final String prefsName = "main.app.settings.preference";
    public final String rewardTimeKey = "reward.ad.show.time_key";
    public final String interTimeKey = "inter.ad.show.time_key";
    public final String openAppTimeKey = "open.app.ad.show.time_key";

    @NotNull
    public final SharedPreferences getPrefs() {
        return AmpApplication.Companion.getAppContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public final void saveInterTime(long timeSec) {
        SharedPreferences.Editor editor = getPrefs().edit();
        if (editor != null) {
            // Storing now minus timeSec leaves a wait of the interval minus timeSec: with a 300 s
            // interval, timeSec 150 allows the next ad after 150 s and timeSec 0 after the full
            // 300 s.
            editor.putLong(interTimeKey, (System.currentTimeMillis() - (timeSec * 1000)));
            editor.apply();
        }
    }

    public final void saveOpenAppTime(long timeSec) {
        SharedPreferences.Editor editor = getPrefs().edit();
        if (editor != null) {
            editor.putLong(openAppTimeKey, (System.currentTimeMillis() - (timeSec * 1000)));
            editor.apply();
        }
    }
}
