// Stand-in for Play Billing's ProductDetails (c_4 = product id, d = product type, a() = one-time offer).
package c.a.a.a;

public class j {
    public final String c_4;
    public final String d;
    /** Product details token; doc id (only first-party products have one). */
    public final String f = "";
    public final String g = null;
    private final String packageName;
    private final a_2 offer;

    public j(String productId, String productType, String packageName, String formattedPrice) {
        this.c_4 = productId;
        this.d = productType;
        this.packageName = packageName;
        // The offer token is built from the product id here, not given by Play.
        this.offer = new a_2(formattedPrice, "offer-" + productId);
    }

    /** getOneTimePurchaseOfferDetails(). */
    public a_2 a() {
        return offer;
    }

    /** The package name of the app that sells the product. */
    public String b() {
        return packageName;
    }

    /** OneTimePurchaseOfferDetails (a = formatted price, b = offer token). */
    public static class a_2 {
        public final String a;
        public final String b;

        public a_2(String a, String b) {
            this.a = a;
            this.b = b;
        }
    }
}
