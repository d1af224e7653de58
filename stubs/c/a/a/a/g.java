// Stand-in for Play Billing's BillingResult (a = response code, b = debug message).
package c.a.a.a;

public class g {
    public int a;
    public String b;

    public g() {
    }

    public g(int a, String b) {
        this.a = a;
        this.b = b;
    }
}
