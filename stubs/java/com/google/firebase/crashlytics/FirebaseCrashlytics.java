/*
 * Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics.FirebaseCrashlytics). The
 * served library starts only inside a FirebaseApp built from the maker's Firebase project
 * (google-services), which can't be had here. Only what the app calls: the shared instance and
 * switching crash-report collection on or off; this stand-in keeps that switch and sends nothing.
 */
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;

    private volatile boolean collectionEnabled;

    private FirebaseCrashlytics() {
    }

    /** The one instance of this process, made on first use. */
    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        // Only stored here, and nothing is sent; the library also persists it across launches.
        collectionEnabled = enabled;
    }
}
