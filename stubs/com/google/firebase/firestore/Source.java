// Replacement for Firestore's Source: where a get reads from. The in-memory store has no cache,
// so the server is the store.
package com.google.firebase.firestore;

public enum Source { SERVER }
