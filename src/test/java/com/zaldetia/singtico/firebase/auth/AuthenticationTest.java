/*
 * Tests that Authentication.firebaseAuthWithGoogle signs a user into Firebase with the ID token
 * from a Google sign-in result, and that it fails for a token that no sign-in produced. The signIn
 * helper builds an activity and passes a listener that writes either the FirebaseUser or the error
 * text into the shared one-slot outcome array. It then blocks until that slot is filled, and each
 * test reads the slot.
 */
package com.zaldetia.singtico.firebase.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.api.ApiException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.zaldetia.singtico.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Authentication.firebaseAuthWithGoogle with the ID token of a Google sign-in result. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest {
    /**
     * One slot, so the anonymous listener can write to it: a FirebaseUser after success, a String
     * after failure.
     */
    private final Object[] outcome = new Object[1];

    private void signIn(String idToken) {
        // Cleared first, so that the wait below ends on this call's answer and not on one left by
        // an earlier call.
        outcome[0] = null;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Authentication.firebaseAuthWithGoogle(activity, idToken, new Authentication.OnAuthListener() {
            @Override
            public void onAuthSuccess(FirebaseUser firebaseUser) {
                outcome[0] = firebaseUser;
            }

            @Override
            public void onAuthFailed(String errorMessage) {
                outcome[0] = errorMessage;
            }
        });
        // Ends once either callback has stored its value, so it relies on neither callback passing
        // null.
        TestSupport.waitFor(() -> outcome[0] != null);
    }

    @Test
    public void signsInTheAccountOfTheSignInResult() throws ApiException {
        Intent result = new Intent()
                .putExtra(GoogleSignIn.EXTRA_ID, "g-42")
                .putExtra(GoogleSignIn.EXTRA_EMAIL, "asha@example.com")
                .putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Asha")
                .putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "token-42");
        // The token is read back out of the result intent; getResult(ApiException.class) throws if
        // the intent yields no account.
        signIn(GoogleSignIn.getSignedInAccountFromIntent(result).getResult(ApiException.class).getIdToken());

        FirebaseUser user = (FirebaseUser) outcome[0];
        assertEquals("g-42", user.getUid());
        assertEquals("asha@example.com", user.getEmail());
        assertEquals("Asha", user.getDisplayName());
        // The user handed to the listener must be the very object FirebaseAuth now reports as
        // signed in.
        assertSame(user, FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void anIdTokenFromNoSignInFails() {
        signIn("forged-token");
        // A String in the slot shows that onAuthFailed ran rather than onAuthSuccess.
        assertTrue(outcome[0] instanceof String);
    }
}
