// Stand-in for Play Core's requestReviewFlow request; without a Play Store it can only fail the task.
package c.e.b.d.a.e;

import c.e.b.d.a.g.m;

import com.google.android.play.core.review.ReviewException;

public class g implements Runnable {
    private final m source;

    public g(i service, m source, m request) {
        this.source = source;
    }

    @Override
    public void run() {
        source.a.e(new ReviewException(-1));
    }
}
