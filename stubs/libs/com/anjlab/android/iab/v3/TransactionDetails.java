package com.anjlab.android.iab.v3;

/**
 * Stand-in for the in-app billing library's TransactionDetails: what BillingProcessor reports with
 * a purchase.
 */
public class TransactionDetails {

    public final String productId;

    public TransactionDetails(String productId) {
        this.productId = productId;
    }
}
