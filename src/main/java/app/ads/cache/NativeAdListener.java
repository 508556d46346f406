/*
 * Handles load failures and clicks for one NativeAdView. A failed load logs to Crashlytics and
 * hides the view and its optional container. A click updates the click window that
 * AdClickTracker.isAdBlocked reads, and it may post ClickLimitReachedEvent on the default
 * EventBus.
 */
package app.ads.cache;

import android.content.SharedPreferences;
import android.view.View;

import app.ads.cache.view.NativeAdView;
import app.events.ClickLimitReachedEvent;
import app.util.Extensions;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NativeAdListener extends AdListener {
    public NativeAdListener(@NotNull NativeAdView nativeAdView, @Nullable View adContainer) {
        super();
        this.nativeAdView = nativeAdView;
        this.adContainer = adContainer;
    }

    @NotNull
    public final NativeAdView nativeAdView;
    /**
     * May be null when the view has no separate container.
     */
    @Nullable
    public final View adContainer;

    @Override
    public void onAdFailedToLoad(@NotNull LoadAdError adError) {
        // The string form of the error becomes part of the log line.
        FirebaseCrashlytics.getInstance().log("load native ad failed : code = " + adError);
        // Hides the ad view and, when one is given, its container as well, so neither stays
        // visible after a failed load.
        Extensions.makeGone(this.nativeAdView);
        if (this.adContainer != null) {
            Extensions.makeGone(this.adContainer);
        }
    }

    /**
     * Counts clicks in a window that starts at a click and lasts resetIntervalMs. The first click
     * ever, or the first after the window expires, restarts the window with count 1. Inside the
     * window the count always rises. ClickLimitReachedEvent is posted only when the count before
     * the click had already reached maxClickPerDay. With a limit of 3, clicks one to three post
     * nothing, and the fourth and later ones do.
     */
    @Override
    public void onAdClicked() {
        AdClickTracker tracker = AdClickTracker.instance;
        // set when the daily click limit is exceeded
        boolean shouldTrack = true;
        // The window start is read straight from the tracker's preferences because the tracker has
        // no getter for it.
        long firstClickTime = tracker.getPrefs().getLong(tracker.clickTimeKey, -1L);
        // -1 means no window has been started yet.
        if (firstClickTime < 0L) {
            // The count is 1 because this click opens the window.
            tracker.setClickCount(1);
            long currentTimeMillis = System.currentTimeMillis();
            SharedPreferences.Editor editor = tracker.getPrefs().edit();
            if (editor != null) {
                editor.putLong(tracker.clickTimeKey, currentTimeMillis);
                editor.apply();
            }
            shouldTrack = false;
        } else if (System.currentTimeMillis() - firstClickTime > tracker.resetIntervalMs) {
            tracker.setClickCount(1);
            long currentTimeMillis = System.currentTimeMillis();
            SharedPreferences.Editor editor = tracker.getPrefs().edit();
            if (editor != null) {
                editor.putLong(tracker.clickTimeKey, currentTimeMillis);
                editor.apply();
            }
            shouldTrack = false;
        } else {
            int clickCount = tracker.getClickCount();
            // Both branches add one, so the count keeps rising past the limit; the branch only
            // decides whether an event goes out. With a limit of 3, a stored 3 becomes 4 and posts
            // the event. A stored 2 becomes 3 and posts nothing, yet isAdBlocked is true from then
            // on.
            if (clickCount >= AdConfig.instance.maxClickPerDay) {
                tracker.setClickCount(clickCount + 1);
            } else {
                tracker.setClickCount(clickCount + 1);
                shouldTrack = false;
            }
        }
        if (shouldTrack) {
            EventBus.getDefault().post(new ClickLimitReachedEvent());
        }
    }
}
