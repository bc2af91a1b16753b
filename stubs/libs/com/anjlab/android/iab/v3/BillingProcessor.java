package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the in-app billing library's BillingProcessor, with no store behind it. It
 * initialises, owns nothing, lists no prices, and answers every purchase unpaid (the user
 * cancelled). Only a test's own call to markPurchasedForTest makes a product owned; from then on a
 * purchase of it is reported bought and every new processor restores it. Callbacks come on the
 * main thread.
 */
public class BillingProcessor {

    /** The library's response code for a purchase flow the user left without paying. */
    private static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    private static final Set<String> ownedForTest = new LinkedHashSet<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final IBillingHandler eventHandler;

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    public BillingProcessor(Context context, String licenseKey, String merchantId, IBillingHandler handler) {
        this.eventHandler = handler;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!ownedForTest.isEmpty()) {
                    eventHandler.onPurchaseHistoryRestored();
                }
                eventHandler.onBillingInitialized();
            }
        });
    }

    public static boolean isIabServiceAvailable(Context context) {
        return true;
    }

    /** For tests only: the account now owns this product, as if bought earlier. */
    public static void markPurchasedForTest(String productId) {
        ownedForTest.add(productId);
    }

    /** For tests only: the account owns nothing again. */
    public static void clearPurchasesForTest() {
        ownedForTest.clear();
    }

    public List<String> listOwnedProducts() {
        return new ArrayList<>(ownedForTest);
    }

    public boolean purchase(Activity activity, final String productId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ownedForTest.contains(productId)) {
                    eventHandler.onProductPurchased(productId, new TransactionDetails(productId));
                } else {
                    eventHandler.onBillingError(BILLING_RESPONSE_RESULT_USER_CANCELED, null);
                }
            }
        });
        return true;
    }

    /** No purchase screen is ever started, so no result is the processor's own. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** No store lists the products, so there are no details. */
    public SkuDetails getPurchaseListingDetails(String productId) {
        return null;
    }
}
