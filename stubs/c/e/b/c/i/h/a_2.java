// Stand-in for the type of Play Billing's internal zzu.d (read once by BillingManager, never used).
package c.e.b.c.i.h;

public class a_2 {
}
