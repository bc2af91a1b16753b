/*
 * Shows the device's videos in a two-column grid and opens the tapped one in MainActivity, putting
 * an interstitial ad in front of the switch for users without the purchase. onCreateView builds
 * the grid, creates and preloads the ad, then starts LoadVideosTask. The task's background step
 * runs loadVideos, which queries MediaStore newest first, keeps only existing files of at least
 * one second with positive dimensions, and fills videoList with a duration label and two size
 * values per video. Back on the main thread the task binds videoList to ThumbnailAdapter and wires
 * item taps. A tap records selectedPosition, which onAdClosed later reads to launch MainActivity,
 * and adShownState tells onAdLoaded and onAdFailedToLoad whether a tap is waiting for an ad.
 */
package com.renrezo.glitch_special_filters;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.InterstitialAd;
import com.renrezo.glitch_special_filters.billing.PurchasePrefs;
import com.renrezo.glitch_special_filters.utils.MediaHelper;
import com.renrezo.glitch_special_filters.utils.RecyclerTouchListener;
import com.renrezo.glitch_special_filters.utils.TrackDetails;

import java.io.File;
import java.util.ArrayList;

public class VideoListFragment2 extends android.support.v4.app.Fragment {

    View rootView;
    RecyclerView recyclerView;
    /**
     * Filled by loadVideos on the worker thread; the adapter and click handlers read it only from
     * onPostExecute on, so grid positions are indices into this list.
     */
    ArrayList<TrackDetails> videoList =new ArrayList<TrackDetails>();
    ProgressDialog progressDialog;
    private InterstitialAd interstitialAd;
    /**
     * Index into videoList of the last tapped item, kept in a field because onAdClosed runs after
     * the tap handler has returned.
     */
    private int selectedPosition;
    // 1 while the interstitial should be shown as soon as it has loaded
    private int adShownState;



    public VideoListFragment2() {

    }

