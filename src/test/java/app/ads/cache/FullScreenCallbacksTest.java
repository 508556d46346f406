/*
 * Runs the app open and rewarded callbacks through the SDK load and show calls as they behave
 * here, where loading and showing finish inside the call. Each app open callback gets a fresh
 * AppOpenHolder and counts closings. The tests check the closing count together with the age of
 * the open-ad stamp.
 */
package app.ads.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class FullScreenCallbacksTest extends AppTestBase {
    private final AdRequest request = new AdRequest.Builder().build();
    private Activity activity;
    /**
     * Counts onClosed runs across every callback a test creates.
     */
    private int closings = 0;

    @Before
    public void openActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private AppOpenLoadCallback appOpenCallback() {
        return new AppOpenLoadCallback(new AppOpenHolder(), () -> {
            closings++;
            return Unit.INSTANCE;
        }, activity);
    }

    private long openStampAge() {
        return stampAgeSec(AppPrefs.instance.openAppTimeKey);
    }

    @Test
    public void anAppOpenAdIsShownOnceStampedAndClosedOnce() {
        AppOpenLoadCallback callback = appOpenCallback();
        // Load, show and dismissal all finish inside this call, so the stamp written on show is 0
        // s old and onClosed has run once.
        AppOpenAd.load(activity, "app-open", request, callback);
        assertTrue(callback.flag.shown);
        assertEquals(1, closings);
        assertEquals(0, openStampAge());
        // Loading again with the same callback closes nothing more, because flag.shown is already
        // set.
        AppOpenAd.load(activity, "app-open", request, callback);
        assertEquals(1, closings);
    }

    @Test
    public void aFailedAppOpenShowOrLoadClosesOnceAndBackdatesTheStampOnlyOnline() {
        AppOpenAd[] shown = {null};
        AppOpenAd.load(activity, "app-open", request, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                shown[0] = ad;
            }
        });
        // Showing the ad here uses it up; the test expects the second show, made through the
        // callback below, to fail.
        shown[0].show(activity);
        appOpenCallback().onAdLoaded(shown[0]);
        assertEquals(1, closings);
        // The failed show backdates the stamp by exactly openFailIntervalSec.
        assertEquals(AdConfig.instance.openFailIntervalSec, openStampAge());

        // Clearing the preferences removes the stamp, so the next check sees only what the failed
        // load writes.
        AppPrefs.instance.getPrefs().edit().clear().apply();
        // With fill off, the load fails while the device is online, so it closes once and
        // backdates the stamp the same way.
        System.setProperty("ads.fill", "false");
        AppOpenAd.load(activity, "app-open", request, appOpenCallback());
        assertEquals(2, closings);
        assertEquals(AdConfig.instance.openFailIntervalSec, openStampAge());

        AppPrefs.instance.getPrefs().edit().clear().apply();
        offline();
        AppOpenAd.load(activity, "app-open", request, appOpenCallback());
        assertEquals(3, closings);
        // Offline, the failed load still closes but writes no stamp, so the age reads -1.
        assertEquals(-1, openStampAge());
    }

    @Test
    public void anEarnedRewardRunsTheCallbackStoresTheRewardTimeAndClearsTheHolder() {
        RewardedHolder holder = new RewardedHolder();
        RewardedAd.load(activity, "rewarded", request, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                holder.ad = ad;
            }
        });
        int[] earned = {0};
        // The reward is earned during show, so all three effects are checked right after it.
        holder.ad.show(activity, new RewardEarnedListener(holder, () -> {
            earned[0]++;
            return Unit.INSTANCE;
        }));
        assertEquals(1, earned[0]);
        assertEquals(0, stampAgeSec(AppPrefs.instance.rewardTimeKey));
        assertNull(holder.ad);
    }
}
