// Stand-in for Play Billing's AcknowledgePurchaseParams (a = purchase token).
package c.a.a.a;

public class a_2 {
    public String a;
}
