package app.billing;

import c.e.b.d.a.g.p;

import com.drabevik.kaiju.MainActivity;

/**
 * Shared stateless completion listener for the in-app review flow; one instance serves every
 * launch.
 */
public final class ReviewDoneListener implements c.e.b.d.a.g.a_2 {
    public static final ReviewDoneListener instance = new ReviewDoneListener();

    @Override
    public final void a(p task) {
        // The flag is only read; nothing else happens once the review flow ends.
        boolean isForeground = MainActivity.isForeground;
    }
}
