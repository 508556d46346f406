// Stand-in for the ad network that the Google Mobile Ads SDK talks to; not part of the real SDK.
// A load fills when the device has a network, the ad unit id isn't empty and the system property
// ads.fill isn't "false".
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class AdNetwork {
    private AdNetwork() { }

    /** Why the network refuses this load, or null when it fills. */
    public static LoadAdError refusal(Context context, String adUnitId) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return new LoadAdError(2, "no network");
        }
        if (adUnitId == null || adUnitId.isEmpty()) {
            return new LoadAdError(1, "empty ad unit id");
        }
        if ("false".equals(System.getProperty("ads.fill"))) {
            return new LoadAdError(3, "no fill");
        }
        return null;
    }

    public static <AdT> void load(Context context, String adUnitId, AdLoadCallback<AdT> callback, AdT ad) {
        LoadAdError error = refusal(context, adUnitId);
        if (error == null) {
            callback.onAdLoaded(ad);
        } else {
            callback.onAdFailedToLoad(error);
        }
    }
}
