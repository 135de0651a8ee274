package com.android.billingclient.api;

/**
 * Test-only door into the billing stand-in: hands it an owned, purchased subscription, or takes
 * them all away.
 */
public final class OwnedPurchases {

    private OwnedPurchases() {
    }

    public static void set(boolean subscribed) {
        BillingClient.owned.clear();
        if (subscribed) {
            BillingClient.owned.add(new Purchase(BillingClient.ProductType.SUBS, "test-purchase-token"));
        }
    }
}
