package app.ads.cache;

import com.google.android.gms.ads.rewarded.RewardedAd;

import org.jetbrains.annotations.Nullable;

/**
 * Holds the loaded rewarded ad until it has paid.
 */
public final class InterstitialHolder {
    @Nullable
    public RewardedAd ad = null;
}
