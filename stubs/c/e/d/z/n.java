// Stands in for Firebase Messaging's token fetch (shortened name c.e.d.z.n): completes the task source with the stand-in's token.
package c.e.d.z;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;

public class n implements Runnable {
    private final TaskCompletionSource<String> source;

    public n(FirebaseMessaging messaging, TaskCompletionSource<String> source) {
        this.source = source;
    }

    @Override
    public void run() {
        source.setResult(FirebaseMessaging.TOKEN);
    }
}
