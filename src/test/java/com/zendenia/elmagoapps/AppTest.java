package com.zendenia.elmagoapps;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import catalogue.CatalogueServer;

/** Shared set-up: fresh stand-ins, and the catalogue served from the test resources' catalogue/ (its copy on the classpath). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static CatalogueServer server;
    /**
     * getPath only works while the resources sit in a plain folder, not inside a jar.
     */
    static final File CATALOGUE = new File(AppTest.class.getResource("/catalogue").getPath());

    @Before
    public void resetStandIns() throws Exception {
        // Resetting before each test keeps accounts, records and remote values from one test out
        // of the next.
        FirebaseAuth.reset();
        FirebaseDatabase.reset();
        FirebaseRemoteConfig.reset();
        // A new server for each test; stopCatalogue frees its ports afterwards.
        server = new CatalogueServer(CATALOGUE).start(new File("stubs/catalogue-tls.p12"));
    }

    /** Each test stops its server, so a test in another Robolectric sandbox (another graphics mode) can bind the ports. */
    @After
    public void stopCatalogue() {
        server.stop();
    }

    /** Registers an account with a user record that expires in a year, and returns its uid. */
    static String account(String email, String password, boolean signedIn) {
        String uid = FirebaseAuth.registerAccount(email, password);
        Map<String, Object> record = new HashMap<>();
        record.put("email", email);
        // Midnight on 1 January of next year, so the account is always still valid when the test
        // runs.
        record.put("benzymyentou", "01/01/" + (java.time.Year.now().getValue() + 1) + " 00:00:00");
        FirebaseDatabase.getInstance().getReference("usuarios/" + uid).setValue(record);
        // Signing in is optional, so login tests can start signed out.
        if (signedIn) FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password);
        // Runs the queued database and sign-in work before the uid is handed back.
        idle();
        return uid;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (background downloads finish meanwhile). */
    static void waitFor(BooleanSupplier condition) {
        // Gives up after 10 s of wall-clock time, since downloads run on real threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached");
            try {
                // The short sleep lets background threads make progress between looper runs.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The value stored at path in the database stand-in (nodes as maps), or null. */
    static Object read(String path) {
        // A one-element array holds the result because the listener cannot assign a local
        // variable.
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The value arrives on the main looper; if no callback fired, null is returned.
        idle();
        return value[0];
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Intent nextStarted() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
