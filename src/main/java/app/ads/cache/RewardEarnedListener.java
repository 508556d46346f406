/*
 * Runs when the user earns the reward of a rewarded ad held in a RewardedHolder. It passes the
 * reward to the caller's action and records the time in AppPrefs. The holder is shared with
 * whoever loaded the ad, so clearing its ad here is visible to that caller.
 */
package app.ads.cache;

import android.content.SharedPreferences;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class RewardEarnedListener implements OnUserEarnedRewardListener {
    @NotNull
    public final RewardedHolder adHolder;

    @NotNull
    public final Function0<Unit> onRewardEarned;

    public RewardEarnedListener(@NotNull RewardedHolder holder, @NotNull Function0<Unit> onRewardEarned) {
        this.adHolder = holder;
        this.onRewardEarned = onRewardEarned;
    }

    /**
     * Runs onRewardEarned first, then records the reward time under rewardTimeKey. Last, it clears
     * the held ad so the same ad is not used again.
     */
    @Override
    public final void onUserEarnedReward(@NotNull RewardItem rewardItem) {
        this.onRewardEarned.invoke();
        AppPrefs prefs = AppPrefs.instance;
        SharedPreferences.Editor editor = prefs.getPrefs().edit();
        if (editor != null) {
            // The stamp is epoch milliseconds from currentTimeMillis.
            editor.putLong(prefs.rewardTimeKey, System.currentTimeMillis());
            editor.apply();
        }
        this.adHolder.ad = null;
    }
}
