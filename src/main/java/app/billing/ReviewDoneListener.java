/*
 * Completion listener for the review flow that holds no state, so ReviewLauncher shares the single
 * instance in the static field.
 */
package app.billing;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public final class ReviewDoneListener implements OnCompleteListener {
    public static final ReviewDoneListener instance = new ReviewDoneListener();

    @Override
    public final void onComplete(Task task) {
        // Nothing happens once the review flow ends.
    }
}
