/*
 * Connects an in-app billing library to the app's feature flags. setup() builds a BillingProcessor
 * whose callbacks turn store product ids into feature numbers 1 to 7, save them through
 * PurchasePrefs and notify the PurchaseListener that the context implements. A purchase reports
 * its unlocked feature right away, while a history restore saves every owned feature and then
 * reports completion once. getHelper() returns the processor only after the library reports that
 * it is initialized, so setup() must run first and callers must handle null until then.
 */
package com.renrezo.glitch_special_filters.billing;

import android.content.Context;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

public class BillingManager {
	
	/**
	 * Created lazily by getInstance(); calling setup() on this shared object replaces the stored
	 * context, listener and processor.
	 */
	public static BillingManager instance;
	
	private Context context;
	private BillingProcessor helper;
	private PurchaseListener listener;
	private Boolean setupDone = false;
	/**
	 * Counts matched ids within one run of callback onPurchaseHistoryRestored(), and is reset to zero at the end of that
	 * run.
	 */
	private int purchaseCount = 0;
	
	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static BillingManager getInstance() {
		if(instance==null){
			instance = new BillingManager();
		}else{
			return instance;
		}
		return instance;
	}
	
	private void showToast(String msg) {
	    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
	
	public void setup(Context context) {
		
		this.context = context;
	    // The context must implement PurchaseListener, because this cast throws ClassCastException
	    // otherwise.
	    listener = (PurchaseListener) context;
	    
	    // When BillingProcessor.isIabServiceAvailable(context) is false, only a toast is shown; the helper is still created below.
	    if(!BillingProcessor.isIabServiceAvailable(context)) {
	      showToast("In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");
	    }
	
	    // The callbacks below run later, when the library reports events, and they read context,
	    // listener and purchaseCount from the fields as they are at that time.
	    helper = new BillingProcessor(context, "YOUR_LICENSE_KEY", "YOUR_MERCHANT_ID", new BillingProcessor.IBillingHandler() {
	      
	      @Override
	      public void onPurchaseHistoryRestored() {
	        // Each string from helper.listOwnedProducts() is trimmed before matching; strings that match no id are
	        // ignored and not counted.
	        for (String restored : helper.listOwnedProducts()) {
	        	// Feature numbers are remove ads 5, unlock everything 6, glitch effects 3, color
	        	// filters 4, watermark 2, recording 1 and vintage 7; onProductPurchased uses the
	        	// same table, so both chains must change together.
	        	if(restored.trim().equals("com.dynasty.glitch.removeadsid.product.id")) {
	        		PurchasePrefs.getInstance(context).setPurchase(5, true);
	        		purchaseCount++;
	        	} else if(restored.trim().equals("com.dynasty.glitch.unlockeverthing.product.id")) {
	        		PurchasePrefs.getInstance(context).setPurchase(6, true);
	        		purchaseCount++;
	        	} else if(restored.trim().equals("com.dynasty.glitch.glitcheffects.product.id")){
	        		PurchasePrefs.getInstance(context).setPurchase(3, true);
	        		purchaseCount++;
	        	} else if(restored.trim().equals("com.dynasty.glitch.colorfilters.product.id")){
	        		PurchasePrefs.getInstance(context).setPurchase(4, true);
	        		purchaseCount++;
	        	} else if(restored.trim().equals("com.dynasty.glitch.remove.watermarksid.product.id")){
	        		PurchasePrefs.getInstance(context).setPurchase(2, true);
	        		purchaseCount++;
	        	} else if(restored.trim().equals("com.dynasty.glitch.unlockrecording.product.id")){
	        		PurchasePrefs.getInstance(context).setPurchase(1, true);
	        		purchaseCount++;
	        	} else if(restored.trim().equals("com.dynasty.glitch.vintagefilters.product.id")){
	        		PurchasePrefs.getInstance(context).setPurchase(7, true);
	        		purchaseCount++;
	        	}
	        }
	        // Example: two matched ids leave purchaseCount at 2, so onRestoreComplete(true) fires
	        // once and the restore flag is stored. When nothing matches, the listener hears
	        // nothing. Both branches reset the count, so the next restore starts at zero.
	        if(purchaseCount>0) {
	        	listener.onRestoreComplete(true);
	        	PurchasePrefs.getInstance(context).setRestored(true);
	        	purchaseCount = 0;
	        }else{
	        	purchaseCount = 0;
	        }
	      }
	      
	      @Override
	      public void onBillingError(int resultCode, Throwable thr) {
	      }
	      
	      @Override
	      public void onProductPurchased(String prodId, TransactionDetails details) {
	    	  // Each purchase notifies the listener as soon as its flag is committed, passing the
	    	  // same feature number; an id that matches nothing changes nothing and notifies no
	    	  // one.
	    	  if(prodId.toString().trim().equals("com.dynasty.glitch.removeadsid.product.id")) {
	    		  PurchasePrefs.getInstance(context).setPurchase(5, true);
	    		  listener.onFeatureUnlocked(5);
	    	  }else if(prodId.toString().trim().equals("com.dynasty.glitch.unlockeverthing.product.id")) {
	    		  PurchasePrefs.getInstance(context).setPurchase(6, true);
	    		  listener.onFeatureUnlocked(6);
	    	  }else if(prodId.toString().trim().equals("com.dynasty.glitch.glitcheffects.product.id")) {
	    		  		PurchasePrefs.getInstance(context).setPurchase(3, true);
	    		  		listener.onFeatureUnlocked(3);
	    	  }else if(prodId.toString().trim().equals("com.dynasty.glitch.colorfilters.product.id")) {
	    		  PurchasePrefs.getInstance(context).setPurchase(4, true);
	    		  listener.onFeatureUnlocked(4);
	    	  }else if(prodId.toString().trim().equals("com.dynasty.glitch.remove.watermarksid.product.id")) {
	    		  PurchasePrefs.getInstance(context).setPurchase(2, true);
	    		  listener.onFeatureUnlocked(2);
	    	  }else if(prodId.toString().trim().equals("com.dynasty.glitch.unlockrecording.product.id")) {
	    		  PurchasePrefs.getInstance(context).setPurchase(1, true);
	    		  listener.onFeatureUnlocked(1);
	    	  }else if(prodId.toString().trim().equals("com.dynasty.glitch.vintagefilters.product.id")) {
	    		  PurchasePrefs.getInstance(context).setPurchase(7, true);
	    		  listener.onFeatureUnlocked(7);
	    	  }
	      }
	      
	      @Override
	      public void onBillingInitialized() {
	        setupDone = true;
	      }
	    });
	    
	}
	
	/**
	 * Returns null both before setup() and between setup() and initialization, so check for null
	 * before starting a purchase.
	 */
	public BillingProcessor getHelper() {
	    if(helper!=null && setupDone) {
	      return helper;
	    }
	    return null;
	}
}
