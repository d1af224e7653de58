// Stands in for Firebase's FirebaseApp: the default app.
package com.google.firebase;

public class FirebaseApp {
    private static final FirebaseApp DEFAULT = new FirebaseApp();

    public static FirebaseApp getInstance() {
        // Always gives the one app here, while Firebase throws IllegalStateException when the
        // default app was never initialized.
        return DEFAULT;
    }
}
