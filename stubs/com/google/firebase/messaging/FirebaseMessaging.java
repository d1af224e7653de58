// Stands in for Firebase Cloud Messaging's FirebaseMessaging: one instance whose token fetch (c.e.d.z.n) gives the stand-in's token.
package com.google.firebase.messaging;

import c.e.d.z.u0;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;

import java.util.concurrent.Executor;

public class FirebaseMessaging {
    /** The token of this app install; every fetch gives this same one (a test that plays another install gives it another). */
    public static String TOKEN = "stand-in-fcm-token";
    /** token store; none here */
    public static u0 b;
    private static FirebaseMessaging instance;

    /** the older instance-id service; none here, so tokens come through the executor l */
    public FirebaseInstanceIdInternal f;
    /** the messaging executor: runs the token fetch at once on the caller's thread */
    public final Executor l = Runnable::run;

    public static synchronized FirebaseMessaging getInstance(FirebaseApp app) {
        // The app argument is ignored, so one instance serves every app.
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }
}
