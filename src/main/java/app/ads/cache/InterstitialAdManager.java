/*
 * Keeps at most one loaded interstitial and decides when one may be shown. loadInterstitial starts
 * a load only when no ad is held and none is loading, guarded by interstitialAd and isLoading.
 * When a load fails while a network is available, it backdates the stored show time by AdConfig's
 * fail interval so the next attempt comes sooner. shouldShowInterstitial compares the time since
 * that stored show time with AdConfig's interstitial interval.
 */
package app.ads.cache;

import android.content.Context;

import androidx.annotation.NonNull;

import app.util.Extensions;

import com.amp.player.AmpApplication;
import com.amp.player.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InterstitialAdManager {

    public static InterstitialAdManager instance = new InterstitialAdManager();
    @Nullable
    public InterstitialAd interstitialAd = null;

    public boolean isLoading = false;

    public final boolean shouldShowInterstitial() {
        if (AdClickTracker.instance.isAdBlocked()) {
            return false;
        } else {
            AppPrefs prefs = AppPrefs.instance;
            // -1 means no interstitial time has been saved yet, which allows an ad at once.
            long showTime = prefs.getPrefs().getLong(prefs.interTimeKey, -1L);
            if (showTime < 0) {
                return true;
            } else {
                long interval = AdConfig.instance.interstitialIntervalSec * 1000L;
                // abs makes a stored time ahead of the clock count as elapsed too; with a 300 s
                // interval, a gap of 301 s returns true and one of exactly 300 s returns false.
                long gap = Math.abs(System.currentTimeMillis() - showTime);
                return gap > interval;
            }
        }

    }

    public final void loadInterstitial(@NotNull Context context) {
        if (this.interstitialAd == null && !this.isLoading) {
            this.isLoading = true;

            AdRequest request = new AdRequest.Builder().build();

            InterstitialAd.load(context, context.getString(R.string.ad_inter_id), request, new InterstitialAdLoadCallback() {

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    interstitialAd = null;
                    isLoading = false;
                    // With no network nothing is saved, so the stored show time stays as it was.
                    if(Extensions.isNetworkAvailable(AmpApplication.Companion.getAppContext())) {
                        AppPrefs.instance.saveInterTime(AdConfig.instance.interstitialFailIntervalSec);
                    }
                }

                @Override
                public void onAdLoaded(@NotNull InterstitialAd ad) {
                    interstitialAd = ad;
                    isLoading = false;
                }
            });
        }

    }
}
