/*
 * A mutable box shared between a rewarded ad load and its RewardEarnedListener.
 */
package app.ads.cache;

import com.google.android.gms.ads.rewarded.RewardedAd;

import org.jetbrains.annotations.Nullable;

/**
 * Holds the loaded rewarded ad until its reward is earned.
 */
public final class RewardedHolder {
    @Nullable
    public RewardedAd ad = null;
}
