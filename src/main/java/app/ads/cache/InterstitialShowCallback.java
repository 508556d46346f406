/*
 * Reacts to a shown interstitial's full-screen events. It drops the manager's reference once the
 * ad shows, and on dismissal it records the show time, runs onDismiss and starts loading the next
 * ad.
 */
package app.ads.cache;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class InterstitialShowCallback extends FullScreenContentCallback {

    public InterstitialShowCallback(InterstitialAdManager manager, Function0<Unit> onDismiss, Activity context) {
        super();
        this.manager = manager;
        this.onDismiss = onDismiss;
        this.activity = context;
    }

    public final InterstitialAdManager manager;

    @NotNull
    public final Function0<Unit> onDismiss;

    @NotNull
    public final Activity activity;

    @Override
    public void onAdDismissedFullScreenContent() {
        AppPrefs.instance.saveInterTime(0L);
        // Clearing the reference before loadInterstitial matters, since that method does nothing
        // while an ad is held.
        this.manager.interstitialAd = null;
        this.onDismiss.invoke();
        this.manager.loadInterstitial(this.activity);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NotNull AdError adError) {
        // Only the caller's continuation runs here; the stored time and the held ad are left as
        // they were.
        this.onDismiss.invoke();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        this.manager.interstitialAd = null;
    }

    @Override
    public void onAdImpression() {
    }
}
