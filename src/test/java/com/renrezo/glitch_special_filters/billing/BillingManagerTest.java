/*
 * Checks how BillingManager maps product ids to PurchasePrefs features 1 to 7 and reports them to
 * a PurchaseListener, both when a purchase completes and when setup restores owned products.
 * Before and after each test the singleton and the owned products are cleared, so every
 * startBilling gets a fresh manager. startBilling installs a recording listener and idles the main
 * looper so setup's restore has already run. assertOnlyUnlocked reads all seven flags, then
 * relocks them through feature 6 for the next round.
 */
package com.renrezo.glitch_special_filters.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.os.Looper;

import com.anjlab.android.iab.v3.BillingProcessor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Product ids reach PurchasePrefs features 1..7, bought through the billing stand-in's test-only call. */
@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    /** The product id of each feature, at its index. */
    private static final String[] PRODUCTS = {null,
            "com.dynasty.glitch.unlockrecording.product.id",
            "com.dynasty.glitch.remove.watermarksid.product.id",
            "com.dynasty.glitch.glitcheffects.product.id",
            "com.dynasty.glitch.colorfilters.product.id",
            "com.dynasty.glitch.removeadsid.product.id",
            "com.dynasty.glitch.unlockeverthing.product.id",
            "com.dynasty.glitch.vintagefilters.product.id"};

    /**
     * Records each callback in order; as a ContextWrapper over the application, it can serve the
     * manager as a Context as well as a listener.
     */
    private static class Listener extends ContextWrapper implements PurchaseListener {
        final List<Integer> unlocked = new ArrayList<>();
        final List<Boolean> restores = new ArrayList<>();

        Listener() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onFeatureUnlocked(int featureId) {
            unlocked.add(featureId);
        }

        @Override
        public void onRestoreComplete(boolean flag) {
            restores.add(flag);
        }
    }

    @Before
    @After
    public void ownNothing() {
        // Clearing the static instance makes the next getInstance build a new manager.
        BillingManager.instance = null;
        BillingProcessor.clearPurchasesForTest();
    }

    private static Listener startBilling() {
        Listener listener = new Listener();
        BillingManager.getInstance().setup(listener);
        // Runs setup's posted billing callbacks, including any restore, before the listener is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return listener;
    }

    /** Only this feature is unlocked (all of them for unlock-all); then locks everything again. */
    private static void assertOnlyUnlocked(int feature) {
        PurchasePrefs prefs = PurchasePrefs.getInstance(RuntimeEnvironment.getApplication());
        for (int other = 1; other <= 7; other++) {
            // Expected true for the bought feature, or for all seven when it is 6; feature 0
            // therefore expects every flag false.
            assertEquals("feature " + feature + ", read " + other, other == feature || feature == 6, prefs.isPurchased(other));
        }
        // Clearing feature 6 clears every flag, so each round starts locked.
        prefs.setPurchase(6, false);
    }

    @Test
    public void purchaseUnlocksTheProductsFeatureAndTellsTheListener() {
        BillingProcessor.markPurchasedForTest("some.other.product");
        Listener listener = startBilling();
        BillingManager.getInstance().getHelper().purchase(null, "some.other.product");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(listener.unlocked.isEmpty());
        // An owned product whose id matches no feature unlocks nothing and calls no listener.
        assertOnlyUnlocked(0);

        for (int feature = 1; feature <= 7; feature++) {
            BillingProcessor.markPurchasedForTest(PRODUCTS[feature]);
            // The purchase runs with a null activity.
            BillingManager.getInstance().getHelper().purchase(null, PRODUCTS[feature]);
            shadowOf(Looper.getMainLooper()).idle();
            // Exactly one callback, carrying the feature's own index.
            assertEquals(Collections.singletonList(feature), listener.unlocked);
            assertOnlyUnlocked(feature);
            listener.unlocked.clear();
        }
    }

    @Test
    public void restoreUnlocksEachOwnedProductsFeatureAndReportsOnlyWhenOneMatched() {
        for (int feature = 1; feature <= 7; feature++) {
            BillingProcessor.clearPurchasesForTest();
            BillingProcessor.markPurchasedForTest(PRODUCTS[feature]);
            // Setup's restore reports true once when an owned product matches a feature.
            assertEquals(Collections.singletonList(true), startBilling().restores);
            assertOnlyUnlocked(feature);
        }
        BillingProcessor.clearPurchasesForTest();
        BillingProcessor.markPurchasedForTest("some.other.product");
        // An owned product matching no feature gives no restore callback at all, not a false one.
        assertTrue(startBilling().restores.isEmpty());
        assertOnlyUnlocked(0);
    }
}
