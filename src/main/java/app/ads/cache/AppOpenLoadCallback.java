/*
 * Handles the result of an app open ad load. A loaded ad gets an AppOpenShowCallback and is shown
 * on the given activity. A failed load backdates the open-ad stamp when the device is online, then
 * runs onClosed. The holder is shared across results, and AppOpenShowCallback reaches onClosed
 * through its parent field.
 */
package app.ads.cache;

import android.app.Activity;

import app.util.Extensions;

import com.amp.player.AmpApplication;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

/**
 * flag.shown makes the holder act only once. Whichever result arrives first either calls onClosed
 * or shows the ad, and any later result is dropped.
 */
public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public AppOpenLoadCallback(@NotNull AppOpenHolder holder, @NotNull Function0<Unit> onClosed, @NotNull Activity activity) {
        super();
        this.flag = holder;
        this.onClosed = onClosed;
        this.activity = activity;
    }

    @NotNull
    public final AppOpenHolder flag;

    @NotNull
    public final Function0<Unit> onClosed;

    @NotNull
    public final Activity activity;

    @Override
    public void onAdFailedToLoad(@NotNull LoadAdError adError) {
        // Offline failures leave the open-ad timestamp unchanged.
        if(Extensions.isNetworkAvailable(AmpApplication.Companion.getAppContext())) {
            // For example, with openFailIntervalSec at 150 the stamp is written as 150 s in the
            // past.
            AppPrefs.instance.saveOpenAppTime(AdConfig.instance.openFailIntervalSec);
        }
        if (!this.flag.shown) {
            this.flag.shown = true;
            this.onClosed.invoke();
        }
    }

    @Override
    public void onAdLoaded(@NotNull AppOpenAd ad) {
        // The content callback is attached before show so no full-screen event is missed.
        ad.setFullScreenContentCallback(new AppOpenShowCallback(this));
        if(!this.flag.shown) {
            this.flag.shown = true;
            // Shows on the activity passed to the constructor.
            ad.show(this.activity);
        }
    }
}
