/*
 * Shows a purchase screen with a looping background video, a horizontal auto-scrolling strip of
 * six products with prices, and an unlock-everything button. onCreate binds the views, sets up the
 * billing singleton and calls setupViews, which fills the strip with default prices. One second
 * later initProducts runs: when online it loads store prices in a ProductLoadTask, otherwise it
 * repopulates the defaults and starts scrolling. Taps on a product or the unlock button check
 * PurchasePrefs by index and start a purchase through the billing helper, whose results come back
 * through onActivityResult. Leaving by back or the back icon sets MediaHelper.counter to 1 and
 * returns RESULT_OK.
 */
package com.renrezo.glitch_special_filters;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrezo.glitch_special_filters.billing.BillingManager;
import com.renrezo.glitch_special_filters.billing.PurchaseListener;
import com.renrezo.glitch_special_filters.billing.PurchasePrefs;
import com.renrezo.glitch_special_filters.utils.MediaHelper;
import com.renrezo.glitch_special_filters.utils.RecyclerTouchListener;

import java.util.ArrayList;

/**
 * Screen that lists the in-app purchases and lets the user buy them.
 */

public class ProActivity extends FragmentActivity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, PurchaseListener {

    /**
     * Assigned by ButterKnife.bind in onCreate through ProActivity_ViewBinding, and cleared again
     * by its unbind.
     */
    @BindView(R.id.video_view)
    VideoView videoView;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.iv_unlock)
    TextView ivUnlock;

    private ProItemAdapter adapter;
    /**
     * Created in setupViews and refilled in place by populateProducts and buildProductList. The
     * click and scroll handlers read its size, and its order decides which product a tap buys.
     */
    private ArrayList<ThumbnailItem> productItems;
    private LinearLayoutManager layoutManager;
    /**
     * Taken from BillingManager in initProducts before ProductLoadTask is started, because
     * queryProducts uses it on the worker thread.
     */
    private com.anjlab.android.iab.v3.BillingProcessor billingProcessor = null;

    /**
     * Written by queryProducts on the worker thread and read by buildProductList on the UI thread
     * after it. Any entry still null there makes that item show its default price.
     */
    com.anjlab.android.iab.v3.SkuDetails unlockAllDetails;
    com.anjlab.android.iab.v3.SkuDetails glitchEffectsDetails;
    com.anjlab.android.iab.v3.SkuDetails colorFiltersDetails;
    com.anjlab.android.iab.v3.SkuDetails unlockRecordingDetails;
    com.anjlab.android.iab.v3.SkuDetails removeWatermarkDetails;
    com.anjlab.android.iab.v3.SkuDetails removeAdsDetails;
    com.anjlab.android.iab.v3.SkuDetails vintageFiltersDetails;

    /**
     * productItems must exist before populateProducts clears it. The strip shows defaults right
     * away, while initProducts is delayed by one second on the main thread's looper.
     */
    private void setupViews() {
        productItems = new ArrayList<>();
        // Background video bundled as a raw resource
        String path = "android.resource://" + getPackageName() + "/2131492884";
        Uri uri = Uri.parse(path);
        videoView.setVideoURI(uri);
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnCompletionListener(this);
        populateProducts();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initProducts();
            }
        }, 1000);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The cases must follow the item order built by populateProducts and
                // buildProductList. Each position checks its own purchase index (0→3, 1→4, 2→7,
                // 3→1, 4→2, 5→5) and starts the purchase only if that index is not yet bought. The adapter lists the items
                // twice, so a row of the second pass maps back to its item.
                switch (position % productItems.size()) {
                    case 0:
                        if (!PurchasePrefs.getInstance(ProActivity.this).isPurchased(3))
                            BillingManager.getInstance().getHelper().purchase(ProActivity.this, "com.dynasty.glitch.glitcheffects.product.id");
                        else
                            Toast.makeText(ProActivity.this, "Already Purchased", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        if (!PurchasePrefs.getInstance(ProActivity.this).isPurchased(4))
                            BillingManager.getInstance().getHelper().purchase(ProActivity.this, "com.dynasty.glitch.colorfilters.product.id");
                        else
                            Toast.makeText(ProActivity.this, "Already Purchased", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:

                        if (!PurchasePrefs.getInstance(ProActivity.this).isPurchased(7))
                            BillingManager.getInstance().getHelper().purchase(ProActivity.this, "com.dynasty.glitch.vintagefilters.product.id");
                        else
                            Toast.makeText(ProActivity.this, "Already Purchased", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        if (!PurchasePrefs.getInstance(ProActivity.this).isPurchased(1))
                            BillingManager.getInstance().getHelper().purchase(ProActivity.this, "com.dynasty.glitch.unlockrecording.product.id");
                        else
                            Toast.makeText(ProActivity.this, "Already Purchased", Toast.LENGTH_SHORT).show();
                        break;
                    case 4:

                        if (!PurchasePrefs.getInstance(ProActivity.this).isPurchased(2))
                            BillingManager.getInstance().getHelper().purchase(ProActivity.this, "com.dynasty.glitch.remove.watermarksid.product.id");
                        else
                            Toast.makeText(ProActivity.this, "Already Purchased", Toast.LENGTH_SHORT).show();
                        break;
                    case 5:
                        if (!PurchasePrefs.getInstance(ProActivity.this).isPurchased(5))
                            BillingManager.getInstance().getHelper().purchase(ProActivity.this, "com.dynasty.glitch.removeadsid.product.id");
                        else
                            Toast.makeText(ProActivity.this, "Already Purchased", Toast.LENGTH_SHORT).show();
                        break;
                    // Not reached while the list holds six items, since position % 6 is always 0
                    // to 5.
                    default:
                        break;

                }
            }
        }));
    }

    /**
     * Each run moves the strip 1 px and reposts the same runnable after 10 ms, so at best the
     * strip moves about 100 px per second. Every call to this method starts a separate chain of
     * posts.
     */
    private void startAutoScroll() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollBy(1, 0);
                handler.postDelayed(this, 10);
            }
        }, 0);
    }

    /**
     * MediaHelper.counter is set before finishing, alongside RESULT_OK.
     * overridePendingTransition(0, 0) after finish() suppresses the exit animation.
     */
    private void exitWithResult() {
        MediaHelper.counter = 1;
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(0, 0);
    }


    /**
     * Both purchase callbacks are empty. Purchase state is read from PurchasePrefs only at the
     * moment a row or button is tapped.
     */
    @Override
    public void onRestoreComplete(boolean isPurchased) {

    }

    @Override
    public void onFeatureUnlocked(int featureId) {

    }

    /**
     * onPreExecute shows a non-cancelable dialog on the UI thread, and doInBackground fetches the
     * listings through queryProducts. onPostExecute then passes the result to buildProductList,
     * which dismisses the dialog and rebuilds the strip.
     */
    public class ProductLoadTask extends AsyncTask {
        ProgressDialog progressDialog;

        @Override
        protected Object doInBackground(Object[] params) {

            // The cast holds because initProducts executes the task with a Void[], which the raw
            // varargs call passes through as the params array itself.
            return queryProducts((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object s) {

            buildProductList((String) s);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {

                // Showing the dialog is wrapped in try, so a failure here is only logged and
                // loading still goes ahead.
                progressDialog = new ProgressDialog(ProActivity.this);
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
                progressDialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * The seven listings are fetched one after another. An exception stops the sequence at
         * that product, leaving it and every later field with its previous value, and is only
         * logged. The returned String is always null.
         */
        protected String queryProducts(Void... params) {
            try {

                unlockAllDetails = billingProcessor.getPurchaseListingDetails("com.dynasty.glitch.unlockeverthing.product.id");
                glitchEffectsDetails = billingProcessor.getPurchaseListingDetails("com.dynasty.glitch.glitcheffects.product.id");
                colorFiltersDetails = billingProcessor.getPurchaseListingDetails("com.dynasty.glitch.colorfilters.product.id");
                unlockRecordingDetails = billingProcessor.getPurchaseListingDetails("com.dynasty.glitch.unlockrecording.product.id");
                removeWatermarkDetails = billingProcessor.getPurchaseListingDetails("com.dynasty.glitch.remove.watermarksid.product.id");
                removeAdsDetails = billingProcessor.getPurchaseListingDetails("com.dynasty.glitch.removeadsid.product.id");
                vintageFiltersDetails = billingProcessor.getPurchaseListingDetails("com.dynasty.glitch.vintagefilters.product.id");

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Runs on the UI thread from onPostExecute. The header gets the unlock-all price or a
         * default. The six items are then rebuilt in the same order and with the same images as in
         * populateProducts, each priced from its listing or a default; the click handler's cases
         * depend on this order.
         */
        protected void buildProductList(String s) {
            super.onPostExecute(s);

            try {

                if (progressDialog != null)
                    progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (unlockAllDetails != null) {
                ivUnlock.setText("Unlock Everthing  " + unlockAllDetails.priceText + ".00");
            } else {
                ivUnlock.setText("Unlock Everthing $4.99");

            }

            // The list is cleared in place, so the click handler keeps seeing the same list object
            // with new contents.
            productItems.clear();

            // i runs from 0 to 5, giving exactly six items, so the default branch is never taken.
            for (int i = 0; i <= 5; i++) {
                ThumbnailItem item = new ThumbnailItem();

                switch (i) {
                    case 0:
                        item.setImageRes(R.drawable.in_app_pic1);
                        if (glitchEffectsDetails != null)
                            item.setPrice(glitchEffectsDetails.priceText);
                        else
                            item.setPrice("$2.99");

                        productItems.add(item);
                        break;
                    case 1:
                        item.setImageRes(R.drawable.in_app_pic2);
                        if (colorFiltersDetails != null)
                            item.setPrice(colorFiltersDetails.priceText);
                        else
                            item.setPrice("$2.99");

                        productItems.add(item);
                        break;
                    case 2:
                        item.setImageRes(R.drawable.vintage_inapp);
                        if (vintageFiltersDetails != null)
                            item.setPrice(vintageFiltersDetails.priceText);
                        else
                            item.setPrice("$2.99");

                        productItems.add(item);
                        break;
                    case 3:
                        item.setImageRes(R.drawable.in_app_pic3);
                        if (unlockRecordingDetails != null)
                            item.setPrice(unlockRecordingDetails.priceText);
                        else
                            item.setPrice("$2.99");

                        productItems.add(item);
                        break;

                    case 4:
                        item.setImageRes(R.drawable.in_app_pic5);
                        if (removeWatermarkDetails != null)
                            item.setPrice(removeWatermarkDetails.priceText);
                        else
                            item.setPrice("$2.99");

                        productItems.add(item);
                        break;


                    case 5:
                        item.setImageRes(R.drawable.in_app_pic4);
                        if (removeAdsDetails != null)
                            item.setPrice(removeAdsDetails.priceText);
                        else
                            item.setPrice("$2.99");

                        productItems.add(item);
                        break;

                    default:
                        break;

                }
            }

            // A new adapter and layout manager replace those from populateProducts. The
            // layoutManager field now points to this instance, which the scroll listener below
            // reads.
            layoutManager = new LinearLayoutManager(ProActivity.this,
                    LinearLayoutManager.HORIZONTAL, false);
            adapter = new ProItemAdapter(ProActivity.this, productItems);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(layoutManager);
            // The online path adds only this listener, and the offline branch of initProducts adds
            // its own; each path adds one.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // layoutManager is read at scroll time, so this sees whichever manager was set
                    // last. The check fires when the position from findFirstVisibleItemPosition() is a nonzero multiple of
                    // the list size, such as 6 or 12 with six items. An empty list would make the
                    // modulo throw ArithmeticException.
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    // With auto-scroll running, this logs on nearly every 10 ms step.
                    Log.e("onScrolled", layoutManager.findFirstVisibleItemPosition() + "  " + firstVisibleItemPosition % productItems.size());
                    if (firstVisibleItemPosition != 0 && firstVisibleItemPosition % productItems.size() == 0) {
                        Log.e("onScrolled", "00000");
                        // With six items, reaching position 6 jumps back to 0, and position 6
                        // shows the same item as position 0 in the doubled list, so the strip
                        // keeps cycling.
                        recyclerView.getLayoutManager().scrollToPosition(0);
                    }
                }
            });
            // Scrolling starts only after the adapter is attached, so scrollBy has content to
            // move.
            startAutoScroll();
        }
    }

    /**
     * Called from the delayed runnable in setupViews. When online, buildProductList sets up
     * scrolling after the task finishes; when offline, the defaults are rebuilt and scrolling
     * starts at once.
     */
    public void initProducts() {

        billingProcessor = BillingManager.getInstance().getHelper();

        if (MediaHelper.isNetworkConnected(this)) {
            ProductLoadTask productLoadTask = new ProductLoadTask();
            productLoadTask.execute(new Void[0]);
        } else {
            // Without a connection the default prices are shown
            populateProducts();
            // Same wrap-around rule as in buildProductList, without the logging.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    if (firstVisibleItemPosition != 0 && firstVisibleItemPosition % productItems.size() == 0) {
                        recyclerView.getLayoutManager().scrollToPosition(0);
                    }
                }
            });
            startAutoScroll();
        }
    }

    /**
     * Clears and refills the shared list with six items at the default price, then attaches a new
     * horizontal layout manager and adapter. Any exception is caught and only logged, which can
     * leave the list partly filled or without a fresh adapter.
     */
    public void populateProducts() {
        try {
            productItems.clear();
            ivUnlock.setText("Unlock Everthing $4.99");
            for (int i = 0; i <= 5; i++) {
                ThumbnailItem item = new ThumbnailItem();

                switch (i) {
                    case 0:
                        item.setImageRes(R.drawable.in_app_pic1);
                        item.setPrice("$2.99");
                        productItems.add(item);
                        break;
                    case 1:
                        item.setImageRes(R.drawable.in_app_pic2);
                        item.setPrice("$2.99");
                        productItems.add(item);
                        break;
                    case 2:
                        item.setImageRes(R.drawable.vintage_inapp);
                        item.setPrice("$2.99");
                        productItems.add(item);
                        break;
                    case 3:
                        item.setImageRes(R.drawable.in_app_pic3);
                        item.setPrice("$2.99");
                        productItems.add(item);
                        break;

                    case 4:
                        item.setImageRes(R.drawable.in_app_pic5);
                        item.setPrice("$2.99");
                        productItems.add(item);
                        break;


                    case 5:
                        item.setImageRes(R.drawable.in_app_pic4);
                        item.setPrice("$2.99");
                        productItems.add(item);
                        break;

                    default:
                        break;

                }
            }

            // This layoutManager field is what the offline scroll listener in initProducts reads.
            layoutManager = new LinearLayoutManager(ProActivity.this,
                    LinearLayoutManager.HORIZONTAL, false);
            adapter = new ProItemAdapter(ProActivity.this, productItems);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(layoutManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper sees the result first. Only results for which its handleActivityResult(...) returns
        // false reach the superclass.
        if (!BillingManager.getInstance().getHelper().handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called; exitWithResult finishes the activity itself.
        exitWithResult();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        //To loop the video
        mp.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView, as the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pro_screen);
        // Binding fills the view fields and click handlers that setupViews and onViewClicked use.
        ButterKnife.bind(this);

        // Setup must come before setupViews, because the tap handlers and initProducts fetch the
        // helper from this singleton.
        BillingManager.getInstance().setup(this);
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null && videoView.isPlaying())
            videoView.stopPlayback();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so the player does not go on to call
        // onCompletion and the video does not restart.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts as soon as the video is prepared; together with onCompletion this keeps
        // it looping.
        mp.start();
    }

    /**
     * ProActivity_ViewBinding routes clicks on both ids here through debounced listeners.
     */
    @OnClick({R.id.iv_back, R.id.iv_unlock})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                exitWithResult();
                break;
            case R.id.iv_unlock:
                // The unlock-everything purchase starts unless all six per-item indices (5, 2, 3,
                // 4, 7 and 1) are already bought. A single missing index is enough to offer it.
                if (PurchasePrefs.getInstance(this).isPurchased(5) && PurchasePrefs.getInstance(this).isPurchased(2) && PurchasePrefs.getInstance(this).isPurchased(3) && PurchasePrefs.getInstance(this).isPurchased(4) && PurchasePrefs.getInstance(this).isPurchased(7) && PurchasePrefs.getInstance(this).isPurchased(1))
                    Toast.makeText(this, "Already Purchased", Toast.LENGTH_SHORT).show();
                else
                    BillingManager.getInstance().getHelper().purchase(this, "com.dynasty.glitch.unlockeverthing.product.id");
                break;
        }
    }

}