    /**
     * execute() is called without arguments and doInBackground returns null, so the task's only
     * output is what loadVideos adds to videoList.
     */
    private class LoadVideosTask extends AsyncTask<String, Integer, String>
    {
        // Show a non-cancelable progress dialog while the videos load
        @Override
        protected void onPreExecute() {
            // If creating or showing the dialog throws, loading still goes ahead without a dialog.
            try {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // Load the videos on a worker thread
        @Override
        protected String doInBackground(String... params)
        {
            try {

                // Any exception, such as a failed query, is only printed; onPostExecute still runs
                // and shows whatever entries were added before the failure.
                loadVideos();

            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        // Show the videos and open the picked one, after the interstitial if one is due
        @Override
        protected void onPostExecute(String result) {
            try {
                // progressDialog stays null if onPreExecute failed before assigning it, hence the
                // check.
                if (progressDialog != null) {
                    progressDialog.dismiss();

                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // The adapter is built only after loading has finished, so it gets the complete list.
            ThumbnailAdapter mAdapter = new ThumbnailAdapter(getActivity(), videoList,interstitialAd);

            recyclerView.setAdapter(mAdapter);
            recyclerView.setHasFixedSize(true);

            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),new RecyclerTouchListener.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    selectedPosition=position;
                    // An ad is involved only when there is a network connection and PurchasePrefs
                    // does not report item 5 as purchased; otherwise the video opens at once.
                    if(MediaHelper.isNetworkConnected(getActivity())&& !(PurchasePrefs.getInstance(getActivity()).isPurchased(5)))
                    {
                        // A cached ad is shown now with adShownState 0, and opening the video
                        // waits for onAdClosed.
                        if(interstitialAd.isLoaded())
                        {
                            adShownState=0;
                            interstitialAd.show();

                        }
                        else
                        {
                            // No ad is ready, so the tap is marked as waiting and a load is
                            // requested; onAdLoaded will then show the ad, or onAdFailedToLoad
                            // will open the video without it.
                            adShownState=1;
                            Log.e("TAG", "The interstitial wasn't loaded yet.");
                            interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                        }
                    }
                    else
                    {
                        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task
                        // and hands it the new video_path instead of stacking another one; this
                        // activity then finishes, and overridePendingTransition(0, 0) makes the
                        // switch without animation.
                        Intent intent =new Intent(getActivity(),MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("video_path", videoList.get(position).getVideoPath());
                        getActivity().startActivity(intent);
                        getActivity().finish();
                        getActivity().overridePendingTransition(0, 0);
                    }

                }

            }));
            // One listener serves every tap for the life of the fragment, and adShownState decides
            // whether a finished load should show anything.
            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

                // A tap waiting for this ad goes on without it; the next tap asks for another ad.
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    if(adShownState==1)
                    {
                        // Taking the close path also resets adShownState before it launches the
                        // selected video.
                        onAdClosed();
                    }
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                    // Reset first, so that a later onAdLoaded does not show a second ad for the
                    // same tap.
                    adShownState=0;
                    // The try keeps failures here, for example getActivity() returning null once
                    // the fragment is detached, from escaping the ad callback.
                    try {
                        Intent intent =new Intent(VideoListFragment2.this.getActivity(),MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);


                        // selectedPosition still holds the tap that led to this ad.
                        intent.putExtra("video_path", videoList.get(selectedPosition).getVideoPath());
                        VideoListFragment2.this.getActivity().startActivity(intent);
                        VideoListFragment2.this.getActivity().finish();
                        VideoListFragment2.this.getActivity().overridePendingTransition(0, 0);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdLoaded() {
                    // Only a tap that found no ad ready sets state 1. The preload from
                    // onCreateView arrives with state 0 and stays cached for the next tap's
                    // isLoaded() check.
                    if(adShownState==1)
                    {
                        adShownState=0;
                        interstitialAd.show();}
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.video_class, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // The ad is created and a first load requested before the task starts, so interstitialAd
        // is non-null by the time onPostExecute wires the click handlers.
        interstitialAd = new InterstitialAd(getActivity());
        // Set the ad unit ID for the interstitial ad
        interstitialAd.setAdUnitId(getString(R.string.full_Scree_Ad_1));

        com.google.android.gms.ads.AdRequest adRequest =new com.google.android.gms.ads.AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        // Two columns, scrolling vertically.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Loading starts only after the RecyclerView has its layout manager, because onPostExecute
        // sets the adapter on it.
        new LoadVideosTask().execute();




        return rootView;
    }

    /**
     * Runs on the LoadVideosTask worker thread and appends to videoList without clearing it first,
     * so each call adds to the entries already there.
     */
    public void loadVideos(){
        // Retrieve latest videos by sorting on date taken
        final String[] projection = { MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.HEIGHT,
                MediaStore.Video.Media.WIDTH
        };
        final Uri mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // Sorting by DATE_TAKEN descending makes videoList, and so the grid, newest first.
        Cursor cursor = getActivity().getContentResolver().query(mediaUri, projection, null, null,MediaStore.Video.Media.DATE_TAKEN + " DESC");
        final int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        final int heightColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT);
        final int widthColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH);
        // This resolves the same DATA column as pathColumn, so the thumbnail path stored later
        // equals the video path.
        final int pathColumn2 = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        final int durationColumn = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
        while (cursor.moveToNext()) {
            String path = cursor.getString(pathColumn);

            File file = new File(path);

            // Rows whose file no longer exists on disk are skipped.
            if (file.exists())
            {
                TrackDetails trackDetails =new TrackDetails();
                long duration = cursor.getLong(durationColumn);
                // Integer division drops the fraction, so anything under 1000 ms gives 0 and fails
                // the check below.
                long videoLength = duration / 1000; // in seconds
                if(videoLength >= 1){ // or any other length here. use < for max length.
                    // Rows with zero or negative height or width are skipped, because the size
                    // rules below need both.
                    if(cursor.getInt(heightColumn)>0 && cursor.getInt(widthColumn)>0)
                    {

                        // For 3725000 ms, videoLength is 3725, giving hours 1, minutes 2 and
                        // seconds 5. Minutes under 10 makes hoursLabel "1:0", and seconds under 10
                        // adds ":0", so the label is 1:02:05; for 65000 ms it is 1:05 with no hour
                        // part.
                        long hours = (videoLength / 3600);
                        long minutes = (videoLength - hours * 3600) / 60;
                        long seconds = videoLength - (hours * 3600 + minutes * 60);
                        String hoursLabel = hours > 0 ? hours + (minutes < 10 ? ":0" : ":") : "";
                        if(seconds>=0 && seconds<10) {
                            trackDetails.setDurationLabel(hoursLabel + minutes + ":0" + seconds);
                        }
                        else
                        {
                            trackDetails.setDurationLabel(hoursLabel + minutes + ":" + seconds);
                        }

                        trackDetails.setSelected(false);


                        trackDetails.setVideoPath(path);
                        trackDetails.setThumbnailPath(cursor.getString(pathColumn2));
                        try
                        {
                            // Rotation is read from the file itself. If the retriever fails, or
                            // the rotation is missing or not a number, the catch below sizes the
                            // video by resolution alone.
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(path);
                            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                            retriever.release();

                            int rotationVal=Integer.parseInt(rotation);

                            // At 0 or 180 degrees the stored sides are used as they are: index
                            // gets the height side and count the width side, capped by shape. For
                            // example, a landscape video 1080 high and 1920 wide takes the last
                            // branch and gets index 360 and count 960.
                            if(rotationVal==0 || rotationVal==180)
                            {
                                // Square videos larger than 480 are fixed at 400 by 400; smaller
                                // ones keep their own size.
                                if(cursor.getInt(heightColumn)==cursor.getInt(widthColumn))
                                {
                                    if(cursor.getInt(heightColumn)>480)
                                    {
                                        trackDetails.setIndex(400);
                                        trackDetails.setCount(400);
                                    }
                                    else
                                    {
                                        trackDetails.setIndex(cursor.getInt(heightColumn));
                                        trackDetails.setCount(cursor.getInt(widthColumn));
                                    }
                                }
                                else if(cursor.getInt(heightColumn)>cursor.getInt(widthColumn))
                                {
                                    // A portrait video 1920 high and 1080 wide exceeds 720 and
                                    // gets index 720 and count 540.
                                    if(cursor.getInt(heightColumn)>720)
                                    {trackDetails.setIndex(720);
                                        trackDetails.setCount(cursor.getInt(widthColumn)/2);}
                                    else
                                    {
                                        trackDetails.setIndex(cursor.getInt(heightColumn));
                                        trackDetails.setCount(cursor.getInt(widthColumn));
                                    }
                                }
                                else
                                {
                                    if(cursor.getInt(widthColumn)>480)
                                    { trackDetails.setIndex(360);
                                        trackDetails.setCount(cursor.getInt(widthColumn)/2);}
                                    else {
                                        trackDetails.setIndex(cursor.getInt(heightColumn));
                                        trackDetails.setCount(cursor.getInt(widthColumn));
                                    }
                                }

                            }
                            else
                            {
                                // Any other rotation, such as 90 or 270, swaps the roles so that
                                // index takes the width side and count the height side. For
                                // example, stored width 1920 and height 1080 at 90 degrees takes
                                // the wider branch and gets index 720 and count 540.
                                if(cursor.getInt(heightColumn)==cursor.getInt(widthColumn))
                                {
                                    if(cursor.getInt(widthColumn)>480)
                                    {
                                        trackDetails.setIndex(400);
                                        trackDetails.setCount(400);
                                    }
                                    else
                                    {
                                        trackDetails.setIndex(cursor.getInt(widthColumn));
                                        trackDetails.setCount(cursor.getInt(heightColumn));
                                    }
                                }
                                else if(cursor.getInt(widthColumn)>cursor.getInt(heightColumn))
                                {
                                    if(cursor.getInt(widthColumn)>720)
                                    {trackDetails.setIndex(720);
                                        trackDetails.setCount(cursor.getInt(heightColumn)/2);}
                                    else
                                    {
                                        trackDetails.setIndex(cursor.getInt(widthColumn));
                                        trackDetails.setCount(cursor.getInt(heightColumn));
                                    }
                                }
                                else
                                {
                                    if(cursor.getInt(widthColumn)>480)
                                    { trackDetails.setIndex(360);
                                        trackDetails.setCount(cursor.getInt(heightColumn)/2);}
                                    else {
                                        trackDetails.setIndex(cursor.getInt(widthColumn));
                                        trackDetails.setCount(cursor.getInt(heightColumn));
                                    }
                                }

                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();

                            // Both sides are divided by a factor set by the highest threshold
                            // either side crosses: above 2600 by 5, above 1920 by 4, above 1280 by
                            // 3, above 480 by 2. For example, height 2160 and width 3840 give
                            // index 432 and count 768.
                            if(cursor.getInt(heightColumn)>2600||cursor.getInt(widthColumn)>2600)
                            {
                                trackDetails.setIndex(cursor.getInt(heightColumn)/5);
                                trackDetails.setCount(cursor.getInt(widthColumn)/5);
                            }
                            else if(cursor.getInt(heightColumn)>1920||cursor.getInt(widthColumn)>1920)
                            {
                                trackDetails.setIndex(cursor.getInt(heightColumn)/4);
                                trackDetails.setCount(cursor.getInt(widthColumn)/4);
                            }

                            else if(cursor.getInt(heightColumn)>1280||cursor.getInt(widthColumn)>1280)
                            {
                                trackDetails.setIndex(cursor.getInt(heightColumn)/3);
                                trackDetails.setCount(cursor.getInt(widthColumn)/3);
                            }
                            else if(cursor.getInt(heightColumn)>480||cursor.getInt(widthColumn)>480)
                            {
                                trackDetails.setIndex(cursor.getInt(heightColumn)/2);
                                trackDetails.setCount(cursor.getInt(widthColumn)/2);
                            }
                            else {
                                trackDetails.setIndex(cursor.getInt(heightColumn));
                                trackDetails.setCount(cursor.getInt(widthColumn));
                            }

                        }
                        videoList.add(trackDetails);
                        Log.e("height "+cursor.getInt(heightColumn),"width "+cursor.getInt(widthColumn));

                    }
                }

            }
        }
        cursor.close();
    }
    @Override
    public void onDestroy()
    {
        // Dismissing here keeps the dialog from outliving the fragment when it is destroyed during
        // loading; the try absorbs errors if the dialog's window is already gone.
        super.onDestroy();
        try
        {
            if(progressDialog!=null)
            {   progressDialog.dismiss();}
        }
        catch (Exception e){e.printStackTrace();}
    }
}
