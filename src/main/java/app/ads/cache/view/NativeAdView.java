/*
 * A subclass of the SDK native ad view that adds its own headline TextView. It fills the headline
 * each time an ad is set, before the SDK view takes the ad.
 */
package app.ads.cache.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The app's native ad view: shows the ad's headline and hands the ad on to the SDK view.
 */
public class NativeAdView extends com.google.android.gms.ads.nativead.NativeAdView {
    @NotNull
    public final TextView headlineView;

    public NativeAdView(@NotNull Context context) {
        // Delegates with no attributes, so both constructors build the headline.
        this(context, null);
    }

    public NativeAdView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        headlineView = new TextView(context);
        // Added as a child, so the headline is part of the ad view's layout.
        addView(headlineView);
    }

    @Override
    public void setNativeAd(@NotNull NativeAd nativeAd) {
        // Set first, so the text is already in place when the SDK view receives the ad.
        headlineView.setText(nativeAd.getHeadline());
        super.setNativeAd(nativeAd);
    }
}
