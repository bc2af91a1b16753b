/*
 * Drives the settings screen through Robolectric by tapping its rows by view id, then reading what
 * the screen started, the latest toast or dialog, and the PurchasePrefs flags. Purchases are
 * arranged beforehand, either by setting a PurchasePrefs feature directly or by marking a product
 * owned in BillingProcessor. That lets the same tap be checked on both sides of a purchase. Each
 * tap idles the main looper, so posted work has finished before any assertion reads its result.
 */
package com.renrezo.glitch_special_filters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Looper;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.renrezo.glitch_special_filters.billing.PurchasePrefs;
import com.renrezo.stubs.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Job 6: the settings screen's rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The activity under test, built again before each test.
     */
    private SettingActivity settings;

    @Before
    public void openSettings() {
        Device.install();
        // setup() takes the activity through create, start and resume, so its rows are laid out
        // and clickable.
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Runs anything the screen posted while starting, so the first tap meets a settled screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user's tap on the row (the rows ignore a second tap until the main looper has run). */
    private void tap(int id) {
        // performClick calls the row's listener directly on the test thread, and the idle below
        // runs whatever that listener posted.
        settings.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void goProOpensTheProScreenUntilUnlockAllIsBoughtAndBackCloses() {
        tap(R.id.tv_pro);
        // getNextStartedActivity also removes the intent it returns, so the later null check only
        // sees starts made after this one.
        assertEquals(ProActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // Feature 6 is unlock-all: once it is set, the same row starts nothing and only shows a
        // toast.
        PurchasePrefs.getInstance(settings).setPurchase(6, true);
        tap(R.id.tv_pro);
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals("Already Purchased", ShadowToast.getTextOfLatestToast());

        // The back icon finishes the activity instead of starting another.
        tap(R.id.iv_back);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void restoreRunsTheBillingRestore() {
        // The product is owned before the tap, yet feature 7 stays locked: the tap alone only
        // opens a dialog.
        BillingProcessor.markPurchasedForTest("com.dynasty.glitch.vintagefilters.product.id");
        tap(R.id.restore_layout);
        assertFalse(PurchasePrefs.getInstance(settings).isPurchased(7));

        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the restore triggered by the positive button finish before feature 7 and the
        // success toast are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PurchasePrefs.getInstance(settings).isPurchased(7));
        assertEquals("Purchases were successfully restored", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removeAdsAsksBilling() {
        tap(R.id.remove_ads_layout);
        // With nothing owned, Remove Ads leaves feature 5 locked.
        assertFalse(PurchasePrefs.getInstance(settings).isPurchased(5));

        BillingProcessor.markPurchasedForTest("com.dynasty.glitch.removeadsid.product.id");
        // Once the remove-ads product is owned, the same tap unlocks feature 5.
        tap(R.id.remove_ads_layout);
        assertTrue(PurchasePrefs.getInstance(settings).isPurchased(5));
    }

    @Test
    public void helpAndIdeasWriteAGmailWithTheDeviceAndVersionAndReviewOpensTheStore() throws Exception {
        tap(R.id.help_layout);
        // With no mail app able to take the message, help shows a toast and starts nothing.
        assertEquals("Gmail App is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());

        ComponentName gmail = new ComponentName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
        ShadowPackageManager packages = shadowOf(settings.getPackageManager());
        // Registers the mail package's compose activity with an ACTION_SEND filter on the
        // plain/text type, so the screen's lookup now finds it.
        packages.addActivityIfNotPresent(gmail);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND, "plain/text");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(gmail, send);
        // The manufacturer is set lowercase while the body expects "Acme K9", so the screen
        // capitalises its first letter before joining the model.
        ShadowBuild.setManufacturer("acme");
        ShadowBuild.setModel("K9");

        tap(R.id.help_layout);
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("com.google.android.gm", mail.getPackage());
        assertArrayEquals(new String[]{"support@feedback.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject has two spaces before the version 1.0.
        assertEquals("Glitch - Help  1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Device version : " + Build.VERSION.RELEASE + " \nDevice Modal : Acme K9\nApplication Version : 1.0",
                mail.getStringExtra(Intent.EXTRA_TEXT));

        // Ideas goes through the same mail package and, as checked here, differs from help only in
        // the subject word.
        tap(R.id.ideas_layout);
        mail = shadowOf(settings).getNextStartedActivity();
        assertEquals("Glitch - Ideas  1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("com.google.android.gm", mail.getPackage());

        // Review opens the store page of this app's own package through a market: view intent.
        tap(R.id.review_layout);
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + settings.getPackageName(), store.getDataString());
    }
}
