/*
 * Checks what AmpApplication.onCreate leaves behind when Robolectric starts the application for a
 * test. The class setup publishes a config and resets the interstitial manager before that start,
 * so the preload and the fetch land where the test looks.
 */
package com.amp.player;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import app.ads.cache.AdConfig;
import app.ads.cache.InterstitialAdManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AmpApplicationTest {
    private static File config;

    @BeforeClass
    public static void publishConfigAndForgetTheHeldAd() throws Exception {
        // Written before any test runs, so the fetch started by onCreate reads version_code 42.
        config = File.createTempFile("remote_config", ".properties");
        Files.writeString(config.toPath(), "version_code=42\n");
        System.setProperty("remote.config.file", config.getPath());
        // The fresh manager receives the preload made when this test's application starts.
        InterstitialAdManager.instance = new InterstitialAdManager();
    }

    @AfterClass
    public static void unpublish() {
        System.clearProperty("remote.config.file");
        config.delete();
    }

    @Test
    public void startFetchesTheSettingsAndPreloadsAnInterstitial() {
        assertSame(RuntimeEnvironment.getApplication(), AmpApplication.Companion.getAppContext());
        // The preload is held right after start, while the fetched value applies only once the
        // main looper runs.
        assertNotNull(InterstitialAdManager.instance.interstitialAd);
        shadowOf(getMainLooper()).idle();
        assertEquals(42, AdConfig.instance.versionCode);
    }
}
