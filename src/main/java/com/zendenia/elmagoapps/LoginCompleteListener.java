/*
 * Passes a finished Task to one of two static LoginActivity handlers, picked by mode, together
 * with the activity it was made with.
 */
package com.zendenia.elmagoapps;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Task listener for LoginActivity; mode 1 is the sign-in result, mode 0 the device registration.
 */
public final class LoginCompleteListener implements OnCompleteListener {
    public final LoginActivity activity;
    public final int mode;

    public LoginCompleteListener(LoginActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onComplete(Task task) {
        // Only 1 selects the sign-in handler; every other mode, not just 0, goes to device
        // registration.
        if (mode == 1) {
            LoginActivity.handleLoginComplete(activity, task);
        } else {
            LoginActivity.handleDeviceRegistered(activity, task);
        }
    }
}
