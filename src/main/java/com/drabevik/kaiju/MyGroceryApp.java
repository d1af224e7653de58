/*
 * Starts analytics when the app process is created, but only if the stored preference allows it,
 * by configuring a FlurryAgent builder that build then attaches to this application.
 */
package com.drabevik.kaiju;

import android.app.Application;

import app.notify.PreferenceStore;
import c.d.a.e_2;

import com.flurry.android.FlurryAgent;

public class MyGroceryApp extends Application {
    
    public MyGroceryApp(){
        super();
    }
    
    @Override
    public void onCreate() { 
        super.onCreate();
        if(PreferenceStore.isAnalyticsEnabled(this)) {
            FlurryAgent.Builder builder = new FlurryAgent.Builder();
            builder.c(false);
            builder.b(true);
            builder.d(true);
            builder.e(2);
            builder.f(e_2.a);
            builder.build(this, "FLURRY_API_KEY");
        }
    }
}
