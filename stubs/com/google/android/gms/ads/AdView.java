// Stand-in for Mobile Ads' AdView (the banner): a loaded banner is a plain grey placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

import c.e.b.c.a.e_2;
import c.e.b.c.a.f_2;

public class AdView extends View {
    private f_2 adSize;
    /** What the app last asked of the banner, for tests to read. */
    public boolean paused, destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(f_2 adSize) {
        this.adSize = adSize;
    }

    public f_2 getAdSize() {
        return adSize;
    }

    public void loadAd(e_2 request) {
        setBackgroundColor(0xFFE0E0E0);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
    }
}
