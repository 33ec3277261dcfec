package com.zaldetia.singtico.helpers;

import com.google.firebase.auth.FirebaseUser;

/**
 * Callback for changes of the Firebase login status.
 */
public interface OnFirebaseLoginStatusChangedListener {

    /**
     * Define what to do when user logs in.
     *
     * @param user FirebaseUser instance with information about the current logged in user.
     */
    void onUserLoggedIn(final FirebaseUser user);

    /**
     * Define what to do when user logs out.
     */
    void onUserLoggedOut();
}
