/*
 * Checks PurchasePrefs flags through the application-wide instance: features 1 to 5 and 7 each set
 * only their own flag, while feature 6 sets or clears all seven at once.
 */
package com.renrezo.glitch_special_filters.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchasePrefsTest {

    private static PurchasePrefs prefs() {
        return PurchasePrefs.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void eachFeatureUnlocksOnlyItself() {
        // 6 is left out here because setting it turns on every feature.
        for (int feature : new int[]{1, 2, 3, 4, 5, 7}) {
            prefs().setPurchase(feature, true);
            for (int other = 1; other <= 7; other++) {
                assertEquals("bought " + feature + ", read " + other, other == feature, prefs().isPurchased(other));
            }
            // Cleared again so the next round starts with all flags off.
            prefs().setPurchase(feature, false);
        }
    }

    @Test
    public void unlockAllSetsAndClearsEveryFeature() {
        prefs().setPurchase(6, true);
        for (int feature = 1; feature <= 7; feature++) assertTrue(prefs().isPurchased(feature));
        prefs().setPurchase(6, false);
        for (int feature = 1; feature <= 7; feature++) assertFalse(prefs().isPurchased(feature));
    }
}
