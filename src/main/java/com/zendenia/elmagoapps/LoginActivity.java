/*
 * Signs a user in with Firebase email and password and admits the user only on a device that fits
 * the account's device list. At startup a delayed runnable is posted. checkCurrentUser either
 * shows the login form or, if a session already exists, reads the record at usuarios/<uid> once
 * and hands it to EventDispatcher. checkDeviceLimitAndProceed gathers the IDs stored under that
 * record's deviceID node and registers this install's ID when fewer than four are present. It then
 * starts presence tracking and MainActivity. Static forwarders expose the private steps to code
 * outside the class.
 */
package com.zendenia.elmagoapps;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Group;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.UUID;

import callbacks.EventDispatcher;

@Keep
public class LoginActivity extends AppCompatActivity {
    /**
     * Preference key that stores this install's generated device ID.
     */
    private static final String DEVICE_ID_KEY = "deviceID";
    private static final int MAX_DEVICES = 4;
    private static final String PREFS_NAME = "LoginPrefs";
    /**
     * Delay in milliseconds passed to postDelayed in onCreate.
     */
    private static final long SPLASH_DELAY = 4000;
    /**
     * Kept so onDestroy can remove the delayed runnable if the activity ends before it fires.
     */
    private Runnable checkCredentialsRunnable;
    private EditText emailInput;
    private ImageView fullScreenSplash;
    private Group loginFormGroup;
    /**
     * Created while the activity is being constructed on the main thread, so posted runnables run
     * on the main looper.
     */
    private Handler handler = new Handler();

    @Keep
    private FirebaseAuth mAuth;

    @Keep
    private DatabaseReference mDatabase;
    private EditText passwordInput;
    private PresenceManager presenceManager;
    private ProgressBar progressBar;

    /**
     * Static forwarders to private instance methods, taking the activity as an argument so code
     * outside the class can call those steps.
     */
    public static void handleLoginClick(LoginActivity loginActivity, View view) {
        loginActivity.onLoginClicked(view);
    }

    public static void handleLoginComplete(LoginActivity loginActivity, Task task) {
        loginActivity.onLoginComplete(task);
    }

    public static void handleDeviceRegistered(LoginActivity loginActivity, Task task) {
        loginActivity.onDeviceRegistered(task);
    }

    public static void startCredentialCheck(LoginActivity loginActivity) {
        loginActivity.checkCurrentUser();
    }

    public static FirebaseAuth getAuth(LoginActivity loginActivity) {
        return loginActivity.mAuth;
    }

    public static void handleUserSnapshot(LoginActivity loginActivity, DataSnapshot dataSnapshot) {
        loginActivity.checkDeviceLimitAndProceed(dataSnapshot);
    }

    public static boolean isExpired(LoginActivity loginActivity, String str) {
        return loginActivity.isAccountExpired(str);
    }

    public static void hideProgress(LoginActivity loginActivity) {
        loginActivity.showProgress(false);
    }

