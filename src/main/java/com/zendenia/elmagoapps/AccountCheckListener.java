package com.zendenia.elmagoapps;

import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

/**
 * Verifies that the email stored on the server matches the local user's email before continuing.
 */
class AccountCheckListener implements ValueEventListener {
    final PlayerActivity activity;
    final Runnable onVerified;

    public AccountCheckListener(PlayerActivity activity, Runnable onVerified) {
        this.activity = activity;
        this.onVerified = onVerified;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        // A missing record logs out, the same as a mismatch.
        if (!snapshot.exists()) {
            activity.logoutAndExit();
            return;
        }
        String serverEmail = snapshot.getValue(String.class);
        // The comparison is exact and case-sensitive; a null server value always logs out.
        if (serverEmail != null && serverEmail.equals(activity.userEmail)) {
            // Todo en orden
            onVerified.run();
        } else {
            activity.logoutAndExit();
        }
    }

    @Override
    public void onCancelled(DatabaseError error) {
        // A cancelled read only shows a toast: neither onVerified nor logout runs, so the flow
        // stops here.
        Toast.makeText(activity, "Error al verificar la cuenta", Toast.LENGTH_SHORT).show();
    }
}
