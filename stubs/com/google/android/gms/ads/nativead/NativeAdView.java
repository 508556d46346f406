// Stand-in for the Google Mobile Ads SDK, which can't be had here. Once it holds an ad, a click on
// the view is an ad click.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        setOnClickListener(view -> nativeAd.listener.onAdClicked());
    }
}
