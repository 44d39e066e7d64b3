/*
 * Sends the result of a database read to one of two screens, chosen by mode. Mode 27 gates sign-in
 * on the user record, and every other mode takes the presence branch. host and arg are cast again
 * in each callback, so the objects passed in must suit the mode.
 */
package callbacks;

import android.util.Log;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.zendenia.elmagoapps.LoginActivity;
import com.zendenia.elmagoapps.MultiCallbackListener;
import com.zendenia.elmagoapps.PresenceManager;

/**
 * Database listener for two screens; mode 27 checks the user record at sign-in (host LoginActivity,
 * arg the e-mail), mode 28 writes presence when .info/connected turns true (host PresenceManager,
 * arg the FirebaseUser).
 */
public final class EventDispatcher implements ValueEventListener {
    /**
     * host and arg are cast by mode on every event; a pair that does not fit the mode throws
     * ClassCastException at the first callback.
     */
    public final Object host;
    public final Object arg;
    public final int mode;

    /**
     * Both callers pass false as the last argument; it changes nothing.
     */
    public EventDispatcher(Object host, Object arg, int mode, boolean unused) {
        this.host = host;
        this.arg = arg;
        this.mode = mode;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        // Only 27 is matched; any other value, not just 28, is treated as a presence update.
        switch (mode) {
            case 27: {
                LoginActivity activity = (LoginActivity) host;
                // A missing record ends the attempt: the progress is hidden, the error is shown
                // and the auth session is signed out.
                if (!snapshot.exists()) {
                    LoginActivity.hideProgress(activity);
                    Toast.makeText(activity, "Usuario no encontrado en la base de datos.", Toast.LENGTH_LONG).show();
                    LoginActivity.getAuth(activity).signOut();
                    return;
                }
                // A null value skips the expiry test, so a record without the "benzymyentou" child
                // passes; comparing the date is left to LoginActivity.isExpired.
                String expiration = snapshot.child("benzymyentou").getValue(String.class);
                if (expiration != null && LoginActivity.isExpired(activity, expiration)) {
                    LoginActivity.hideProgress(activity);
                    Toast.makeText(activity, "Tu cuenta ha expirado.", Toast.LENGTH_LONG).show();
                    LoginActivity.getAuth(activity).signOut();
                    return;
                }
                // Only a record that passes both checks is handed on.
                LoginActivity.handleUserSnapshot(activity, snapshot);
                break;
            }
            default: {
                PresenceManager manager = (PresenceManager) host;
                // getValue can give null; null and false both write nothing, so presence is
                // written on each change to true.
                Boolean connected = snapshot.getValue(Boolean.class);
                if (connected != null && connected) {
                    Log.d("PresenceManager", "Conectado, escribiendo presencia de " + arg);
                    // The success listener is given the user from arg with mode 0; a failed write
                    // has no listener here.
                    manager.presenceRef.setValue(manager.buildPresenceData())
                            .addOnSuccessListener(new MultiCallbackListener((FirebaseUser) arg, 0));
                }
                break;
            }
        }
    }

    @Override
    public void onCancelled(DatabaseError error) {
        // Mode 27 only hides progress and reports the error; unlike the not-found case, it does
        // not sign out.
        switch (mode) {
            case 27: {
                LoginActivity activity = (LoginActivity) host;
                LoginActivity.hideProgress(activity);
                Toast.makeText(activity, "Error al verificar el usuario: " + error.getMessage(), Toast.LENGTH_LONG).show();
                break;
            }
            default:
                // A cancelled presence listener is only logged; nothing here registers it again.
                Log.e("PresenceManager", "Listener de conexión cancelado: " + error.getMessage());
                break;
        }
    }
}
