/*
 * Signs a user into Firebase with a Google ID token and reports the result through OnAuthListener.
 * On success it passes the now-current FirebaseUser; on failure, the exception's localized
 * message.
 */
package com.zaldetia.singtico.firebase.auth;

import android.app.Activity;

import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

public class Authentication
{
    public static void firebaseAuthWithGoogle(Activity activity, String idToken, OnAuthListener onAuthListener)
    {
        // Only the ID token is supplied; the access token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        // Registering the listener with the activity scopes it to that activity's lifecycle, so it
        // is dropped when the activity stops.
        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnCompleteListener(activity, task ->
                {
                    if (task.isSuccessful())
                    {
                        onAuthListener.onAuthSuccess(FirebaseAuth.getInstance().getCurrentUser());
                    }
                    else
                    {
                        // A failed task carries the exception, whose localized message is passed
                        // on as plain text.
                        onAuthListener.onAuthFailed(task.getException().getLocalizedMessage());
                    }
                });
    }

    public interface OnAuthListener
    {
        void onAuthSuccess(FirebaseUser firebaseUser);
        void onAuthFailed(String errorMessage);
    }
}
