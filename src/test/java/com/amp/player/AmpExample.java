/*
 * Runs the app's ad flow once under Robolectric against the stub SDK and prints each outcome; it
 * asserts nothing. It reads AdConfig after the main looper has run, shows the interstitial that
 * InterstitialAdManager already holds, then loads and shows app-open and rewarded ads. Last, it
 * loads a native ad and clicks its view until a ClickLimitReachedEvent arrives. The stubs call
 * load callbacks before load returns, so each step can read its result on the next line without
 * idling the looper. The limitEvents counter is the only state shared between the subscriber and
 * the click loop.
 */
package com.amp.player;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import app.ads.cache.AdClickTracker;
import app.ads.cache.AdConfig;
import app.ads.cache.AppOpenHolder;
import app.ads.cache.AppOpenLoadCallback;
import app.ads.cache.InterstitialAdManager;
import app.ads.cache.InterstitialShowCallback;
import app.ads.cache.NativeAdListener;
import app.ads.cache.NativeAdLoadedListener;
import app.ads.cache.RewardEarnedListener;
import app.ads.cache.RewardedHolder;
import app.ads.cache.view.NativeAdView;
import app.events.ClickLimitReachedEvent;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: plays the app's screen against the stand-ins, printing what each step did.
 * mvn -q test -Dtest=AmpExample -Dremote.config.file=stubs/remote_config.properties
 */
@RunWith(RobolectricTestRunner.class)
public class AmpExample {
    /**
     * Counts ClickLimitReachedEvent deliveries; the click loop below stops as soon as this leaves
     * 0.
     */
    private int limitEvents = 0;

    /**
     * EventBus delivers this only while the test is registered, and in its default POSTING mode it
     * runs on whatever thread posts the event.
     */
    @Subscribe
    public void onLimit(ClickLimitReachedEvent event) {
        limitEvents++;
    }

    /**
     * Returns Unit.INSTANCE so the lambdas below, each ending in a call to say, can stand where a
     * Kotlin function returning Unit is expected.
     */
    private static Unit say(String line) {
        System.out.println(line);
        return Unit.INSTANCE;
    }

    @Test
    public void run() {
        shadowOf(getMainLooper()).idle(); // the start's settings fetch completes
        AdConfig config = AdConfig.instance;
        say("settings applied: version " + config.versionCode + ", interstitial every "
                + config.interstitialIntervalSec + " s, " + config.maxClickPerDay + " clicks a day, notification hours "
                + config.hourList.hours);

        // setup() drives the activity through create, start and resume, so the ads get a live
        // Activity to load and show with.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdRequest request = new AdRequest.Builder().build();
        InterstitialAdManager manager = InterstitialAdManager.instance;
        // The next line dereferences this field, so a null here ends the test with
        // NullPointerException instead of a printed line.
        say("interstitial preloaded: " + (manager.interstitialAd != null));
        manager.interstitialAd.setFullScreenContentCallback(new InterstitialShowCallback(manager,
                () -> say("interstitial dismissed; may show again now: " + manager.shouldShowInterstitial()), activity));
        // The stub shows and dismisses in one call, so whatever InterstitialShowCallback does on
        // dismissal, including any print, has finished before show returns.
        manager.interstitialAd.show(activity);
        say("next interstitial loaded: " + (manager.interstitialAd != null));

        AppOpenHolder appOpen = new AppOpenHolder();
        AppOpenAd.load(activity, "app-open-unit", request, new AppOpenLoadCallback(appOpen,
                () -> say("app open ad closed, shown: " + appOpen.shown), activity));

        RewardedHolder rewarded = new RewardedHolder();
        // Without a fill, only the default no-op onAdFailedToLoad runs, rewarded.ad stays null and
        // the show below throws NullPointerException.
        RewardedAd.load(activity, "rewarded-unit", request, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewarded.ad = ad;
            }
        });
        rewarded.ad.show(activity, new RewardEarnedListener(rewarded, () -> say("reward earned")));
        // The stub runs the reward before the dismiss callback, so anything RewardEarnedListener
        // or the ad callbacks do to rewarded.ad has already happened here.
        say("rewarded ad released: " + (rewarded.ad == null));

        NativeAdView view = new NativeAdView(activity);
        // In the stub, a filled load hands the native ad to NativeAdLoadedListener, and its clicks
        // go to NativeAdListener's onAdClicked.
        new AdLoader.Builder(activity, "native-unit")
                .forNativeAd(new NativeAdLoadedListener(view, () -> say("native ad shown: " + view.headlineView.getText())))
                .withAdListener(new NativeAdListener(view, null))
                .build()
                .loadAd(request);
        // Registered only after the loads, so only events posted from the clicks below are
        // counted.
        EventBus.getDefault().register(this);
        int clicks = 0;
        // The cap of 100 keeps a limit that never fires from hanging the test; in that case clicks
        // ends at 100 with limitEvents still 0.
        while (limitEvents == 0 && clicks < 100) {
            view.performClick();
            clicks++;
        }
        say("click limit event after " + clicks + " clicks; ads blocked: " + AdClickTracker.instance.isAdBlocked());
        // EventBus.getDefault() is shared across the process, so without this a later event would
        // still reach this test instance.
        EventBus.getDefault().unregister(this);
    }
}
