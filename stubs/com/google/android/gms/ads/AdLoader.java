// Stand-in for the Google Mobile Ads SDK, which can't be had here. A filled load makes a native ad
// whose clicks reach the loader's AdListener.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        // This stub ignores the request and calls the listeners before loadAd returns; the SDK
        // loads asynchronously.
        LoadAdError error = AdNetwork.refusal(builder.context, builder.adUnitId);
        if (error == null) {
            builder.loadedListener.onNativeAdLoaded(new NativeAd("Native ad for " + builder.adUnitId, builder.adListener));
        } else {
            builder.adListener.onAdFailedToLoad(error);
        }
    }

    public static class Builder {
        private final Context context;
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener loadedListener;
        private AdListener adListener = new AdListener() { };

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.loadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
