// Stand-in for Play Core's ReviewInfo (a = the review dialog's PendingIntent, b = "no-op" flag); never made here.
package com.google.android.play.core.review;

import android.app.PendingIntent;

public abstract class ReviewInfo {
    public abstract PendingIntent a();

    public abstract boolean b();
}
