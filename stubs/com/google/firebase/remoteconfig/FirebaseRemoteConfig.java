// Stand-in for Firebase Remote Config, whose server and library can't be had here. The published
// config is the properties file named by the system property remote.config.file.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private Properties fetched = new Properties();
    private Properties active = new Properties();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /** Reads the published values; fails when no file is named or it can't be read. */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        // This stub ignores minimumFetchIntervalInSeconds and returns a task that has already
        // completed. The real fetch throttles requests by that interval and finishes
        // asynchronously.
        String file = System.getProperty("remote.config.file");
        if (file == null) {
            return Tasks.forException(new IOException("no published config: remote.config.file is unset"));
        }
        try (Reader reader = new FileReader(file)) {
            Properties values = new Properties();
            values.load(reader);
            fetched = values;
            return Tasks.forResult(null);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Boolean> activate() {
        boolean changed = !fetched.equals(active);
        active = fetched;
        return Tasks.forResult(changed);
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(active.getProperty(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public String getString(String key) {
        return active.getProperty(key, "");
    }
}
