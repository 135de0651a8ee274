/* Part of the Play Billing stand-in (see BillingClient): a product the store lists. */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * getName gives the id and getDescription the type, where Play returns console-set text.
 */
public class ProductDetails {
    private final String productId;
    private final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getName() {
        return productId;
    }

    public String getDescription() {
        return productType;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return Collections.singletonList(new SubscriptionOfferDetails(productId));
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;

        SubscriptionOfferDetails(String offerToken) {
            this.offerToken = offerToken;
        }

        public String getOfferToken() {
            return offerToken;
        }
    }
}
