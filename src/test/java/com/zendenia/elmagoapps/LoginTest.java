package com.zendenia.elmagoapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

public class LoginTest extends AppTest {

    private ActivityController<LoginActivity> controller;

    /** Launches the login screen and lets the 4 s splash run out. */
    private LoginActivity start() {
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        // The splash hides the form for the first 4 s.
        idleFor(4000);
        return controller.get();
    }

    private void signIn(LoginActivity a, String email, String password) {
        ((EditText) a.findViewById(R.id.emailInput)).setText(email);
        ((EditText) a.findViewById(R.id.passwordInput)).setText(password);
        a.findViewById(R.id.loginButton).performClick();
        idle();
    }

    private static void assertOpened(Class<?> screen) {
        Intent next = nextStarted();
        assertNotNull("nothing started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    private static void setDevice(LoginActivity a, String id) {
        // commit rather than apply, so the id is written before sign-in reads it.
        a.getSharedPreferences("LoginPrefs", 0).edit().putString("deviceID", id).commit();
    }

    @Test
    public void signInOpensHome() {
        String uid = account("ana@example.com", "secreta", false);
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity a = controller.get();
        // At 3.9 s the splash still shows; by 4.0 s it has given way to the form.
        idleFor(3900);
        assertEquals(View.VISIBLE, a.findViewById(R.id.fullscreen_splash).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.login_form_group).getVisibility());
        idleFor(100);
        assertEquals(View.GONE, a.findViewById(R.id.fullscreen_splash).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.login_form_group).getVisibility());

        signIn(a, "ana@example.com", "secreta");
        assertOpened(MainActivity.class);
        assertTrue(a.isFinishing());
        // This install's id was added to the user's device list.
        Map<?, ?> devices = (Map<?, ?>) read("usuarios/" + uid + "/deviceID");
        String device = a.getSharedPreferences("LoginPrefs", 0).getString("deviceID", null);
        // The first sign-in registers exactly one device, this install's saved id.
        assertEquals(1, devices.size());
        assertEquals(device, devices.values().iterator().next());
        // Presence: online with the session and device details, offline once the screen is gone.
        Map<?, ?> presence = (Map<?, ?>) read("usuarios/" + uid + "/presence");
        assertEquals("online", presence.get("state"));
        assertFalse(((String) presence.get("sessionId")).isEmpty());
        assertTrue(((Map<?, ?>) presence.get("deviceInfo")).containsKey("model"));
        assertEquals("1.0", presence.get("appVersion"));
        assertNotNull(presence.get("ipAddress"));
        assertTrue(presence.get("last_changed") instanceof Long && presence.get("session_start") instanceof Long);
        controller.pause().stop().destroy();
        presence = (Map<?, ?>) read("usuarios/" + uid + "/presence");
        assertEquals("offline", presence.get("state"));
        assertTrue(presence.get("session_end") instanceof Long);
    }

    @Test
    public void emptyFieldOrWrongPasswordIsRefused() {
        account("ana@example.com", "secreta", false);
        LoginActivity a = start();
        signIn(a, "ana@example.com", "");
        assertEquals("Por favor complete todos los campos", lastToast());
        signIn(a, "ana@example.com", "otra");
        // The auth error follows this prefix, so only the start is checked.
        assertTrue(lastToast(), lastToast().startsWith("Autenticación fallida: "));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(nextStarted());
    }

    @Test
    public void missingOrExpiredRecordIsRefusedAndSignedOut() {
        String uid = account("ana@example.com", "secreta", false);
        DatabaseReference record = FirebaseDatabase.getInstance().getReference("usuarios/" + uid);
        // The record is removed, so the password check passes but the lookup finds nothing.
        record.setValue(null);
        LoginActivity a = start();
        signIn(a, "ana@example.com", "secreta");
        assertEquals("Usuario no encontrado en la base de datos.", lastToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // Writing only the expiry recreates the record with a past date.
        record.child("benzymyentou").setValue("01/01/2020 00:00:00");
        signIn(a, "ana@example.com", "secreta");
        assertEquals("Tu cuenta ha expirado.", lastToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // The spinner is hidden again after a refusal.
        assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());
        assertNull(nextStarted());
    }

    @Test
    public void listedDevicePassesAndFifthIsRefused() {
        String uid = account("ana@example.com", "secreta", false);
        DatabaseReference devices = FirebaseDatabase.getInstance().getReference("usuarios/" + uid + "/deviceID");
        // Four ids fill the list; push gives each one a unique key.
        for (String id : new String[] {"tv-1", "tv-2", "tv-3", "tv-4"}) devices.push().setValue(id);
        LoginActivity a = start();
        // An id that is not among the four listed ones is refused.
        setDevice(a, "tv-5");
        signIn(a, "ana@example.com", "secreta");
        assertEquals("Límite de dispositivos alcanzado.", lastToast());
        assertNull(nextStarted());

        // An id already listed passes and is not added again, so the list stays at 4.
        setDevice(a, "tv-3");
        signIn(a, "ana@example.com", "secreta");
        assertOpened(MainActivity.class);
        assertEquals(4, ((Map<?, ?>) read("usuarios/" + uid + "/deviceID")).size());
    }

    @Test
    public void signedInUserSkipsForm() {
        // Already signed in, the splash leads straight to home without ever showing the form.
        account("ana@example.com", "secreta", true);
        LoginActivity a = start();
        assertOpened(MainActivity.class);
        assertEquals(View.GONE, a.findViewById(R.id.login_form_group).getVisibility());
    }
}
