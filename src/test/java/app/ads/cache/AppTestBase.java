/*
 * Robolectric base class for the ad tests. Before each test it lets the application's own start-up
 * fetch finish, then swaps in new AdConfig and InterstitialAdManager singletons. After each test
 * it clears the system properties that the helpers set. publish, offline and stampAgeSec give a
 * test a config source, a lost network and the age of a saved stamp.
 */
package app.ads.cache;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each test starts from the app as its manifest builds it, with fresh settings and no held ad. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected Application app;

    @Before
    public void startFresh() {
        // The start-up fetch's pending main-looper work runs here, so it does not run during the
        // test.
        shadowOf(getMainLooper()).idle(); // lets the start's own fetch end
        app = RuntimeEnvironment.getApplication();
        // Replacing the static instances gives each test fresh in-memory state.
        AdConfig.instance = new AdConfig();
        InterstitialAdManager.instance = new InterstitialAdManager();
    }

    @After
    public void clearProperties() {
        // Clearing both properties keeps one test's published config or failing fill from reaching
        // the next test.
        System.clearProperty("remote.config.file");
        System.clearProperty("ads.fill");
    }

    protected void publish(String config) throws IOException {
        File file = folder.newFile();
        Files.writeString(file.toPath(), config);
        // The fetch finds the config through this property, so it must be set before the fetch
        // under test.
        System.setProperty("remote.config.file", file.getPath());
    }

    protected void offline() {
        // A null active network makes Extensions.isNetworkAvailable return false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** How long ago the stamp under key was written, in seconds, or -1 when there is none. */
    protected long stampAgeSec(String key) {
        long stamp = AppPrefs.instance.getPrefs().getLong(key, -1L);
        // Rounded to whole seconds, so a stamp written 89.6 s ago reads as 90, and a backdated
        // stamp compares equal to its interval.
        return stamp < 0 ? -1 : Math.round((System.currentTimeMillis() - stamp) / 1000.0);
    }
}