    /**
     * The password is trimmed as well, so leading and trailing spaces are never sent. If either
     * field is empty, only a toast appears and no progress is shown.
     */
    private void attemptLoginManual() {
        String strTrim = this.emailInput.getText().toString().trim();
        String strTrim2 = this.passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(strTrim) || TextUtils.isEmpty(strTrim2)) {
            Toast.makeText(this, "Por favor complete todos los campos", Toast.LENGTH_SHORT).show();
        } else {
            showProgress(true);
            this.mAuth.signInWithEmailAndPassword(strTrim, strTrim2).addOnCompleteListener(this, new LoginCompleteListener(this, 1));
        }
    }

    /**
     * If a session is remembered, the form is skipped and the account record is read directly.
     * With no session, the splash is swapped for the login form.
     */
    private void checkCurrentUser() {
        FirebaseUser currentUser = this.mAuth.getCurrentUser();
        if (currentUser != null) {
            verifyUserDetails(currentUser);
            return;
        }
        this.fullScreenSplash.setVisibility(View.GONE);
        this.loginFormGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Collects every non-null string under deviceID. Example: with three stored IDs that don't
     * match this one, a fourth is pushed and onDeviceRegistered continues. Another new device then
     * finds four IDs and is refused. A device whose ID is already listed goes on without being
     * counted.
     */
    private void checkDeviceLimitAndProceed(DataSnapshot dataSnapshot) {
        DataSnapshot dataSnapshotChild = dataSnapshot.child("deviceID");
        ArrayList arrayList = new ArrayList();
        Iterator<DataSnapshot> it = dataSnapshotChild.getChildren().iterator();
        while (it.hasNext()) {
            String str = (String) it.next().getValue(String.class);
            if (str != null) {
                arrayList.add(str);
            }
        }
        String deviceID = getDeviceID();
        if (arrayList.contains(deviceID)) {
            saveAndProceed();
        } else if (arrayList.size() >= 4) {
            showProgress(false);
            Toast.makeText(this, "Límite de dispositivos alcanzado.", 1).show();
        } else {
            // push() adds a child under a generated unique key, so IDs are stored as values under
            // unique keys rather than as a numbered list.
            dataSnapshot.getRef().child("deviceID").push().setValue(deviceID).addOnCompleteListener(new LoginCompleteListener(this, 0));
        }
    }

    /**
     * The first call generates a random UUID and persists it, so later calls and later launches
     * get the same ID for this install.
     */
    private String getDeviceID() {
        SharedPreferences sharedPreferences = getSharedPreferences(PREFS_NAME, 0);
        String string = sharedPreferences.getString(DEVICE_ID_KEY, null);
        if (string != null) {
            return string;
        }
        String string2 = UUID.randomUUID().toString();
        sharedPreferences.edit().putString(DEVICE_ID_KEY, string2).apply();
        return string2;
    }

    private void initializeViews() {
        this.emailInput = findViewById(R.id.emailInput);
        EditText editText = findViewById(R.id.passwordInput);
        this.passwordInput = editText;
        // No password variation, so the password shows in plain text.
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        this.progressBar = findViewById(R.id.progressBar);
        this.fullScreenSplash = findViewById(R.id.fullscreen_splash);
        this.loginFormGroup = findViewById(R.id.login_form_group);
        findViewById(R.id.loginButton).setOnClickListener(new ClickDispatcher2(this, 3));
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    /**
     * Parses the text as day/month/year with 24-hour time in the device's default time zone and
     * returns true only once that moment has passed. Text that does not parse is logged and counts
     * as not expired.
     */
    private boolean isAccountExpired(String str) {
        try {
            return new Date().after(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(str));
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * On success with a user, goes on to the account read. Any failure hides progress and shows
     * the message of the sign-in exception.
     */
    private void onLoginComplete(Task task) {
        if (task.isSuccessful()) {
            FirebaseUser currentUser = this.mAuth.getCurrentUser();
            if (currentUser != null) {
                verifyUserDetails(currentUser);
            } else {
                showProgress(false);
                Toast.makeText(this, "Error al obtener el usuario.", Toast.LENGTH_SHORT).show();
            }
        } else {
            showProgress(false);
            Toast.makeText(this, "Autenticación fallida: " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs when the write of the new device ID finishes. Only a successful write lets the user in.
     */
    private void onDeviceRegistered(Task<Void> task) {
        if (task.isSuccessful()) {
            saveAndProceed();
        } else {
            showProgress(false);
            Toast.makeText(this, "Error al registrar el dispositivo.", Toast.LENGTH_SHORT).show();
        }
    }

    private void onLoginClicked(View view) {
        attemptLoginManual();
    }

    /**
     * Presence tracking starts only if the manager exists and its auth reports a signed-in user.
     * Navigation to MainActivity happens in either case.
     */
    private void saveAndProceed() {
        showProgress(false);
        PresenceManager presenceManager = this.presenceManager;
        if (presenceManager != null && presenceManager.auth.getCurrentUser() != null) {
            this.presenceManager.startTracking();
        }
        startMainActivity();
    }

    /**
     * GONE rather than INVISIBLE, so the hidden bar takes no layout space.
     */
    private void showProgress(boolean visible) {
        this.progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // Clears the login screen from the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Reads usuarios/<uid> once and passes the snapshot, the user's email, code 27 and false to
     * EventDispatcher. No listener stays attached after that single event.
     */
    private void verifyUserDetails(FirebaseUser firebaseUser) {
        this.mDatabase.child("usuarios").child(firebaseUser.getUid()).addListenerForSingleValueEvent(new EventDispatcher(this, firebaseUser.getEmail(), 27, false));
    }

    /**
     * Auth, database and presence manager are created before the views are wired, since the login
     * button's path uses mAuth and mDatabase.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        this.mAuth = FirebaseAuth.getInstance();
        this.mDatabase = FirebaseDatabase.getInstance().getReference();
        this.presenceManager = new PresenceManager(this);
        initializeViews();
        DataLoaderTask dataLoaderTask = new DataLoaderTask(this, 2);
        this.checkCredentialsRunnable = dataLoaderTask;
        // The delay keeps the splash on screen before the credential check runs.
        this.handler.postDelayed(dataLoaderTask, SPLASH_DELAY);
    }

    /**
     * Removing the pending runnable keeps it from running against a destroyed activity. Presence
     * tracking stops here as well.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Handler handler = this.handler;
        if (handler != null && this.checkCredentialsRunnable != null) {
            handler.removeCallbacks(this.checkCredentialsRunnable);
        }
        PresenceManager presenceManager = this.presenceManager;
        if (presenceManager != null) {
            presenceManager.stopTracking();
        }
    }
}
