/*
 * Full-screen callback for one shown app open ad. It holds the AppOpenLoadCallback so it can reach
 * onClosed. A show stamps the current time, a failed show backdates the stamp, and a dismissal
 * only closes.
 */
package app.ads.cache;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import org.jetbrains.annotations.NotNull;

/**
 * Full-screen events for the app open ad loaded by AppOpenLoadCallback. Both the dismiss and
 * failed-show paths call the parent's onClosed.
 */
public final class AppOpenShowCallback extends FullScreenContentCallback {
    public AppOpenShowCallback(@NotNull AppOpenLoadCallback callback) {
        super();
        this.parent = callback;
    }

    @NotNull
    public final AppOpenLoadCallback parent;

    @Override
    public void onAdDismissedFullScreenContent() {
        // No stamp is written here, because the show event already wrote one.
        parent.onClosed.invoke();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NotNull AdError adError) {
        // Backdates the openAppTimeKey stamp by openFailIntervalSec, so the next attempt waits
        // only the remaining part of the interval.
        AppPrefs.instance.saveOpenAppTime(AdConfig.instance.openFailIntervalSec);
        parent.onClosed.invoke();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Stamping the current time on show restarts the interval from that moment.
        AppPrefs.instance.saveOpenAppTime(0L);
    }

    /**
     * Impressions need no action.
     */
    @Override
    public void onAdImpression() {
    }
}
