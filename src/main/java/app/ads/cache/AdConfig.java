/*
 * Holds the ad timing, click-limit and notification-hour settings in one shared instance. The
 * constructor seeds it from values RemoteStore kept from an earlier run, and fetchRemoteConfig
 * refreshes it from Firebase Remote Config. A successful fetch checks each value, writes the
 * accepted ones both to RemoteStore and to the matching field, merges notification hours through
 * parseHours, and then invokes the callback. A failed fetch, or one whose version_code is not
 * positive, goes through retryFetch, which fetches again until adRetryCount reaches retryLimit and
 * then invokes the callback anyway. InterstitialAdManager reads fields such as
 * interstitialIntervalSec directly from this instance.
 */
package app.ads.cache;

import app.logging.Analytics;
import app.storage.RemoteStore;
import app.util.Extensions;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdConfig {
    /**
     * Built when the class is first loaded, so the constructor's RemoteStore reads run at that
     * moment and RemoteStore.Companion.getInstance() must already work by then.
     */
    public static AdConfig instance = new AdConfig();
    /**
     * Set only from RemoteStore in the constructor; fetchRemoteConfig never changes it.
     */
    public boolean adActive = false; // enable or disable show ads
    public boolean activeOnline = true;
    public int versionCode = 1;
    public String versionName = "1.0.0";

    public long rewardIntervalMin = 60; //reward value in minute
    public long openIntervalSec = 60 * 5; // interval of open app ad in second
    public long interstitialIntervalSec = 60 * 5; //inter ad interval in second
    /**
     * Used when an interstitial load fails: the last-show time is backdated by this many seconds,
     * so with the 300 s interval and 150 s here the next attempt is allowed after 150 s instead of
     * 300 s.
     */
    public long interstitialFailIntervalSec = 150; //inter ad interval in second when ad load failed

    public long openFailIntervalSec = 150; // open app ad interval in second when ad load failed

    /**
     * Counts consecutive failed fetches; retryFetch increments it, and a successful fetch or
     * reaching retryLimit sets it back to 0.
     */
    public int adRetryCount = 0;
    /**
     * With a limit of 5, the first fetch plus four retries run before retryFetch gives up and
     * invokes the callback.
     */
    public final int retryLimit = 5;

    /**
     * Replaced by the stored list in the constructor and then extended in place by parseHours
     * after each successful fetch.
     */
    public HourList hourList;

    //update apk setting variables
    public int forceUpdateVersion = 0;

    /**
     * Overwritten from RemoteStore (default 5); remote values below 3 are raised to 3.
     */
    public int maxClickPerDay = 3;

    public int keyRate = 5;

    /**
     * Each setting goes through the same three steps: read the key from RemoteStore with a typed
     * default, write the result back under the same key, then copy it into the field, so the
     * initializers above are replaced for every key read here.
     */
    public AdConfig() {
        HourList defaultHours = new HourList();
        // Seeds hour 20; this list is dropped when the stored list is assigned further down.
        Extensions.addIfAbsent(defaultHours.hours, 20, new HourMatcher(20));
        hourList = defaultHours;

        // restore the values stored from the last remote config fetch
        boolean adActiveValue = (Boolean) RemoteStore.Companion.getInstance().get("ad_active_version", boolean.class, Boolean.FALSE);
        RemoteStore.Companion.getInstance().put("ad_active_version", adActiveValue);
        adActive = adActiveValue;

        boolean activeOnlineValue = (Boolean) RemoteStore.Companion.getInstance().get("active_active_online", boolean.class, Boolean.TRUE);
        RemoteStore.Companion.getInstance().put("active_active_online", activeOnlineValue);
        activeOnline = activeOnlineValue;

        // On a first launch versionCode becomes 11, the default passed here, rather than the
        // field's initial 1.
        int versionCodeValue = ((Number) RemoteStore.Companion.getInstance().get("version_code", int.class, 11)).intValue();
        RemoteStore.Companion.getInstance().put("version_code", versionCodeValue);
        versionCode = versionCodeValue;

        long rewardIntervalValue = ((Number) RemoteStore.Companion.getInstance().get("interval_reward_ad_min", long.class, 60L)).longValue();
        RemoteStore.Companion.getInstance().put("interval_reward_ad_min", rewardIntervalValue);
        rewardIntervalMin = rewardIntervalValue;

        long openIntervalValue = ((Number) RemoteStore.Companion.getInstance().get("interval_open_ad_sec", long.class, 300L)).longValue();
        RemoteStore.Companion.getInstance().put("interval_open_ad_sec", openIntervalValue);
        openIntervalSec = openIntervalValue;

        long interstitialIntervalValue = ((Number) RemoteStore.Companion.getInstance().get("interval_inter_ad_sec", long.class, 300L)).longValue();
        RemoteStore.Companion.getInstance().put("interval_inter_ad_sec", interstitialIntervalValue);
        interstitialIntervalSec = interstitialIntervalValue;

        long interstitialFailIntervalValue = ((Number) RemoteStore.Companion.getInstance().get("interval_inter_ad_fail_sec", long.class, 150L)).longValue();
        RemoteStore.Companion.getInstance().put("interval_inter_ad_fail_sec", interstitialFailIntervalValue);
        interstitialFailIntervalSec = interstitialFailIntervalValue;

        long openFailIntervalValue = ((Number) RemoteStore.Companion.getInstance().get("interval_open_ad_fail_sec", long.class, 150L)).longValue();
        RemoteStore.Companion.getInstance().put("interval_open_ad_fail_sec", openFailIntervalValue);
        openFailIntervalSec = openFailIntervalValue;

        int forceUpdateValue = ((Number) RemoteStore.Companion.getInstance().get("force_update_app_11", int.class, 0)).intValue();
        RemoteStore.Companion.getInstance().put("force_update_app_11", forceUpdateValue);
        forceUpdateVersion = forceUpdateValue;

        // The default is a fresh HourList holding only 20; whatever list is read back replaces the
        // one built at the top.
        HourList storedHours = (HourList) RemoteStore.Companion.getInstance().get("hour_show_notification", HourList.class, new HourList(new ArrayList<>(Arrays.asList(20))));
        RemoteStore.Companion.getInstance().put("hour_show_notification", storedHours);
        hourList = storedHours;

        int maxClickValue = ((Number) RemoteStore.Companion.getInstance().get("max_click_per_day", int.class, 5)).intValue();
        RemoteStore.Companion.getInstance().put("max_click_per_day", maxClickValue);
        maxClickPerDay = maxClickValue;

        int keyRateValue = ((Number) RemoteStore.Companion.getInstance().get("key_rate_of_item", int.class, 5)).intValue();
        RemoteStore.Companion.getInstance().put("key_rate_of_item", keyRateValue);
        keyRate = keyRateValue;

        boolean topChartValue = (Boolean) RemoteStore.Companion.getInstance().get("active_top_chart", boolean.class, Boolean.FALSE);
        RemoteStore.Companion.getInstance().put("active_top_chart", topChartValue);
    }

    /**
     * Mutable holder for notification hours; parseHours adds to the hours list in place rather
     * than swapping in a new list.
     */
    public static final class HourList {
        public HourList(@NotNull ArrayList<Integer> hours) {
            this.hours = hours;
        }

        public HourList() {
            this(new ArrayList<>());
        }

        @NotNull
        public ArrayList<Integer> hours;
    }

    /**
     * Splits input on "-" and keeps each piece that parses as an int, so "8-12-x-20" yields 8, 12
     * and 20 and an empty string yields nothing. Each hour is then passed to
     * Extensions.addIfAbsent together with the current hourList's list and a HourMatcher for that
     * hour; the list object itself is never replaced.
     */
    public static final void parseHours(@NotNull AdConfig adConfig, @NotNull String input) {
        try {
            Iterable<String> items = StringsKt.split(input, new String[]{"-"}, false, 0);
            ArrayList<Integer> hourArray = new ArrayList<>();
            for(String item: items) {
                Integer h = StringsKt.toIntOrNull(item);
                if (h != null) {
                    hourArray.add(h);
                }
            }
            HourList hours = adConfig.hourList;
            for (int hour : hourArray) {
                Extensions.addIfAbsent(hours.hours, hour, new HourMatcher(hour));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Called from both failure branches of fetchRemoteConfig. The count is incremented first, so
     * the fifth consecutive failure (count 5, not below retryLimit) resets the count and reports
     * completion through the callback instead of fetching again.
     */
    public static final void retryFetch(@NotNull AdConfig adConfig, @Nullable Function0<Unit> callback) {
        adConfig.adRetryCount++;
        if(adConfig.adRetryCount < adConfig.retryLimit) {
            adConfig.fetchRemoteConfig(callback);
        } else {
            adConfig.adRetryCount = 0;
            if (callback != null) {
                callback.invoke();
            }
        }
    }

    public final void fetchRemoteConfig(@Nullable Function0<Unit> callback) {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // 900 is the minimum fetch interval in seconds: a fetch within 15 minutes of the last
        // successful one is answered from Firebase's cache rather than the server.
        remoteConfig.fetch(900L).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NotNull Task<Void> task) {
                if (task.isSuccessful()) {
                    FirebaseRemoteConfig.getInstance().activate();
                    final long version = FirebaseRemoteConfig.getInstance().getLong("version_code");
                    final long rewardInterval = FirebaseRemoteConfig.getInstance().getLong("interval_reward_ad_min");
                    final long openInterval = FirebaseRemoteConfig.getInstance().getLong("interval_open_ad_sec");
                    final long interstitialInterval = FirebaseRemoteConfig.getInstance().getLong("interval_inter_ad_sec");
                    final long interFailInterval = FirebaseRemoteConfig.getInstance().getLong("interval_inter_ad_fail_sec");

                    final String hourString = FirebaseRemoteConfig.getInstance().getString("hour_show_notification");
                    final long forceUpdate = FirebaseRemoteConfig.getInstance().getLong("force_update_app_11");
                    final long maxClickPerDay = FirebaseRemoteConfig.getInstance().getLong("max_click_per_day");

                    final long keyRate = FirebaseRemoteConfig.getInstance().getLong("key_rate_of_item");

                    // The remote key ends in _11 but the value is stored under
                    // "active_active_online", the key the constructor reads.
                    final long activeOnline = FirebaseRemoteConfig.getInstance().getLong("active_active_online_11");

                    final long openFailInterval = FirebaseRemoteConfig.getInstance().getLong("interval_open_ad_fail_sec");

                    final long topChartActive = FirebaseRemoteConfig.getInstance().getLong("active_top_chart_11");

                    // A positive version_code is taken as the sign that real values arrived; a key
                    // with no server or default value reads as 0, which sends the fetch to
                    // retryFetch.
                    if (version > 0) {
                        try {
                            int versionValue = (int) version;
                            RemoteStore.Companion.getInstance().put("version_code", versionValue);
                            AdConfig.this.versionCode = versionValue;
                            // Intervals of 10 or less, including the 0 of an absent key, are
                            // ignored and the previous value is kept; for example, 300 from the
                            // server replaces the stored value but 5 does not.
                            if (rewardInterval > 10) {
                                RemoteStore.Companion.getInstance().put("interval_reward_ad_min", rewardInterval);
                                AdConfig.this.rewardIntervalMin = rewardInterval;
                            }
                            if (openInterval > 10) {
                                RemoteStore.Companion.getInstance().put("interval_open_ad_sec", openInterval);
                                AdConfig.this.openIntervalSec = openInterval;
                            }
                            if (interstitialInterval > 10) {
                                RemoteStore.Companion.getInstance().put("interval_inter_ad_sec", interstitialInterval);
                                AdConfig.this.interstitialIntervalSec = interstitialInterval;
                            }

                            if (interFailInterval > 10) {
                                RemoteStore.Companion.getInstance().put("interval_inter_ad_fail_sec", interFailInterval);
                                AdConfig.this.interstitialFailIntervalSec = interFailInterval;
                            }

                            if (openFailInterval > 10) {
                                RemoteStore.Companion.getInstance().put("interval_open_ad_fail_sec", openFailInterval);
                                AdConfig.this.openFailIntervalSec = openFailInterval;
                            }

                            // set apk version for any force update
                            int forceVersion = (int) forceUpdate;
                            // Unlike the intervals, this is stored with no lower bound, so an
                            // absent key sets forceUpdateVersion to 0.
                            RemoteStore.Companion.getInstance().put("force_update_app_11", forceVersion);
                            AdConfig.this.forceUpdateVersion = forceVersion;

                            // parse show notification hours
                            parseHours(AdConfig.this, hourString);

                            // set max add accept per day
                            int perDay = Math.max(3, (int) maxClickPerDay);
                            // The Math.max above floors the limit at 3: a remote 1 becomes 3, a
                            // remote 8 stays 8, and an absent key (0) becomes 3.
                            RemoteStore.Companion.getInstance().put("max_click_per_day", perDay);
                            AdConfig.this.maxClickPerDay = perDay;

                            // key rate of transaction
                            int rate = Math.max(3, (int) keyRate);
                            // keyRate gets the same floor of 3 as maxClickPerDay.
                            RemoteStore.Companion.getInstance().put("key_rate_of_item", rate);
                            AdConfig.this.keyRate = rate;

                            // Only the exact value 1 turns this on; 0, 2 or an absent key all
                            // store false.
                            boolean online = activeOnline == 1L;
                            RemoteStore.Companion.getInstance().put("active_active_online", online);
                            AdConfig.this.activeOnline = online;

                            RemoteStore.Companion.getInstance().put("active_top_chart", topChartActive == 1L);
                            // Resetting here gives a later fetchRemoteConfig call a full set of
                            // retries.
                            AdConfig.this.adRetryCount = 0;

                            Analytics.log();
                            Analytics.log();
                            Analytics.log();
                            Analytics.log();
                            Analytics.log();
                            Analytics.log();
                            Analytics.log();
                            Analytics.log();
                            Analytics.log();
                            Analytics.log();
                            Analytics.log();
                            Analytics.log();
                            Analytics.log();
                            Analytics.log();
                            Analytics.log();
                            Analytics.log();

                            // Reached only after every accepted value above has been stored and
                            // parseHours has run.
                            if (callback != null) {
                                callback.invoke();
                            }
                        } catch (Exception e) {
                            // failures while applying the fetched values are ignored
                        }
                    } else {
                        retryFetch(AdConfig.this, callback);
                    }
                } else {
                    // A failed fetch retries right away through retryFetch, which calls
                    // fetchRemoteConfig again.
                    retryFetch(AdConfig.this, callback);
                }
            }
        });
    }

}
