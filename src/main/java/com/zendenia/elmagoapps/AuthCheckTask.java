package com.zendenia.elmagoapps;

import android.widget.Toast;

import com.google.firebase.auth.FirebaseUser;

public final class AuthCheckTask implements Runnable {
    public final int mode;
    public final EpisodeItemVertical activity;
    public AuthCheckTask(EpisodeItemVertical activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Without a user, the app exits after a 2 s delay so the toast can be seen.
                if (activity.auth.getCurrentUser() == null) {
                    Toast.makeText(activity, "No se encontró sesión iniciada. Se cerrará la app.", Toast.LENGTH_LONG).show();
                    activity.handler.postDelayed(new AuthCheckTask(activity, 1), 2000);
                } else {
                    // The user is read again after setContentView; this second null check sends to
                    // login instead of exiting.
                    activity.setContentView(R.layout.activity_episode_item_vertical);
                    FirebaseUser currentUser = activity.auth.getCurrentUser();
                    if (currentUser == null) {
                        Toast.makeText(activity, "Sesión no válida.", Toast.LENGTH_LONG).show();
                        activity.navigateToLogin();
                        return;
                    }
                    String uid = currentUser.getUid();
                    // Reads the user's node once; a HostCallback in mode 3 handles the result.
                    activity.databaseReference.child("usuarios").child(uid).addListenerForSingleValueEvent(new HostCallback(activity, 3));
                }
                break;
            case 1:
                activity.finishAffinity();
                System.exit(0);
                break;
            default:
                // Any mode other than 0 or 1 clears the exit flag, resetting a press-twice-to-exit
                // window.
                activity.exitPressed = false;

        }

    }
}
