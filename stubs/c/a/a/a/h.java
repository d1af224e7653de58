// Stand-in for Play Billing's ConsumeParams (a = purchase token).
package c.a.a.a;

public class h {
    public String a;
}
