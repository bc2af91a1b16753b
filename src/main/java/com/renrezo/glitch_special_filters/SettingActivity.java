/*
 * Shows the settings screen and handles its taps: opening the pro screen, restoring purchases,
 * buying ad removal, writing help or idea emails through Gmail, and opening the store listing.
 * onCreate inflates the layout, binds the annotated view fields through ButterKnife, starts
 * BillingManager setup and applies the shared typeface. After that, every click arrives in
 * onViewClicked. Purchase state is read from PurchasePrefs, so an item already bought only
 * produces a toast. Billing results come back through onActivityResult to BillingManager's helper.
 * The email helpers build a device and version report from Build fields and the package info.
 */
package com.renrezo.glitch_special_filters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrezo.glitch_special_filters.billing.BillingManager;
import com.renrezo.glitch_special_filters.billing.PurchaseListener;
import com.renrezo.glitch_special_filters.billing.PurchasePrefs;
import com.renrezo.glitch_special_filters.utils.MediaHelper;

public class SettingActivity extends Activity implements PurchaseListener {
    /**
     * These fields are assigned by SettingActivity_ViewBinding during ButterKnife.bind. They stay
     * null until onCreate has called bind, and unbind sets them back to null.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.unlimited_txt)
    TextView unlimitedTxt;
    @BindView(R.id.tv_pro)
    TextView tvPro;
    @BindView(R.id.cardview)
    CardView cardview;
    @BindView(R.id.iv_restore)
    ImageView ivRestore;
    @BindView(R.id.restore_layout)
    RelativeLayout restoreLayout;
    @BindView(R.id.iv_ads)
    ImageView ivAds;
    @BindView(R.id.remove_ads_layout)
    RelativeLayout removeAdsLayout;
    @BindView(R.id.iv_help)
    ImageView ivHelp;
    @BindView(R.id.help_layout)
    RelativeLayout helpLayout;
    @BindView(R.id.iv_ideas)
    ImageView ivIdeas;
    @BindView(R.id.ideas_layout)
    RelativeLayout ideasLayout;
    @BindView(R.id.iv_review)
    ImageView ivReview;
    @BindView(R.id.review_layout)
    RelativeLayout reviewLayout;
    @BindView(R.id.header_tv)
    TextView headerTv;
    @BindView(R.id.purchase_tv)
    TextView purchaseTv;
    @BindView(R.id.restore_tv)
    TextView restoreTv;
    @BindView(R.id.remove_ads_tv)
    TextView removeAdsTv;
    @BindView(R.id.get_help_tv)
    TextView getHelpTv;
    @BindView(R.id.help_support_tv)
    TextView helpSupportTv;
    @BindView(R.id.ideas_suggestion_tv)
    TextView ideasSuggestionTv;
    @BindView(R.id.reviews_tv)
    TextView reviewsTv;


    /**
     * Returns "" for null or empty input and leaves a string that already starts upper case
     * untouched. Otherwise it upper-cases only the first char, so "acme" becomes "Acme" and "aCME"
     * becomes "ACME".
     */
    private String capitalizeFirst(String s) {
        if (s == null || s.length() == 0) {
            return "";
        } else {
            char first = s.charAt(0);
            if (Character.isUpperCase(first)) {
                return s;
            } else {
                return Character.toUpperCase(first) + s.substring(1);
            }
        }
    }

    /**
     * Asks for confirmation before running BillingManager setup again; Cancel only dismisses the
     * dialog.
     */
    public void showRestoreDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(SettingActivity.this);

        alert.setTitle("Restore Purchases");
        alert.setMessage("Click OK to restore your purchases\n\n\nNOTE:You only need to do this once after reinstalling or installing on a new device");

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                dialog.dismiss();
                // Restoring means calling setup again, the same call onCreate makes.
                BillingManager.getInstance().setup(SettingActivity.this);


