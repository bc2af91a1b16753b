/*
 * Drives ProActivity on a tall xxhdpi screen. The test waits for the product list to scroll by
 * itself, checks the prices, and hands the screen's video a prepared MediaPlayer. It then buys
 * through the billing library's test hook. Purchases are read back through PurchasePrefs as
 * features 1 to 7, and the final back press is checked for its result code, the finish and the
 * MediaHelper counter.
 */
package com.renrezo.glitch_special_filters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.renrezo.glitch_special_filters.billing.PurchasePrefs;
import com.renrezo.glitch_special_filters.utils.MediaHelper;
import com.renrezo.stubs.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** Job 5: the Pro screen lists the products, scrolls, plays its video, and buys through billing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ProActivityTest {

    @Before
    public void emptyDevice() {
        Device.install();
        // The static counter is reset so that the count asserted at the end covers only this
        // test's back press.
        MediaHelper.counter = 0;
    }

    /** A user's tap on the row at this adapter position. */
    private static void tap(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The tap goes through the list's own touch dispatch: down at the row's centre, up 50 ms
        // later at the same point, then the main looper is idled so the click handlers run; the
        // row must already be laid out, or findViewHolderForAdapterPosition returns null.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean[] features(Activity activity) {
        boolean[] bought = new boolean[8];
        for (int feature = 1; feature <= 7; feature++) {
            // Index 0 stays false, so index n is feature n, and an all-false array means nothing
            // is bought.
            bought[feature] = PurchasePrefs.getInstance(activity).isPurchased(feature);
        }
        return bought;
    }

    @Test
    public void listsTheProductsScrollsItselfPlaysItsVideoAndBuysThroughBilling() throws Exception {
        ProActivity pro = Robolectric.buildActivity(ProActivity.class).setup().get();
        RecyclerView list = pro.recyclerView;
        int[] start = new int[1];
        assertTrue(Device.idleUntil(() -> {
            start[0] = start[0] == 0 ? list.computeHorizontalScrollOffset() : start[0];
            // A one-element array lets the lambda keep state: the first nonzero offset is stored,
            // and the wait ends once the list has scrolled more than 10 px past it, within 5 s; a
            // start of 40 needs an offset above 50.
            return start[0] > 0 && list.computeHorizontalScrollOffset() > start[0] + 10;
        }, 5000));

        assertEquals("Unlock Everthing $4.99", ((TextView) pro.findViewById(R.id.iv_unlock)).getText().toString());
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(12, adapter.getItemCount());
        for (int i = 0; i < 6; i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            // The adapter holds 12 items, but only the first 6 are bound by hand, and each of
            // those must show $2.99.
            assertEquals("$2.99", ((TextView) row.itemView.findViewById(R.id.price_tv)).getText().toString());
        }

        ShadowVideoView video = shadowOf(pro.videoView);
        // The video is set from an android.resource URI in this package.
        assertEquals("android.resource://" + pro.getPackageName() + "/2131492884", video.getVideoURIString());
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(pro, Uri.parse(video.getVideoURIString()));
        player.prepare();
        video.getOnPreparedListener().onPrepared(player);
        // A MediaPlayer on the same URI is prepared by hand and passed to the screen's prepared
        // listener, which must start it.
        assertTrue(player.isPlaying());

        // unpaid: billing is asked and nothing changes
        tap(list, 1);
        assertArrayEquals(new boolean[8], features(pro));
        assertNull(ShadowToast.getLatestToast());

        // the account owns the glitch effects: the first product's tap unlocks them, then says so
        BillingProcessor.markPurchasedForTest("com.dynasty.glitch.glitcheffects.product.id");
        tap(list, 0);
        boolean[] glitchEffects = new boolean[8];
        glitchEffects[3] = true;
        // The first product maps to feature 3, and only that flag changes.
        assertArrayEquals(glitchEffects, features(pro));
        tap(list, 0);
        // A second tap finds the product owned and shows a toast instead of buying again.
        assertEquals("Already Purchased", ShadowToast.getTextOfLatestToast());

        BillingProcessor.markPurchasedForTest("com.dynasty.glitch.unlockeverthing.product.id");
        pro.findViewById(R.id.iv_unlock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Unlock everything is marked owned, and its button sets feature 6.
        assertTrue(PurchasePrefs.getInstance(pro).isPurchased(6));

        pro.onBackPressed();
        assertEquals(1, MediaHelper.counter);
        assertEquals(Activity.RESULT_OK, shadowOf(pro).getResultCode());
        // Back sets RESULT_OK, finishes the screen and raises the counter to 1.
        assertTrue(pro.isFinishing());
    }
}
