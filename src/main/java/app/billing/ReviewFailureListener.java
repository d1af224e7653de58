package app.billing;

import com.drabevik.kaiju.MainActivity;

/**
 * Failure listener for the review flow; the activity argument is not kept.
 */
public class ReviewFailureListener implements c.e.b.d.a.g.b_2 {

    public ReviewFailureListener(MainActivity activity) {
    }

    // Review failures are ignored.
    @Override
    public void b(Exception exc) {
    }
}
