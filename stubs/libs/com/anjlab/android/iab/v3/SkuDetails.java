package com.anjlab.android.iab.v3;

/**
 * Stand-in for the in-app billing library's SkuDetails: a product's store listing. The stand-in
 * BillingProcessor lists none.
 */
public class SkuDetails {

    /** The price as the store shows it, e.g. "$2.99". */
    public final String priceText;

    public SkuDetails(String priceText) {
        this.priceText = priceText;
    }
}
