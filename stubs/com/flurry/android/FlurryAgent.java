// Stand-in for Flurry Analytics' FlurryAgent: its Builder accepts the settings (b, c, d, e, f: setters not identified) and build starts nothing.
package com.flurry.android;

import android.content.Context;

import c.d.a.e_2;

public class FlurryAgent {
    public static class Builder {
        public void c(boolean value) {
        }

        public void b(boolean value) {
        }

        public void d(boolean value) {
        }

        public void e(int value) {
        }

        public void f(e_2 value) {
        }

        /** Starts the session for the key. */
        public void build(Context context, String apiKey) {
        }
    }
}
