// Seeding of the Firebase stand-ins for the start run: when the system property stubs.settings
// names a JSON file, its "accounts" ([{email, password, uid?}]), "database" (the tree) and
// "remoteConfig" ({key: value}) are loaded once, on the first getInstance of any stand-in.
package com.google.firebase;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public final class StubSettings {
    private static boolean loaded;

    public static synchronized void load() {
        String file = System.getProperty("stubs.settings");
        if (loaded || file == null) return;
        loaded = true;
        Map<?, ?> settings;
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            settings = new Gson().fromJson(in, Map.class);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
        if (settings.get("accounts") != null)
            for (Object o : (List<?>) settings.get("accounts")) {
                Map<?, ?> account = (Map<?, ?>) o;
                FirebaseAuth.registerAccount((String) account.get("email"), (String) account.get("password"), (String) account.get("uid"));
            }
        if (settings.get("database") != null)
            FirebaseDatabase.getInstance().getReference().setValue(settings.get("database"));
        if (settings.get("remoteConfig") != null)
            for (Map.Entry<?, ?> e : ((Map<?, ?>) settings.get("remoteConfig")).entrySet())
                FirebaseRemoteConfig.setRemoteValue((String) e.getKey(), String.valueOf(e.getValue()));
    }
}
