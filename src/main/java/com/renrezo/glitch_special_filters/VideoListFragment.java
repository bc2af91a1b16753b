/*
 * Searches for videos through PixabayService and shows the results with VideoAdapter, then turns a
 * tap into a download and a hand-off to MainActivity. loadVideos() enqueues the request. On a
 * non-empty result it replaces the shared videos list and sets a new adapter built on that list.
 * The search box updates searchQuery and calls loadVideos() again. A tap stores clickedPosition,
 * and the download of that entry starts either at once or after the interstitial closes or fails
 * to load. adState carries a pending show from the touch listener to the ad listener.
 */
package com.renrezo.glitch_special_filters;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.renrezo.glitch_special_filters.api.RetrofitClient;
import com.renrezo.glitch_special_filters.api.pixabay.PixabayHit;
import com.renrezo.glitch_special_filters.api.pixabay.PixabayService;
import com.renrezo.glitch_special_filters.api.pixabay.SearchResponse;
import com.renrezo.glitch_special_filters.billing.PurchasePrefs;
import com.renrezo.glitch_special_filters.utils.MediaHelper;
import com.renrezo.glitch_special_filters.utils.RecyclerTouchListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows search results in a two-column staggered grid. Tapping an item downloads that video to a
 * fixed file and, once it is written, reopens MainActivity with the file's path.
 */
public class VideoListFragment extends Fragment {

    /**
     * Replaced on each successful non-empty search. clickedPosition indexes into this list when a
     * download starts.
     */
    List<PixabayHit> videos = new ArrayList<>();
    PixabayService apiService;
    RecyclerView recyclerView;
    /**
     * Used for the first load, and compared without regard to case against new input. Typing
     * "latest" therefore does not reload.
     */
    String searchQuery = "Latest";
    LinearLayout searchLayout;
    EditText searchEdit;
    TextView cancelTv;
    ImageView crossIv;
    View rootView;
    private InterstitialAd interstitialAd;
    /**
     * Set by every tap and read later by onAdClosed(), so a second tap before the ad closes
     * changes which video is downloaded.
     */
    private int clickedPosition;
    /**
     * 1 means a tap arrived before the interstitial was ready, and the listener's onAdLoaded() should show
     * it when that callback runs. 0 means no show is pending.
     */
    private int adState;

