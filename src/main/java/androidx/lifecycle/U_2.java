package androidx.lifecycle;

import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.zendenia.elmagoapps.EpisodeItemVertical;
import com.zendenia.elmagoapps.MultiCallbackListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * The app's own class under a library-looking name (not part of AndroidX). One object per use,
 * picked by mode; k is the host it was made with.
 * Mode 3: k is an EpisodeItemVertical; the ValueEventListener of its user-record check.
 * Mode 5: k holds the WebViewCallback that WebConsoleClient and WebViewHookClient call.
 */
public class U_2 implements ValueEventListener {
    public final Object k;
    public final int mode;

    public U_2(Object host, int mode) {
        this.k = host;
        this.mode = mode;
    }

    /**
     * Mode 3, as MainActivity$2 on the home screen: a missing record or a past expiry date signs
     * out and returns to login; otherwise Remote Config is fetched.
     */
    @Override
    public void onDataChange(DataSnapshot snapshot) {
        EpisodeItemVertical episode = (EpisodeItemVertical) this.k;
        if (!snapshot.exists()) {
            Toast.makeText(episode, "Usuario no encontrado en la base de datos.", Toast.LENGTH_LONG).show();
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
                DateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                format.setTimeZone(TimeZone.getTimeZone("America/Buenos_Aires"));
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
            episode.remoteConfig.fetchAndActivate().addOnCompleteListener(new MultiCallbackListener(episode, 2));
        }
    }

    /**
     * Mode 3: a cancelled read sends the user to login without signing out.
     */
    @Override
    public void onCancelled(DatabaseError error) {
        Toast.makeText((EpisodeItemVertical) this.k, "Error al validar el usuario.", Toast.LENGTH_LONG).show();
        ((EpisodeItemVertical) this.k).navigateToLogin();
    }
}
