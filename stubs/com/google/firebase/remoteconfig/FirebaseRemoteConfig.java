// Stand-in for Firebase Remote Config: defaults come from the app's XML resource; fetchAndActivate
// takes the values that a test or the start run seeded with setRemoteValue (fetched again once the
// minimum fetch interval has passed, as the real SDK does).
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.StubSettings;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private static final Map<String, String> remote = new HashMap<>();
    private static String fetchError;
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private long minimumFetchIntervalInSeconds = new FirebaseRemoteConfigSettings.Builder().build().getMinimumFetchIntervalInSeconds();
    private long lastFetch;

    /**
     * Firebase throws IllegalStateException when no default FirebaseApp is initialized; this stub
     * needs none.
     */
    public static FirebaseRemoteConfig getInstance() {
        StubSettings.load();
        return INSTANCE;
    }

    /** Sets (or with null removes) a value served by the next fetch. */
    public static void setRemoteValue(String key, String value) {
        synchronized (INSTANCE) {
            if (value == null) remote.remove(key);
            else remote.put(key, value);
        }
    }

    /** A non-null message makes every fetch fail with it; null lets fetches succeed again. */
    public static void setFetchError(String message) {
        synchronized (INSTANCE) {
            fetchError = message;
        }
    }

    /** Forgets served, fetched, active and default values, settings and the fetch error. */
    public static void reset() {
        synchronized (INSTANCE) {
            remote.clear();
            fetchError = null;
            INSTANCE.defaults.clear();
            INSTANCE.fetched.clear();
            INSTANCE.active.clear();
            INSTANCE.minimumFetchIntervalInSeconds = new FirebaseRemoteConfigSettings.Builder().build().getMinimumFetchIntervalInSeconds();
            INSTANCE.lastFetch = 0;
        }
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        minimumFetchIntervalInSeconds = settings.getMinimumFetchIntervalInSeconds();
        return Tasks.forResult(null);
    }

    /** Reads {@code <defaultsMap><entry><key/><value/></entry>...} from the XML resource. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> read = new HashMap<>();
        try (XmlResourceParser xml = ActivityThread.currentApplication().getResources().getXml(resourceId)) {
            String tag = null, key = null, value = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = xml.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) key = xml.getText();
                    else if ("value".equals(tag)) value = xml.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(xml.getName()) && key != null && value != null) read.put(key, value);
                    if ("entry".equals(xml.getName())) key = value = null;
                    tag = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            return Tasks.forException(e);
        }
        synchronized (this) {
            defaults.clear();
            defaults.putAll(read);
        }
        return Tasks.forResult(null);
    }

    /** True when the activated values differ from those active before. */
    public synchronized Task<Boolean> fetchAndActivate() {
        if (fetchError != null) return Tasks.forException(new Exception(fetchError));
        long now = System.currentTimeMillis();
        if (lastFetch == 0 || now - lastFetch >= minimumFetchIntervalInSeconds * 1000) {
            fetched.clear();
            fetched.putAll(remote);
            lastFetch = now;
        }
        boolean changed = !fetched.equals(active);
        active.clear();
        active.putAll(fetched);
        return Tasks.forResult(changed);
    }

    /** The active value, else the default, else "". */
    public synchronized String getString(String key) {
        String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value == null ? "" : value;
    }
}
