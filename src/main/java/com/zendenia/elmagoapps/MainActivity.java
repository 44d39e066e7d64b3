/*
 * Runs the home screen: it holds the category, filtered-category and channel lists, two
 * RecyclerViews, the Firebase auth, database and Remote Config handles, and a PresenceManager.
 * onCreate only builds the Firebase clients and Remote Config settings, then posts a StartupTask
 * built with 0 to run 500 ms later on the field handler. validateUser reads the user's record once
 * and hands it to UserValidationListener, which either sends the user to login or fetches Remote
 * Config and continues in ChannelActionListener. onResume re-checks the session and rewrites
 * presence data. onDestroy cancels the pending startup task and stops presence tracking.
 */
package com.zendenia.elmagoapps;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends androidx.appcompat.app.AppCompatActivity {

    public static final int INIT_STATE = 0;
    public final ArrayList<CategoryItem> categoryList = new ArrayList<>();
    public final ArrayList<CategoryItem> filteredList = new ArrayList<>();
    // Every channel of every category, numbered from 1 in that order.
    public final ArrayList<ChannelItem> allChannels = new ArrayList<>();
    public RecyclerView categoriesRecycler;
    public RecyclerView channelsRecycler;
    public View loadingView;
    public View emptyView;
    /**
     * The no-argument Handler binds to the Looper of the thread building the activity, which is
     * the main thread, so posted tasks run on the UI thread.
     */
    public final Handler handler = new Handler();
    /**
     * Kept in a field so onDestroy can remove it if the activity is destroyed before the 500 ms
     * delay fires.
     */
    public StartupTask delayedTask;
    public ImageView logoImage, bannerImage, avatarImage;
    /**
     * Set by the first back press; while it is true, the next back press goes through to the
     * default handling.
     */
    public boolean exitPressed = false;
    public FirebaseAuth auth;
    public FirebaseRemoteConfig remoteConfig;
    public DatabaseReference databaseRef;
    public ChannelAdapter channelAdapter;
    public PresenceManager presenceManager;

    /**
     * Needs a content view that has all these ids already set; otherwise findViewById returns null
     * and the setLayoutManager calls throw.
     */
    public final void initializeViews() {
        categoriesRecycler = findViewById(R.id.recyclerCategories);
        channelsRecycler = findViewById(R.id.recyclerChannels);
        loadingView = findViewById(R.id.loadingView);
        emptyView = findViewById(R.id.emptyView);
        logoImage = findViewById(R.id.logoImage);
        bannerImage = findViewById(R.id.bannerImage);
        avatarImage = findViewById(R.id.avatarImage);
        categoriesRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Five grid columns in landscape, three otherwise; onConfigurationChanged applies the same
        // rule after a rotation.
        channelsRecycler.setLayoutManager(new GridLayoutManager(this,
                getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 5 : 3));
        // Each menu entry gets its own index, 0 to 4, for a shared MenuClickListener class.
        findViewById(R.id.menuMovies).setOnClickListener(new MenuClickListener(this, 0));
        findViewById(R.id.menuSeries).setOnClickListener(new MenuClickListener(this, 1));
        findViewById(R.id.menuAppIcon).setOnClickListener(new MenuClickListener(this, 2));
        findViewById(R.id.menuFavorites).setOnClickListener(new MenuClickListener(this, 3));
        findViewById(R.id.menuAdults).setOnClickListener(new MenuClickListener(this, 4));
    }

    /**
     * Reads usuarios/{uid} once; UserValidationListener checks it and then loads the catalogue.
     */
    public final void validateUser() {
        // getCurrentUser must be non-null here, or getUid throws; the single-value listener reads
        // the node once and then detaches.
        databaseRef.child("usuarios").child(auth.getCurrentUser().getUid())
                .addListenerForSingleValueEvent(new UserValidationListener(this));
    }

    public final void goToLogin() {
        // NEW_TASK with CLEAR_TASK empties the task's back stack, so pressing back from login
        // cannot return to this screen; finish also ends this instance.
        startActivity(new Intent(this, LoginActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    @Override
    public final void onBackPressed() {
        // Double-press to exit: the first press only arms the flag and shows a toast.
        if (exitPressed) super.onBackPressed();
        else {
            exitPressed = true;
            Toast.makeText(this, "Presione nuevamente para salir.", Toast.LENGTH_SHORT).show();
            // Posted on a new Handler rather than the field, so onDestroy's removeCallbacks does
            // not cancel this task.
            new Handler().postDelayed(new StartupTask(this, 4), 2000);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The manager can be null if a configuration change arrives before initializeViews has set
        // it, hence the check below.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) channelsRecycler.getLayoutManager();
        if (gridLayoutManager != null)
            gridLayoutManager.setSpanCount(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 5 : 3);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("DEBUG_FEMON", "onCreate: Iniciando MainActivity.");
        auth = FirebaseAuth.getInstance();
        databaseRef = FirebaseDatabase.getInstance().getReference();
        presenceManager = new PresenceManager(this);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Within 120 seconds of the last successful fetch, fetchAndActivate is served from the
        // cached values instead of the network.
        remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(120).build());
        // These XML defaults are returned until a fetch has been activated.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        delayedTask = new StartupTask(this, 0);
        handler.postDelayed(delayedTask, 500);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (handler != null && delayedTask != null) {
            // Cancels the startup task if it is still pending, so it cannot run against a
            // destroyed activity.
            handler.removeCallbacks(delayedTask);
        }
        
        // Detener presence tracking
        if (presenceManager != null) {
            Log.d("DEBUG_FEMON", "MainActivity destroyed - deteniendo presence tracking");
            presenceManager.stopTracking();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A signed-out session is shown a long toast, and StartupTask built with 1 runs two
        // seconds later on the field handler.
        if (auth.getCurrentUser() == null) {
            Toast.makeText(this, "Sesión cerrada. Se cerrará la app.", Toast.LENGTH_LONG).show();
            handler.postDelayed(new StartupTask(this, 1), 2000);
        } else {
            // Refrescar presencia cuando la app vuelve a primer plano
            if (presenceManager != null && presenceManager.auth.getCurrentUser() != null) {
                Log.d("DEBUG_FEMON", "App resumed - refrescando presencia");
                // Overwrites the presence node with a freshly built map, but only once presenceRef
                // has been set.
                if (presenceManager.auth.getCurrentUser() != null && presenceManager.presenceRef != null) {
                    Log.d("PresenceManager", "Refrescando presencia");
                    HashMap presenceData = presenceManager.buildPresenceData();
                    presenceManager.presenceRef.setValue(presenceData);
                }
            }
        }
    }

}
