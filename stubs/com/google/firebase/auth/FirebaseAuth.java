// Stand-in for Firebase Authentication: e-mail and password sign-in checked against the accounts
// that a test or the start run registered with registerAccount; it holds no account of its own.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.StubSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    /** e-mail -> {password, uid} */
    private static final Map<String, String[]> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        StubSettings.load();
        return INSTANCE;
    }

    /** Registers an account (a null uid gets a new random one) and returns its uid. */
    public static synchronized String registerAccount(String email, String password, String uid) {
        if (uid == null) uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
        accounts.put(email, new String[] {password, uid});
        return uid;
    }

    public static String registerAccount(String email, String password) {
        return registerAccount(email, password, null);
    }

    /** Forgets every account and signs out. */
    public static synchronized void reset() {
        accounts.clear();
        INSTANCE.currentUser = null;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /**
     * Tasks here are already complete, unlike Firebase's, which finish later; failures are plain
     * Exceptions, not FirebaseAuthException subclasses.
     */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String[] account;
        synchronized (FirebaseAuth.class) {
            account = accounts.get(email);
        }
        if (account == null)
            return Tasks.forException(new Exception("There is no user record corresponding to this identifier. The user may have been deleted."));
        if (!account[0].equals(password))
            return Tasks.forException(new Exception("The password is invalid or the user does not have a password."));
        FirebaseUser user = new FirebaseUser(account[1], email);
        synchronized (this) {
            currentUser = user;
        }
        return Tasks.forResult(() -> user);
    }
}
