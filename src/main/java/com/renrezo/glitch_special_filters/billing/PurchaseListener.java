/*
 * Callbacks BillingManager uses to report unlocked features and finished restores.
 */
package com.renrezo.glitch_special_filters.billing;

public interface PurchaseListener {
	void onFeatureUnlocked(int featureId);
	void onRestoreComplete(boolean flag);
}
