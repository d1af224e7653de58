// Stands in for AndroidX NotificationCompat.WearableExtender (shortened name b.g.b.n): its actions a.
package b.g.b;

import java.util.ArrayList;

public class n {
    public final ArrayList<h> a = new ArrayList<>();
}
