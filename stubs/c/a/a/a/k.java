// Stand-in for Play Billing's ProductDetailsResponseListener (a = onProductDetailsResponse).
package c.a.a.a;

import java.util.List;

public interface k {
    void a(g result, List<j> productDetailsList);
}
