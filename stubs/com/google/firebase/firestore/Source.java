// Replacement for Firestore's Source: where a get reads from. The in-memory store stands for the
// server and the cache alike; only a SERVER read needs the device to be online.
package com.google.firebase.firestore;

public enum Source { SERVER }
