// Stands in for Firebase Messaging's token store (shortened name c.e.d.z.u0).
package c.e.d.z;

public class u0 {
}
