/*
 * Stores purchase state as boolean flags in one private SharedPreferences file, keyed by the
 * feature numbers 1 to 7 that BillingManager passes in. setPurchase() writes and commits flags,
 * with number 6 setting every flag at once, and isPurchased() reads one flag back, so the two
 * switches must use the same keys.
 */
package com.renrezo.glitch_special_filters.billing;

import android.content.Context;
import android.content.SharedPreferences;

public class PurchasePrefs {
	
	public static PurchasePrefs instance = null;
	/**
	 * Static and reassigned on every getInstance() call, so every returned object reads and writes
	 * the file opened with the most recent context; mode 0 is Context.MODE_PRIVATE.
	 */
	public static SharedPreferences prefs = null;
	
	public static PurchasePrefs getInstance(Context context) {
		if(instance==null){
			prefs = context.getSharedPreferences("dynasty_glitch_prefsFile", 0);
			return new PurchasePrefs();
		}else{
			prefs = context.getSharedPreferences("dynasty_glitch_prefsFile", 0);
			return instance;
		}
	}
	
	public void setPurchase(int purchaseId, boolean value) {
		// Each case writes through its own editor and commits synchronously; numbers outside 1 to
		// 7 write nothing.
		switch(purchaseId) {
			case 1:
				   {
				      SharedPreferences.Editor localEditor= prefs.edit();
				      localEditor.putBoolean("check_recording_feature", value);
				      localEditor.commit();
				   }
				    
				   break;
			case 2:
				   {
				      SharedPreferences.Editor localEditor= prefs.edit();
				      localEditor.putBoolean("check_watermark_purchase", value);
				      localEditor.commit();
				   }
				   break;
			case 3:
				   {
				      SharedPreferences.Editor localEditor= prefs.edit();
				      localEditor.putBoolean("check_glitch_effects", value);
				      localEditor.commit();
				   }
				    
				   break;
			case 4:
				   {
				      SharedPreferences.Editor localEditor= prefs.edit();
				      localEditor.putBoolean("check_color_filters_purchase", value);
				      localEditor.commit();
				   }
				   break;
			case 5:
				   {
				      SharedPreferences.Editor localEditor= prefs.edit();
				      localEditor.putBoolean("check_removeads_purchase", value);
				      localEditor.commit();
				   }
				    
				   break;
			case 6:
				   {
				      // Writes the unlock-all key plus all six single-feature keys in one commit,
				      // so after setPurchase(6, true) isPurchased(3) also returns true. Passing
				      // false clears all of them, including features bought separately.
				      SharedPreferences.Editor localEditor= prefs.edit();
				      localEditor.putBoolean("check_unlock_all", value);
				      localEditor.putBoolean("check_removeads_purchase", value);
				      localEditor.putBoolean("check_watermark_purchase", value);
				      localEditor.putBoolean("check_color_filters_purchase", value);
				      localEditor.putBoolean("check_glitch_effects", value);
				      localEditor.putBoolean("check_recording_feature", value);
				      localEditor.putBoolean("check_vintage_filters_purchase", value);
				      localEditor.commit();
				   }
				   break;
			case 7:
				   {
					   	  SharedPreferences.Editor localEditor= prefs.edit();
					   	  localEditor.putBoolean("check_vintage_filters_purchase", value);
					   	  localEditor.commit();
				   }
				   break;
		}
		
	}
	
	/**
	 * BillingManager calls this after a restore that matched at least one owned product.
	 */
	public void setRestored(boolean value) {
		SharedPreferences.Editor localEditor= prefs.edit();
		localEditor.putBoolean("restore_glitch",value);
	    localEditor.commit();
	}
	
	public boolean isPurchased(int productId) {
		boolean value = false; // unknown ids count as not purchased
		switch(productId) {
			case 1:
				value = prefs.getBoolean("check_recording_feature", false);
				break;
			case 2:
				value = prefs.getBoolean("check_watermark_purchase", false);
				break;
			case 3:
				value = prefs.getBoolean("check_glitch_effects", false);
				break;
			case 4:
				value = prefs.getBoolean("check_color_filters_purchase", false);
				break;
			case 5:
				value = prefs.getBoolean("check_removeads_purchase", false);
				break;
			case 6:
				// Reads only the unlock-all key; the single-feature keys already reflect it
				// because setPurchase(6) writes them too.
				value = prefs.getBoolean("check_unlock_all", false);
				break;
			case 7:
				value = prefs.getBoolean("check_vintage_filters_purchase", false);
				break;
		}
		return value;
	}
	
}
