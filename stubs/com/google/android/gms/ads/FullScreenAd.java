// Stand-in for the Google Mobile Ads SDK's full-screen ads; not part of the real SDK. The ad is
// closed as soon as it is shown; it can be shown once.
package com.google.android.gms.ads;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback = new FullScreenContentCallback() { };
    private boolean shown = false;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected void present(Runnable reward) {
        if (shown) {
            callback.onAdFailedToShowFullScreenContent(new AdError(1, "the ad has already been shown"));
            return;
        }
        shown = true;
        callback.onAdShowedFullScreenContent();
        callback.onAdImpression();
        reward.run();
        callback.onAdDismissedFullScreenContent();
    }
}
