/*
 * Checks InterstitialAdManager's pacing, loading and show callback against the interstitial stamp
 * in AppPrefs and the click block in AdClickTracker. saveInterTime writes a stamp backdated by the
 * given seconds, and stampAgeSec reads it back.
 */
package app.ads.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import kotlin.Unit;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InterstitialAdManagerTest extends AppTestBase {
    private final InterstitialAdManager manager = InterstitialAdManager.instance;

    @Test
    public void interstitialIsPacedByItsIntervalAndStoppedByTheClickBlock() {
        assertTrue(manager.shouldShowInterstitial());
        // A stamp of now falls inside the interval, so no interstitial is allowed.
        AppPrefs.instance.saveInterTime(0L);
        assertFalse(manager.shouldShowInterstitial());
        // Backdating one second past the interval ends it; with an interval of 300 the stamp sits
        // 301 s back.
        AppPrefs.instance.saveInterTime(AdConfig.instance.interstitialIntervalSec + 1);
        assertTrue(manager.shouldShowInterstitial());

        AdClickTracker tracker = AdClickTracker.instance;
        // A window started now with the count at the limit makes isAdBlocked true, and that
        // outweighs the elapsed interval.
        tracker.getPrefs().edit().putLong(tracker.clickTimeKey, System.currentTimeMillis()).apply();
        tracker.setClickCount(AdConfig.instance.maxClickPerDay);
        assertFalse(manager.shouldShowInterstitial());
    }

    @Test
    public void loadHoldsTheAdAndAFailedLoadBackdatesTheStampOnlyOnline() {
        manager.loadInterstitial(app);
        InterstitialAd held = manager.interstitialAd;
        assertNotNull(held);
        System.setProperty("ads.fill", "false");
        // While an ad is held, the test expects a failing load to leave that ad in place and write
        // no stamp.
        manager.loadInterstitial(app);
        assertSame(held, manager.interstitialAd);
        assertEquals(-1, stampAgeSec(AppPrefs.instance.interTimeKey));

        manager.interstitialAd = null;
        manager.loadInterstitial(app);
        // With nothing held, the failed load backdates the stamp by interstitialFailIntervalSec
        // and clears isLoading.
        assertEquals(AdConfig.instance.interstitialFailIntervalSec, stampAgeSec(AppPrefs.instance.interTimeKey));
        assertFalse(manager.isLoading);

        AppPrefs.instance.getPrefs().edit().clear().apply();
        offline();
        // Offline, the same failure leaves no stamp.
        manager.loadInterstitial(app);
        assertEquals(-1, stampAgeSec(AppPrefs.instance.interTimeKey));
    }

    @Test
    public void aShownInterstitialIsStampedOnDismissalAndReplacedAndAFailedShowOnlyDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.loadInterstitial(activity);
        InterstitialAd ad = manager.interstitialAd;
        int[] dismissals = {0};
        // The callback is set before show so the dismissal is seen, and it counts dismissals.
        ad.setFullScreenContentCallback(new InterstitialShowCallback(manager, () -> {
            dismissals[0]++;
            return Unit.INSTANCE;
        }, activity));
        ad.show(activity);
        // Dismissal stamps the current time and loads a replacement, which must be a different ad.
        assertEquals(1, dismissals[0]);
        assertEquals(0, stampAgeSec(AppPrefs.instance.interTimeKey));
        InterstitialAd next = manager.interstitialAd;
        assertNotNull(next);
        assertNotSame(ad, next);

        // Showing the used ad again is expected to fail. That path runs the dismissal callback but
        // keeps the replacement and loads nothing.
        ad.show(activity);
        assertEquals(2, dismissals[0]);
        assertSame(next, manager.interstitialAd);
    }
}
