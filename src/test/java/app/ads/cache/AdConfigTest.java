/*
 * Checks how AdConfig keeps its settings in RemoteStore and applies a published remote config.
 * Each test starts from fresh singletons set up by AppTestBase and publishes config text through a
 * temp file. It then calls fetchRemoteConfig with a counting callback and drives the main looper.
 * The asserts cover both the live AdConfig.instance and a new AdConfig built from what was stored.
 */
package app.ads.cache;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import app.storage.RemoteStore;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;

public class AdConfigTest extends AppTestBase {
    /**
     * The same RemoteStore instance that AdConfig reads and writes.
     */
    private final RemoteStore store = RemoteStore.Companion.getInstance();
    private int callbacks = 0;

    /**
     * Each callback run adds one to callbacks, so a test can assert it ran exactly once.
     */
    private void fetch() {
        AdConfig.instance.fetchRemoteConfig(() -> {
            callbacks++;
            return Unit.INSTANCE;
        });
    }

    @Test
    public void firstLaunchStoresDefaultsAndTheNextLaunchReadsWhatWasStored() {
        // With no published config, the first start is expected to have stored version 11, a click
        // limit of 5 and notification hour 20.
        assertEquals(11, store.get("version_code", int.class, 0));
        assertEquals(5, store.get("max_click_per_day", int.class, 0));
        assertEquals(List.of(20), ((AdConfig.HourList) store.get("hour_show_notification", AdConfig.HourList.class, null)).hours);

        store.put("version_code", 30);
        store.put("interval_inter_ad_sec", 600L);
        store.put("active_active_online", false);
        store.put("hour_show_notification", new AdConfig.HourList(new ArrayList<>(List.of(7, 21))));
        // A new AdConfig reads what was stored, so it stands in for the next launch. The stored
        // values, such as 600 for interval_inter_ad_sec and false for active_active_online, must
        // come back unchanged.
        AdConfig restarted = new AdConfig();
        assertEquals(30, restarted.versionCode);
        assertEquals(600L, restarted.interstitialIntervalSec);
        assertFalse(restarted.activeOnline);
        assertEquals(List.of(7, 21), restarted.hourList.hours);
    }

    @Test
    public void fetchAppliesAndStoresThePublishedConfigByItsRulesThenRunsTheCallbackOnce() throws Exception {
        // A mix of usable and unusable entries; the asserts below give the expected outcome of
        // each one.
        publish("version_code=12\ninterval_reward_ad_min=10\ninterval_open_ad_sec=400\ninterval_inter_ad_fail_sec=90\n"
                + "interval_open_ad_fail_sec=soon\nmax_click_per_day=1\nkey_rate_of_item=7\nactive_active_online_11=2\n"
                + "active_top_chart_11=1\nhour_show_notification=8-x-20\n");
        fetch();
        // Idling the main looper lets the fetch finish before callbacks is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, callbacks);

        AdConfig config = AdConfig.instance;
        assertEquals(12, config.versionCode);
        // Expected outcomes: reward interval 10 becomes 60, and the interstitial interval stays
        // 300 because none was published. The unreadable value soon leaves 150. Limit 1 becomes 3.
        // active_active_online_11=2 reads as false. 8-x-20 adds 8 after the kept 20.
        assertEquals(60L, config.rewardIntervalMin);
        assertEquals(400L, config.openIntervalSec);
        assertEquals(300L, config.interstitialIntervalSec);
        assertEquals(90L, config.interstitialFailIntervalSec);
        assertEquals(150L, config.openFailIntervalSec);
        assertEquals(3, config.maxClickPerDay);
        assertEquals(7, config.keyRate);
        assertFalse(config.activeOnline);
        assertEquals(List.of(20, 8), config.hourList.hours);
        // active_top_chart_11=1 is expected to be stored as true under the plain key
        // active_top_chart.
        assertEquals(true, store.get("active_top_chart", boolean.class, false));

        // A new instance shows that the applied values were also written to the store.
        AdConfig restarted = new AdConfig();
        assertEquals(12, restarted.versionCode);
        assertEquals(400L, restarted.openIntervalSec);
        assertEquals(3, restarted.maxClickPerDay);
        assertFalse(restarted.activeOnline);
    }

    @Test
    public void aFailedOrUnusableFetchRunsFiveFetchesThenTheCallbackOnce() throws Exception {
        // null publishes nothing. The version_code=0 config is expected to be ignored as a whole,
        // including its limit of 9.
        for (String config : new String[] {null, "version_code=0\nmax_click_per_day=9\n"}) {
            if (config != null) {
                publish(config);
            }
            callbacks = 0;
            int fetches = 0;
            fetch();
            // Runs main-looper tasks one at a time until the callback fires, capped at 10 so the
            // loop always ends. The count of tasks is the number of fetch attempts, which the test
            // expects to be 5.
            while (callbacks == 0 && fetches < 10) {
                shadowOf(getMainLooper()).runOneTask();
                fetches++;
            }
            shadowOf(getMainLooper()).idle();
            assertEquals(5, fetches);
            assertEquals(1, callbacks);
            // After the fetch gives up, the retry counter is expected back at 0 and the click
            // limit at its default of 5.
            assertEquals(0, AdConfig.instance.adRetryCount);
            assertEquals(5, AdConfig.instance.maxClickPerDay);
        }
    }
}
