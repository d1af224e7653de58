// Stands in for AndroidX NotificationCompat RemoteInput (shortened name b.g.b.s); only its type is used.
package b.g.b;

public class s {
}
