/*
 * Failure listener that ReviewLauncher attaches on the main thread; its constructor takes the
 * activity but keeps no reference to it.
 */
package app.billing;

import com.drabevik.kaiju.MainActivity;
import com.google.android.play.core.tasks.OnFailureListener;

public class ReviewFailureListener implements OnFailureListener {

    public ReviewFailureListener(MainActivity activity) {
    }

    // Review failures are ignored.
    @Override
    public void onFailure(Exception exc) {
    }
}
