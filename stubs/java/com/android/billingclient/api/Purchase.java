/*
 * Part of the Play Billing stand-in (see BillingClient): a bought subscription. Only code in this
 * package, which the app has none of, can make one.
 */
package com.android.billingclient.api;

public class Purchase {
    final String productType;
    private final String purchaseToken;
    boolean acknowledged;

    Purchase(String productType, String purchaseToken) {
        this.productType = productType;
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }
}
