// Stand-in for Firebase Authentication: signs in the account that the Google sign-in stand-in
// read from its result (matched by ID token) as the current user, and tells the auth-state
// listeners through the main looper on registration, sign-in and sign-out.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.firebase.MainLooperTasks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth);
    }

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        GoogleSignInAccount account = GoogleSignIn.signedInWith(credential.idToken);
        if (account == null) {
            return MainLooperTasks.completed(null, new Exception("The ID token is not from a Google sign-in"));
        }
        currentUser = new FirebaseUser(account.getId(), account.getEmail(), account.getDisplayName());
        listeners.forEach(this::tell);
        return MainLooperTasks.completed(new AuthResult(), null);
    }

    public void signOut() {
        currentUser = null;
        listeners.forEach(this::tell);
    }

    /** The listener hears the current state at once, then every change. */
    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        tell(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private void tell(AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listeners.contains(listener)) listener.onAuthStateChanged(this);
        });
    }
}
