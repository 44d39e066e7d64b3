/*
 * Sets up Firebase auth, the database reference and remote config, then schedules AuthCheckTask
 * runs on handlers. One run comes 500 ms after creation, one comes 2 s after a resume with no
 * signed-in user, and one comes 2 s after a first back press. Back must be pressed twice to leave,
 * since the first press only sets exitPressed and shows a toast.
 */
package com.zendenia.elmagoapps;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;

public class EpisodeItemVertical extends androidx.appcompat.app.AppCompatActivity {
    public static final int defaultCode = 0;
    /**
     * Kept so onDestroy can remove the startup check if it has not run yet.
     */
    public AuthCheckTask pendingTask;
    public FirebaseAuth auth;
    public FirebaseRemoteConfig remoteConfig;
    public DatabaseReference databaseReference;
    public final ArrayList pendingItems = new ArrayList();
    /**
     * Created with the activity, so it posts to the main thread's looper.
     */
    public final Handler handler = new Handler();
    public boolean exitPressed = false;

    public final void navigateToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Clears the task so pressing back on the login screen cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public final void onBackPressed() {
        if (exitPressed) {
            super.onBackPressed();
            return;
        }
        exitPressed = true;
        Toast.makeText(this, "Presione nuevamente para salir.", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new AuthCheckTask(this, 2), 2000L);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.auth = FirebaseAuth.getInstance();
        this.databaseReference = FirebaseDatabase.getInstance().getReference();
        this.remoteConfig = FirebaseRemoteConfig.getInstance();
        // Remote config may fetch at most once every 120 seconds; the XML defaults apply until
        // fetched values are activated.
        this.remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(120L).build());
        this.remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        AuthCheckTask authCheckTask = new AuthCheckTask(this, 0);
        this.pendingTask = authCheckTask;
        this.handler.postDelayed(authCheckTask, 500L);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Handler handler = this.handler;
        if (handler != null) {
            AuthCheckTask authCheckTask = this.pendingTask;
            if (authCheckTask != null) {
                handler.removeCallbacks(authCheckTask);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Checked on every resume, including the first one right after onCreate, so a signed-out
        // user is caught there as well as by the delayed startup check.
        if (this.auth.getCurrentUser() == null) {
            Toast.makeText(this, "Sesión cerrada. Se cerrará la app.", Toast.LENGTH_LONG).show();
            this.handler.postDelayed(new AuthCheckTask(this, 1), 2000L);
        }
    }
}
