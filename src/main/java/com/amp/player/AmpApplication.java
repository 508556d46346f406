/*
 * Sets up the application for the ad code. The static context is set first, then the remote fetch
 * and the interstitial preload run, and both depend on that context. Preference helpers reach the
 * context through Companion.getAppContext, so they work only after onCreate has run.
 */
package com.amp.player;

import android.app.Application;
import android.content.Context;

import app.ads.cache.AdConfig;
import app.ads.cache.InterstitialAdManager;

import org.jetbrains.annotations.NotNull;

/**
 * The app's Application, named in the manifest. It keeps the application context for the ad code,
 * then fetches the remote settings and preloads the first interstitial.
 */
public class AmpApplication extends Application {
    public static final class Companion {
        public Companion() { }

        @NotNull
        public final Context getAppContext() {
            return appContext;
        }
    }
    public static final Companion Companion = new Companion();
    /**
     * Null until onCreate sets it.
     */
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept before AdConfig loads: its constructor reads RemoteStore, which needs the context.
        appContext = getApplicationContext();
        // A null callback means nothing runs when the fetch ends.
        AdConfig.instance.fetchRemoteConfig(null);
        // The Application itself serves as the context for the preload.
        InterstitialAdManager.instance.loadInterstitial(this);
    }
}
