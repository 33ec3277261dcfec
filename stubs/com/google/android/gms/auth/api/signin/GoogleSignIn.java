// Stand-in for Google Sign-In (play-services-auth; its GoogleSignInAccount and GoogleSignInOptions
// are served in play-services-base and used as they are): there is no account picker. The
// sign-in result intent carries the account as the EXTRA_* extras below (tests build it);
// getSignedInAccountFromIntent reads it, or fails with an ApiException when it has none. The last
// account read stays signed in until GoogleSignInClient.signOut.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;

public final class GoogleSignIn {
    public static final String EXTRA_ID = "com.google.android.gms.auth.api.signin.ID";
    public static final String EXTRA_EMAIL = "com.google.android.gms.auth.api.signin.EMAIL";
    public static final String EXTRA_DISPLAY_NAME = "com.google.android.gms.auth.api.signin.DISPLAY_NAME";
    public static final String EXTRA_ID_TOKEN = "com.google.android.gms.auth.api.signin.ID_TOKEN";

    static volatile GoogleSignInAccount signedIn;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }

    /** An already completed task: the account of the result, now the signed-in one. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ID);
        String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        if (id == null || idToken == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED, "No account in the sign-in result")));
        }
        // The served class's factory (obfuscated name in play-services-base 18.0.1): id, ID token,
        // e-mail, display name, given and family name, photo, expiry (seconds), obfuscated id, scopes.
        signedIn = GoogleSignInAccount.zaa(id, idToken, data.getStringExtra(EXTRA_EMAIL),
                data.getStringExtra(EXTRA_DISPLAY_NAME), null, null, null, Long.MAX_VALUE, id, new HashSet<>());
        return Tasks.forResult(signedIn);
    }

    /** For the FirebaseAuth stand-in: the signed-in account whose ID token this is, or null. */
    public static GoogleSignInAccount signedInWith(String idToken) {
        GoogleSignInAccount account = signedIn;
        return account != null && idToken != null && idToken.equals(account.getIdToken()) ? account : null;
    }
}
