/*
 * Hands each loaded native ad to its NativeAdView, makes that view visible and then runs the
 * optional onLoaded callback.
 */
package app.ads.cache;

import app.ads.cache.view.NativeAdView;
import app.util.Extensions;

import com.google.android.gms.ads.nativead.NativeAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    @NotNull
    public final NativeAdView nativeAdView;

    @Nullable
    public final Function0<Unit> onLoaded;

    public NativeAdLoadedListener(@NotNull NativeAdView nativeAdView, @Nullable Function0<Unit> onLoaded) {
        this.nativeAdView = nativeAdView;
        this.onLoaded = onLoaded;
    }

    @Override
    public final void onNativeAdLoaded(@NotNull NativeAd nativeAd) {
        // The ad is set on the view before the view is made visible, and onLoaded runs only after
        // both steps.
        this.nativeAdView.setNativeAd(nativeAd);
        Extensions.makeVisible(this.nativeAdView);
        if (this.onLoaded != null) {
            this.onLoaded.invoke();
        }
    }
}
