package com.zendenia.elmagoapps;

import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * One object per use, picked by mode; host is what it was made with.
 * Mode 3: host is an EpisodeItemVertical; the ValueEventListener of its user-record check.
 * Mode 5: host is the WebViewCallback that WebConsoleClient and WebViewHookClient call.
 */
public class HostCallback implements ValueEventListener {
    public final Object host;
    public final int mode;

    public HostCallback(Object host, int mode) {
        this.host = host;
        this.mode = mode;
    }

    /**
     * Mode 3, as UserValidationListener on the home screen: a missing record or a past expiry date
     * signs out and returns to login; otherwise Remote Config is fetched.
     */
    @Override
    public void onDataChange(DataSnapshot snapshot) {
        // Both methods read host as an EpisodeItemVertical whatever the mode.
        EpisodeItemVertical episode = (EpisodeItemVertical) this.host;
        if (!snapshot.exists()) {
            Toast.makeText(episode, "Usuario no encontrado en la base de datos.", Toast.LENGTH_LONG).show();
            // The sign-out comes before navigateToLogin, so the user is already signed out when
            // login opens.
            episode.auth.signOut();
            episode.navigateToLogin();
            return;
        }
        String expiration = snapshot.child("benzymyentou").getValue(String.class);
        boolean expired = false;
        // A missing or unreadable expiry date does not lock the user out; the date is read in
        // Buenos Aires time.
        if (expiration != null) {
            try {
                // The format is day first with a 24-hour clock. A new SimpleDateFormat is made
                // each time, as the class is not thread-safe.
                DateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                format.setTimeZone(TimeZone.getTimeZone("America/Buenos_Aires"));
                // after() means strictly later, so at the exact expiry instant the user still
                // passes.
                expired = new Date().after(format.parse(expiration));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (expired) {
            Toast.makeText(episode, "Tu cuenta ha expirado.", Toast.LENGTH_LONG).show();
            episode.auth.signOut();
            episode.navigateToLogin();
        } else {
            // Only a valid user goes on to the Remote Config fetch.
            episode.remoteConfig.fetchAndActivate().addOnCompleteListener(new MultiCallbackListener(episode, 2));
        }
    }

    /**
     * Mode 3: a cancelled read sends the user to login without signing out.
     */
    @Override
    public void onCancelled(DatabaseError error) {
        Toast.makeText((EpisodeItemVertical) this.host, "Error al validar el usuario.", Toast.LENGTH_LONG).show();
        ((EpisodeItemVertical) this.host).navigateToLogin();
    }
}
