// Stand-in for Play Core's launchReviewFlow result receiver: completes the flow's task when the dialog reports back.
package c.e.b.d.a.e;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import c.e.b.d.a.g.m;

public class d_2 extends ResultReceiver {
    private final m completion;

    public d_2(Handler handler, m completion) {
        super(handler);
        this.completion = completion;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        completion.a.f(null);
    }
}
