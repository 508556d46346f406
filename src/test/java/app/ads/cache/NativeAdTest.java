/*
 * Loads native ads into a NativeAdView through AdLoader with the app's loaded and failure
 * listeners. It checks visibility, the headline, the failure log and the click-limit flow. Clicks
 * on the view reach NativeAdListener.onAdClicked, and a registered Counter collects the
 * ClickLimitReachedEvent posts.
 */
package app.ads.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import app.ads.cache.view.NativeAdView;
import app.events.ClickLimitReachedEvent;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class NativeAdTest extends AppTestBase {
    private NativeAdView view;

    @Before
    public void hideView() {
        view = new NativeAdView(app);
        // Starting hidden lets a test show that the load is what makes the view visible.
        view.setVisibility(View.GONE);
    }

    /**
     * container may be null, which NativeAdListener accepts; it then hides only the view.
     */
    private void load(View container, Runnable onLoaded) {
        new AdLoader.Builder(app, "native")
                .forNativeAd(new NativeAdLoadedListener(view, () -> {
                    onLoaded.run();
                    return Unit.INSTANCE;
                }))
                .withAdListener(new NativeAdListener(view, container))
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    @Test
    public void aLoadedNativeAdShowsInItsViewBeforeOnLoadedRuns() {
        String[] seen = {null};
        // onLoaded is expected to find the view already visible and the headline already set from
        // the ad.
        load(null, () -> seen[0] = view.getVisibility() + " " + view.headlineView.getText());
        assertEquals(View.VISIBLE + " Native ad for native", seen[0]);
    }

    @Test
    public void aFailedNativeLoadHidesTheViewAndItsContainerAndLogs() {
        System.setProperty("ads.fill", "false");
        FrameLayout container = new FrameLayout(app);
        load(container, () -> { });
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(View.GONE, container.getVisibility());
        // The failure message is expected among the logs under the Crashlytics tag.
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").stream().anyMatch(log -> log.msg.startsWith("load native ad failed")));
    }

    public static class Counter {
        public int events = 0;

        @Subscribe
        public void onLimit(ClickLimitReachedEvent event) {
            events++;
        }
    }

    @Test
    public void clicksPastTheDailyLimitPostTheEventAndBlockInterstitialsUntilTheWindowEnds() {
        AdConfig.instance.maxClickPerDay = 3;
        load(null, () -> { });
        Counter counter = new Counter();
        EventBus.getDefault().register(counter);
        try {
            AdClickTracker tracker = AdClickTracker.instance;
            // Clicks one to three only raise the count, so no event is posted yet. A count of 3
            // already blocks, though.
            for (int click = 1; click <= 3; click++) {
                view.performClick();
            }
            assertEquals(0, counter.events);
            assertTrue(tracker.isAdBlocked());
            assertFalse(InterstitialAdManager.instance.shouldShowInterstitial());
            // Clicks four and five each find the count at or above 3, so each posts one event.
            view.performClick();
            view.performClick();
            assertEquals(2, counter.events);

            // Backdating the window start past resetIntervalMs makes the next click restart the
            // window at 1. That unblocks ads and posts nothing.
            tracker.getPrefs().edit().putLong(tracker.clickTimeKey, System.currentTimeMillis() - tracker.resetIntervalMs - 1).apply();
            view.performClick();
            assertEquals(1, tracker.getClickCount());
            assertFalse(tracker.isAdBlocked());
            assertEquals(2, counter.events);
        } finally {
            // Unregistering in finally keeps the counter off the shared default bus even when an
            // assert fails.
            EventBus.getDefault().unregister(counter);
        }
    }
}
