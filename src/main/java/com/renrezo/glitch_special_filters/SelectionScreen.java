package com.renrezo.glitch_special_filters;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrezo.glitch_special_filters.billing.BillingManager;
import com.renrezo.glitch_special_filters.billing.PurchaseListener;
import com.renrezo.glitch_special_filters.utils.MediaHelper;

import java.io.File;

/**
 * Screen with tabs from which the user picks a video, either from the device or from Pixabay.
 */

public class SelectionScreen extends FragmentActivity implements PurchaseListener {

    /**
     * Temporary video file, deleted whenever this screen resumes.
     */
    protected String videoPath = "/sdcard/GlitchPro/glitchpro_video.mp4";
    /**
     * Temporary copy of the video, deleted whenever this screen resumes.
     */
    protected String videoCopyPath = "/sdcard/GlitchPro/glitchpro_video_1.mp4";
    /**
     * Temporary audio file, deleted whenever this screen resumes.
     */
    protected String audioPath = "/sdcard/GlitchPro/glitchpro_audio.aac";
    /**
     * Temporary video with watermark, deleted whenever this screen resumes.
     */
    private String watermarkVideoPath = "/sdcard/GlitchPro/glitchpro_video_watermark.mp4";
    /**
     * Temporary audio recording, deleted whenever this screen resumes.
     */
    private String recordingPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/glitch_audioRecording.3gp";
    /**
     * {@link TextView} showing the gallery label.
     */
    TextView galleryLabel;

    /**
     * Created once in onCreate. Every SectionsPagerAdapter built returns these same instances.
     */
    VideoListFragment pixabayFragment;
    VideoListFragment2 videosFragment;

    ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * {@link ImageView} which when tapped takes user to settings page.
     */

    ImageView settingButton;

    private String[] tabTitles = new String[]{"VIDEOS", " PIXABAY"};


    /**
     * Assumes the TabLayout's first child is a ViewGroup of tab ViewGroups; other child types make
     * the casts throw ClassCastException. Only tabs present at call time get the font: onCreate
     * calls this once, and tabs created later in onRequestPermissionsResult keep the default
     * typeface.
     */
    private void applyTabFont(TabLayout tabLayout) {
        /* Getting the ViewGroup holding the tabs from the TabLayout */
        ViewGroup viewGroup = (ViewGroup) tabLayout.getChildAt(0);
        int tabCount = viewGroup.getChildCount();

           /* Now Traversing over all the tabs */
        for (int j = 0; j < tabCount; j++) {
               /* Getting the tab ViewGroup */
            ViewGroup tabViewGroup = (ViewGroup) viewGroup.getChildAt(j);
            int tabChildCount = tabViewGroup.getChildCount();
              /* Now traversing over each TextView inside a Tab */
            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChild = tabViewGroup.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                      /* finally setting a custom font */
                    ((TextView) tabViewChild).setTypeface(MediaHelper.createTypeface(this));
                }
            }
        }
    }

    /**
     * Sets up the header views and shows the tabs if the permissions are granted, otherwise
     * requests them.
     */
    private void setupViews() {
        settingButton = (ImageView) findViewById(R.id.setting);
        galleryLabel = (TextView) findViewById(R.id.gallery_tv);
        galleryLabel.setTypeface(MediaHelper.createTypeface(this));

        if (hasPermissions()) {
            viewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
            tabLayout.setupWithViewPager(viewPager);
        } else {
            requestPermissions();
        }


        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSettings();
            }
        });

    }

    @Override
    public void onRestoreComplete(boolean isPurchased) {

    }

    @Override
    public void onFeatureUnlocked(int featureId) {

    }

    /**
     * Position 0 is the device videos page and position 1 the Pixabay page; any other position
     * returns null.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {


        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            android.support.v4.app.Fragment fragment = null;

            switch (position) {
                case 0:
                    fragment = videosFragment;
                    break;
                case 1:
                    fragment = pixabayFragment;
                    break;

            }
            return fragment;

        }

        @Override
        public int getCount() {
            // Must equal tabTitles.length and match the cases in getItem(int); getPageTitle(int) indexes tabTitles
            // directly.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE: pages are always recreated
            return POSITION_NONE;
        }


    }

    /**
     * Used to open the settings options when requested.
     */
    public void openSettings() {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Code 100 is what onRequestPermissionsResult matches. The order here fixes grantResults:
     * index 0 for storage, index 1 for audio.
     */
    private void requestPermissions() {
        android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.RECORD_AUDIO}, 100);
    }

    /**
     * True only if both storage and audio recording are granted.
     */
    public boolean hasPermissions() {
        int res = android.support.v4.content.ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int res2 = android.support.v4.content.ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.RECORD_AUDIO);
        return res == PackageManager.PERMISSION_GRANTED && res2 == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selection_screen);
        BillingManager.getInstance().setup(this);

        // The fragments must exist before setupViews, which may attach the adapter that returns
        // them.
        videosFragment = new VideoListFragment2();
        pixabayFragment = new VideoListFragment();
        viewPager = (ViewPager) findViewById(R.id.frame_container);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        setupViews();


        applyTabFont(tabLayout);

    }

    /**
     * Shows the tabs once storage and audio recording permissions have been granted.
     *
     * @param requestCode  current request code
     * @param permissions  permission requested by activity
     * @param grantResults result of request
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 100:
                // An empty result, as when the request is interrupted, shows neither the tabs nor
                // a message.
                if (grantResults.length > 0) // check function used to get info about the grant-/dismissal of the asked for permissions
                {
                    boolean PermissionToStore = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean PermissionToRecord = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (PermissionToStore && PermissionToRecord) // Permission was granted
                    {
                        viewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
                        tabLayout.setupWithViewPager(viewPager);
                    } else // Permission denied
                    {
                        Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();

                    }
                }

                break;
        }
    }

    /**
     * Each file is deleted in its own try, so a failure on one does not skip the others.
     * MediaHelper.updateMediaIndex gets the path only after a delete attempt on an existing file.
     * super.onResume runs after all deletions.
     */
    @Override
    public void onResume() {
        try {
            File oldFile = new File(videoPath);
            if (oldFile.exists()) {
                oldFile.delete();
                MediaHelper.updateMediaIndex(this, videoPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            File oldFile = new File(videoCopyPath);
            if (oldFile.exists()) {
                oldFile.delete();
                MediaHelper.updateMediaIndex(this, videoCopyPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            File oldFile = new File(audioPath);
            if (oldFile.exists()) {
                oldFile.delete();
                MediaHelper.updateMediaIndex(this, audioPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            File oldFile = new File(recordingPath);
            if (oldFile.exists()) {
                oldFile.delete();
                MediaHelper.updateMediaIndex(this, recordingPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            File oldFile = new File(watermarkVideoPath);
            if (oldFile.exists()) {
                oldFile.delete();
                MediaHelper.updateMediaIndex(this, watermarkVideoPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }


}
