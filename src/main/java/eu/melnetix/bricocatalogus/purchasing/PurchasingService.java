package eu.melnetix.bricocatalogus.purchasing;

/**
 * The app store's purchasing; only its purchase response is used so far.
 */
public class PurchasingService {

    /** What the app store answered for a purchase. */
    public static class PurchaseResponse {

        /**
         * Only the product id is kept, and Subscribe passes it to the entitlement service.
         */
        public final String productId;

        public PurchaseResponse(String productId) {
            this.productId = productId;
        }
    }
}
