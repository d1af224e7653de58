/*
 * Runs when the request for a ReviewInfo finishes. On success it launches the review flow and
 * attaches ReviewDoneListener and a ReviewFailureListener to the resulting task. When result.b()
 * is true no screen is opened and a locally created task is used. Otherwise
 * PlayCoreDialogWrapperActivity is started with the confirmation intent and a result receiver
 * wrapping reviewManager.b and the completion, whose task is then used. A failed request does
 * nothing.
 */
package app.billing;

import android.content.Intent;

import c.e.b.d.a.g.m;
import c.e.b.d.a.g.p;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskExecutors;
import com.drabevik.kaiju.MainActivity;

import java.util.Objects;

public final class ReviewLauncher implements OnCompleteListener<ReviewInfo> {
    public final MainActivity activity;
    public final c.e.b.d.a.e.e_2 reviewManager;

    public ReviewLauncher(MainActivity activity, c.e.b.d.a.e.e_2 reviewManager) {
        this.activity = activity;
        this.reviewManager = reviewManager;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        // activity must be non-null even for a failed task, since this check runs first.
        Objects.requireNonNull(activity);
        if (task.isSuccessful()) {
            ReviewInfo result = task.getResult();
            Objects.requireNonNull(reviewManager);
            p flowTask;
            if (result.b()) {
                flowTask = new p();
                flowTask.f(null);
            } else {
                Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", result.a());
                intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                m completion = new m();
                intent.putExtra("result_receiver", new c.e.b.d.a.e.d_2(reviewManager.b, completion));
                activity.startActivity(intent);
                flowTask = completion.a;
            }
            flowTask.addOnCompleteListener(ReviewDoneListener.instance);
            flowTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, new ReviewFailureListener(activity));
        }
    }
}