    public void loadVideos() {
        // A new service is created from RetrofitClient on every load.
        apiService = RetrofitClient.getClient().create(PixabayService.class);
        apiService.search(this.searchQuery).enqueue(new Callback<SearchResponse>() {
            @Override
            public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                // An unsuccessful response is dropped without a message. After a new search this
                // leaves the grid empty, because the adapter was already removed.
                if (response.isSuccessful()) {
                    Log.e("raw_response", "" + response.body().getMessage());

                    if (response.body().getData() != null && response.body().getData().size() > 0) {
                        videos = new ArrayList<>();
                        videos = response.body().getData();

                        // The adapter gets the same list object as the field, so a tapped grid
                        // position indexes the same entry in videos.
                        VideoAdapter adapter = new VideoAdapter(getActivity(), videos);

                        recyclerView.setAdapter(adapter);
                        recyclerView.setHasFixedSize(true);
                    } else {
                        Log.e("responce null", "");
                    }
                }
            }

            @Override
            public void onFailure(Call<SearchResponse> call, Throwable throwable) {
                Log.e("FAIL ", "" + throwable.getMessage());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.video_class, container, false);
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
        this.searchLayout = rootView.findViewById(R.id.search_layout);
        this.searchLayout.setVisibility(View.VISIBLE);
        this.searchEdit = rootView.findViewById(R.id.search_edit_tv);
        this.cancelTv = rootView.findViewById(R.id.cancel_tv);
        this.crossIv = rootView.findViewById(R.id.cross_iv);
        this.crossIv.setVisibility(View.GONE);

        // The first interstitial is requested as the view is built, so it may be ready by the
        // first tap.
        this.interstitialAd = new InterstitialAd(this.getActivity());
        this.interstitialAd.setAdUnitId(this.getString(R.string.full_Scree_Ad_1));
        this.interstitialAd.loadAd(new AdRequest.Builder().build());

        this.cancelTv.setTypeface(MediaHelper.createTypeface(this.getActivity()));
        this.searchEdit.setTypeface(MediaHelper.createTypeface(this.getActivity()));

        // Two vertical columns. The layout manager is set before loadVideos() so it is in place
        // when the response sets the adapter.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(manager);
        loadVideos();

        this.cancelTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged, which hides the cross icon and greys
                // this label.
                searchEdit.setText("");
            }
        });

        this.searchEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Empty text hides the clear icon and greys Cancel. Any text shows the icon and
                // turns Cancel white.
                if (s.length() == 0) {
                    crossIv.setVisibility(View.GONE);
                    cancelTv.setTextColor(getResources().getColor(R.color.grey_color));
                } else {
                    crossIv.setVisibility(View.VISIBLE);
                    cancelTv.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
        this.searchEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                searchEdit.setCursorVisible(true);
            }
        });
        this.crossIv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                searchEdit.setText("");
            }
        });
        this.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is handled. For it, true is returned even when no new
                // search starts, so the keyboard's default handling is skipped.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!(searchEdit.getText().toString().isEmpty())) {
                        // Input is compared after trimming and without regard to case. With
                        // searchQuery "Latest", typing " latest " gives "latest", which matches,
                        // so no reload happens and the keyboard stays open.
                        if (!searchQuery.equalsIgnoreCase(searchEdit.getText().toString().trim())) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                            // The old results are removed before the new request, so they do not
                            // stay visible while it runs.
                            recyclerView.setAdapter(null);
                            searchQuery = searchEdit.getText().toString().trim();
                            loadVideos();
                        }
                    }
                    handled = true;
                }
                return handled;
            }
        });

        this.recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this.getActivity(), new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Kept so the download can also start later from the ad listener's onAdClosed() callback.
                clickedPosition = position;
                // When ads apply, the interstitial is shown first and the download starts once it is closed
                if (MediaHelper.isNetworkConnected(getActivity()) && !PurchasePrefs.getInstance(getActivity()).isPurchased(5)) {
                    // If this is false, a reload is requested and adState is set to 1, so the
                    // listener shows the ad later. The download then waits for onAdClosed(), or
                    // starts at once if the ad fails to load.
                    if (interstitialAd.isLoaded()) {
                        // Cleared in case an earlier failed load left a pending show, so
                        // onAdLoaded does not show a second ad.
                        adState = 0;
                        interstitialAd.show();
                    } else {
                        adState = 1;
                        Log.e("TAG", "The interstitial wasn't loaded yet.");
                        // Requesting a new ad here is what lets onAdLoaded or onAdFailedToLoad
                        // finish this tap later.
                        interstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                } else {
                    // This branch runs with no network or when isPurchased(5) is true. The
                    // medium-size rendition of the tapped video is downloaded at once.
                    if (videos.size() > 0)
                        new VideoDownloadTask().execute(videos.get(clickedPosition).getVideos().getMedium().getUrl());
                }
            }
        }));
        this.interstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                // A freshly loaded ad is only shown when a tap is waiting. Otherwise it stays
                // loaded for the next tap's isLoaded() check.
                if (adState == 1) {
                    adState = 0;
                    // adState is reset before show() so a later onAdLoaded cannot show the ad
                    // again for the same tap.
                    interstitialAd.show();
                }
            }

            // A tap waiting for this ad goes on without it; the next tap asks for another ad.
            public void onAdFailedToLoad(int i) {
                if (adState == 1) {
                    onAdClosed();
                }
            }

            public void onAdOpened() {
            }

            public void onAdClosed() {
                // Reached both when a shown ad closes and from onAdFailedToLoad. Either way the
                // download uses the position saved by the latest tap. No new ad is requested here.
                adState = 0;
                try {
                    if (videos.size() > 0)
                        new VideoDownloadTask().execute(videos.get(clickedPosition).getVideos().getMedium().getUrl());
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }

            public void onAdLeftApplication() {
            }
        });

        return rootView;
    }

    class VideoDownloadTask extends AsyncTask<String, String, String> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute. onProgressUpdate drives it
         * between those two calls.
         */
        android.app.ProgressDialog progressDialog;

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new android.app.ProgressDialog(getActivity());
            progressDialog.setMessage("Downloading Video. Please wait...");
            progressDialog.setIndeterminate(false);
            // The maximum of 100 matches the percentage values published from doInBackground.
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            int count;
            try {
                URL url = new URL(urls[0]);
                // This connection is only used to read the content length. The bytes are read
                // through a separate url.openStream() request.
                URLConnection connection = url.openConnection();
                connection.connect();

                // This is -1 when the server sends no length. In that case no progress is
                // published and the bar stays at 0.
                int contentLength = connection.getContentLength();

                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // Every download writes to this one fixed file, so it overwrites the previous
                // video.
                OutputStream output = new FileOutputStream("/sdcard/glitch_pixa.mp4");

                byte[] data = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    if (contentLength > 0)
                        publishProgress("" + (int) ((total * 100) / contentLength));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                Log.e("Error: ", "" + e.getMessage());
                return null;
            }

            // Null tells onPostExecute the download failed; it builds the path itself.
            return urls[0];
        }

        protected void onProgressUpdate(String... progress) {
            // Turns the percentage string from publishProgress back into the bar value.
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String sourceUrl) {
            try {
                // The dismiss is wrapped so a failure there does not stop the result handling
                // below.
                if (progressDialog != null)
                    progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (sourceUrl == null) {
                Toast.makeText(getActivity(), "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // This path is built separately from the one opened in doInBackground, and both
                // must name the same file for MainActivity to find the video.
                String path = Environment.getExternalStorageDirectory().toString() + "/" + "glitch_pixa.mp4";
                Intent start = new Intent(getActivity(), MainActivity.class);
                // If MainActivity is already in the task, the activities above it are cleared and
                // that existing instance receives this intent instead of a new one being created.
                start.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                start.putExtra("video_path", path);
                getActivity().startActivity(start);
                // The host activity is closed, and the zero transitions remove the switch
                // animation.
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
