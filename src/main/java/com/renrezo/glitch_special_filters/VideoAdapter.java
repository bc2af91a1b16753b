/*
 * Shows a list of PixabayHit entries as thumbnail-only rows in a RecyclerView. Each row's image is
 * fetched with Glide from a URL built from the entry's picture id. onCreateViewHolder and
 * onBindViewHolder hand off to createVideoHolder and bindVideo.
 */
package com.renrezo.glitch_special_filters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.renrezo.glitch_special_filters.api.pixabay.PixabayHit;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * The constructor replaces this initial empty list with the caller's list. getItemCount and
     * bindVideo read that same list object.
     */
    List<PixabayHit> videos = new ArrayList<>();

    public VideoAdapter(Context context, List<PixabayHit> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createVideoHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        this.bindVideo((VideoViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only reuses a holder for the
        // position it was first made for. createVideoHolder ignores the type and inflates the same
        // layout for every row.
        return position;
    }

    // Loads the thumbnail by the video's picture id
    public void bindVideo(VideoAdapter.VideoViewHolder holder, int position) {
        Log.e("ID==", "https://i.vimeocdn.com/video/" + videos.get(position).getPictureId() + "_640x360.jpg");

        // The URL is the glitch.picture.url system property, or the given default, followed by
        // "video/", the picture id and "_640x360.jpg". For picture id 123 that is the base plus
        // "video/123_640x360.jpg". bg_color fills the view while the image loads and when it
        // fails. The bitmap is decoded at 640x360 and centre-cropped into the view.
        Glide.with(this.context).load(System.getProperty("glitch.picture.url", "https://i.vimeocdn.com/") + "video/" + this.videos.get(position).getPictureId() + "_640x360.jpg").asBitmap().placeholder(R.color.bg_color).error(R.color.bg_color).centerCrop().override(640, 360).into(holder.thumbnail);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    public VideoViewHolder createVideoHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_view, parent, false);
        return new VideoAdapter.VideoViewHolder(view);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView durationText;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.image);
            durationText = (TextView) itemView.findViewById(R.id.duration_text);
            // The duration label is hidden in every row, and bindVideo never sets it.
            durationText.setVisibility(View.GONE);

        }
    }
}
