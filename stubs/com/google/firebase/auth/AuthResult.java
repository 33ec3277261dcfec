// Stand-in for Firebase Authentication's AuthResult: a finished sign-in (the app reads the user
// from FirebaseAuth.getCurrentUser).
package com.google.firebase.auth;

public class AuthResult {
    AuthResult() {
    }
}
