// Stands in for Flurry Analytics' FlurryAgent (shortened name c.d.a.b_2): its Builder (b_2.a_2) accepts the settings and starts nothing.
package c.d.a;

import android.content.Context;

public class b_2 {
    public static class a_2 {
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

        /** build: starts the session for the key */
        public void a(Context context, String apiKey) {
        }
    }
}