                Toast.makeText(SettingActivity.this, "Purchases were successfully restored", Toast.LENGTH_LONG).show();

            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
                dialog.dismiss();
            }
        });

        alert.show();
    }

    /**
     * Sends the report through an ACTION_SEND intent limited to the Gmail package; headingSubject
     * is what goes into the mail subject.
     */
    public void sendFeedbackEmail(Context context, String[] emailId, String emailSubject, String headingSubject, String emailBody) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, emailId);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, headingSubject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody);
        emailIntent.setPackage("com.google.android.gm");
        // resolveActivity returns null when no installed activity of that package accepts the
        // intent. Checking first avoids the ActivityNotFoundException that startActivity would
        // throw, and the user gets a toast instead.
        if (emailIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(emailIntent);
        } else {
            Toast.makeText(this, "Gmail App is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the release string followed by one space, e.g. "9 ", which the email body prints as
     * is.
     */
    public String getOsVersion() {
        String osString = "";
        String osVersion = Build.VERSION.RELEASE;
        osString += osVersion + " ";

        return osString;
    }

    /**
     * Drops the manufacturer when the model already starts with it, and the check is
     * case-sensitive. Manufacturer "acme" with model "acme X1" gives "Acme X1", and model "X1"
     * gives "Acme X1" too. Manufacturer "Acme" with model "acme X1" gives "Acme acme X1".
     */
    public String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalizeFirst(model);
        } else {
            return capitalizeFirst(manufacturer) + " " + model;

        }
    }

    @Override
    public void onFeatureUnlocked(int feature_id) {

    }

    @Override
    public void onRestoreComplete(boolean all_restored) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!BillingManager.getInstance().getHelper().handleActivityResult(requestCode, resultCode, data)) {
            // not handled by the billing helper, so fall back to the default handling
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, which looks up every annotated id in it.
        // The typeface calls come after bind because the fields are null until then.
        setContentView(R.layout.activity_changed_setting);
        ButterKnife.bind(this);
        BillingManager.getInstance().setup(this);
        // createTypeface is called once for each of the ten TextViews below.
        headerTv.setTypeface(MediaHelper.createTypeface(this));
        reviewsTv.setTypeface(MediaHelper.createTypeface(this));
        ideasSuggestionTv.setTypeface(MediaHelper.createTypeface(this));
        helpSupportTv.setTypeface(MediaHelper.createTypeface(this));
        getHelpTv.setTypeface(MediaHelper.createTypeface(this));
        removeAdsTv.setTypeface(MediaHelper.createTypeface(this));
        restoreTv.setTypeface(MediaHelper.createTypeface(this));
        purchaseTv.setTypeface(MediaHelper.createTypeface(this));
        tvPro.setTypeface(MediaHelper.createTypeface(this));
        unlimitedTxt.setTypeface(MediaHelper.createTypeface(this));
    }


    /**
     * Single handler for the seven clickable views that SettingActivity_ViewBinding wires up; ids
     * not listed here never reach it.
     */
    @OnClick({R.id.iv_back, R.id.tv_pro, R.id.restore_layout, R.id.remove_ads_layout, R.id.help_layout, R.id.ideas_layout, R.id.review_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                // Passing 0 for both animations turns off the transition, so the previous screen
                // appears without animation.
                SettingActivity.this.overridePendingTransition(0, 0);
                break;
            case R.id.tv_pro:
                // Opens ProActivity only while PurchasePrefs reports id 6 as not purchased;
                // otherwise the user just sees a toast.
                if (!(PurchasePrefs.getInstance(SettingActivity.this).isPurchased(6))) {
                    Intent in = new Intent(SettingActivity.this, ProActivity.class);
                    startActivity(in);
                    SettingActivity.this.overridePendingTransition(0, 0);
                } else {
                    Toast.makeText(SettingActivity.this, "Already Purchased", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.restore_layout:
                showRestoreDialog();
                break;
            case R.id.remove_ads_layout:
                // Same guard as the pro case, but for id 5. The helper receives this activity, and
                // onActivityResult routes results to that same helper.
                if (!(PurchasePrefs.getInstance(SettingActivity.this).isPurchased(5))) {

                    BillingManager.getInstance().getHelper().purchase(SettingActivity.this, "com.dynasty.glitch.removeadsid.product.id");
                } else {
                    Toast.makeText(SettingActivity.this, "Already Purchased", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.help_layout:
                try {
                    // The version name is read from this app's own package info. If
                    // NameNotFoundException is thrown, the stack trace is printed and no email is
                    // sent.
                    PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
                    String appVersionName = pInfo.versionName;
                    String emailId = "support@feedback.example";

                    String emailSubject = "Glitch " + appVersionName;
                    // sendFeedbackEmail puts this heading in the subject. It uses the help string
                    // resource, and the ideas case below differs only in using R.string.ideas.
                    String topSubject = "Glitch - " + getResources().getString(R.string.help)
                            + "  " + appVersionName;
                    // For example, the body reads "Device version : 9 \nDevice Modal : Acme
                    // X1\nApplication Version : 1.0", with the trailing space after 9 coming from
                    // getOsVersion.
                    String emailBody = "Device version : " + getOsVersion() + "\nDevice Modal : " + getDeviceModel()
                            + "\nApplication Version : " + appVersionName;

                    sendFeedbackEmail(SettingActivity.this, new String[]{emailId}, emailSubject, topSubject,
                            emailBody);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.ideas_layout:
                try {
                    PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
                    String appVersionName = pInfo.versionName;
                    String emailId = "support@feedback.example";

                    String emailSubject = "Glitch " + appVersionName;
                    String topSubject = "Glitch - " + getResources().getString(R.string.ideas)
                            + "  " + appVersionName;
                    String emailBody = "Device version : " + getOsVersion() + "\nDevice Modal : " + getDeviceModel()
                            + "\nApplication Version : " + appVersionName;

                    sendFeedbackEmail(SettingActivity.this, new String[]{emailId}, emailSubject, topSubject,
                            emailBody);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.review_layout:
                // Tries the market: scheme first, which a store app handles.
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen off the back stack once the user leaves it,
                // and NEW_DOCUMENT with MULTIPLE_TASK opens it in its own task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // If no app handles market: URIs, the same listing is opened as an http URL,
                    // typically in a browser.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
                break;
        }
    }
}
