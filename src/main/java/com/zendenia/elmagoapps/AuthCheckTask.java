package com.zendenia.elmagoapps;

import android.widget.Toast;

import com.google.firebase.auth.FirebaseUser;

public final class AuthCheckTask implements Runnable {
    public final int mode;
    public final EpisodeItemVertical episode;
    public AuthCheckTask(EpisodeItemVertical episode, int mode) {
        this.mode = mode;
        this.episode = episode;
    }
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Without a user, the app exits after a 2 s delay so the toast can be seen.
                if (episode.auth.getCurrentUser() == null) {
                    Toast.makeText(episode, "No se encontró sesión iniciada. Se cerrará la app.", Toast.LENGTH_LONG).show();
                    episode.handler.postDelayed(new AuthCheckTask(episode, 1), 2000);
                } else {
                    // The user is read again after setContentView; this second null check sends to
                    // login instead of exiting.
                    episode.setContentView(R.layout.activity_episode_item_vertical);
                    FirebaseUser currentUser = episode.auth.getCurrentUser();
                    if (currentUser == null) {
                        Toast.makeText(episode, "Sesión no válida.", Toast.LENGTH_LONG).show();
                        episode.navigateToLogin();
                        return;
                    }
                    String uid = currentUser.getUid();
                    // Reads the user's node once; the result is handled by a HostCallback in mode 3.
                    episode.databaseReference.child("usuarios").child(uid).addListenerForSingleValueEvent(new HostCallback(episode, 3));
                }
                break;
            case 1:
                episode.finishAffinity();
                System.exit(0);
                break;
            default:
                // Any mode other than 0 or 1 clears the exit flag, resetting a press-twice-to-exit
                // window.
                episode.exitPressed = false;

        }

    }
}
