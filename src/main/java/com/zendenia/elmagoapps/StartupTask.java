/*
 * Runnable whose `taskId` picks one of several MainActivity actions, so one class serves every
 * posted startup step. Id 0 checks for a signed-in user: with one it inflates the main layout,
 * sets up views, validates the user and may start presence tracking; without one it warns and
 * posts id 1 two seconds later. Id 1 closes every activity and exits the process, ids 2 and 3 show
 * JSON error toasts, and any other id clears `exitPressed`.
 */
package com.zendenia.elmagoapps;

import android.util.Log;
import android.widget.Toast;

public final class StartupTask implements Runnable {
    public final int taskId;
    public final MainActivity activity;

    public StartupTask(MainActivity activity, int taskId) {
        this.taskId = taskId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                if (activity.auth.getCurrentUser() == null) {
                    Toast.makeText(activity, "No se encontr\u00f3 sesi\u00f3n iniciada. Se cerrar\u00e1 la app.", Toast.LENGTH_LONG).show();
                    // The 2000 ms delay lets the long toast appear before task 1 closes the app.
                    activity.handler.postDelayed(new StartupTask(activity, 1), 2000);
                } else {
                    Log.d("DEBUG_FEMON", "checkAuthentication: Usuario autenticado. Inflando layout.");
                    // The main layout is inflated only once a user is present, and before
                    // `initializeViews` and `validateUser` run.
                    activity.setContentView(R.layout.activity_main);
                    activity.initializeViews();
                    activity.validateUser();

                    // Tracking starts only when a presence manager exists and its own auth
                    // instance also has a current user.
                    if (activity.presenceManager != null && activity.presenceManager.auth.getCurrentUser() != null) {
                        Log.d("DEBUG_FEMON", "Usuario autenticado, iniciando presence tracking");
                        activity.presenceManager.startTracking();
                    }
                }
                break;
            case 1:
                activity.finishAffinity();
                System.exit(0);
                break;
            case 2:
                Toast.makeText(activity, "Error: El formato del JSON es correcto pero est\u00e1 vac\u00edo.", Toast.LENGTH_LONG).show();
                break;
            case 3:
                Toast.makeText(activity, "Error de formato en el archivo JSON.", Toast.LENGTH_LONG).show();
                break;
            // Any id other than 0 to 3 lands here, and its only effect is resetting `exitPressed`
            // to false.
            default:
                activity.exitPressed = false;
                break;
        }
    }
}
