package com.drabevik.kaiju;

import android.app.Application;

import app.notify.PreferenceStore;
import c.d.a.b_2;
import c.d.a.e_2;

public class MyGroceryApp extends Application {
    
    public MyGroceryApp(){
        super();
    }
    
    @Override
    public void onCreate() { 
        super.onCreate();
        // Analytics starts only when the user's preference allows it.
        if(PreferenceStore.isAnalyticsEnabled(this)) {
            b_2.a_2 builder = new b_2.a_2();
            builder.c(false);
            builder.b(true);
            builder.d(true);
            builder.e(2);
            builder.f(e_2.a);
            builder.a(this, "FLURRY_API_KEY");
        }
    }
}
