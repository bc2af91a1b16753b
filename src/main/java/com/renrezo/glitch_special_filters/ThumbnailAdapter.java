/*
 * Shows a list of TrackDetails in a RecyclerView as image tiles, each with a duration label. Each
 * row inflates single_view. bind sizes the image view from the item, loads the item's thumbnail
 * file with Glide at that size and sets the label text.
 */
package com.renrezo.glitch_special_filters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.InterstitialAd;
import com.renrezo.glitch_special_filters.utils.TrackDetails;

import java.util.ArrayList;

public class ThumbnailAdapter extends RecyclerView.Adapter {
    Context context;
       /**
        * The constructor replaces this list with its own argument, which must not be null because
        * getItemCount calls size on it.
        */
       ArrayList<TrackDetails> items = new ArrayList<>();
    InterstitialAd adView;



    public ThumbnailAdapter(Context context, ArrayList items,InterstitialAd adView) {

        this.context = context;
        this.items = items;
        this.adView = adView;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder is the only place holders are created.
        bind((ThumbnailViewHolder) holder, position);
    }

    public void bind(ThumbnailViewHolder holder, int position) {

            // getIndex sets the view height before loading. The same value goes to Glide as the
            // target height, with getCount as the width, so the bitmap is decoded at the tile's
            // size.
            holder.thumbnail.getLayoutParams().height=items.get(position).getIndex();
            Glide.with(context)
                    .load("file://" + items.get(position).getThumbnailPath())
                    .asBitmap()
                    .placeholder(R.color.black)
                    .error(R.color.black)

                    .centerCrop()
                    .override(items.get(position).getCount(),items.get(position).getIndex())
                    .into(holder.thumbnail);


        // Concatenating with "" turns any label type into text, and a null label shows as "null".
        holder.durationText.setText(""+items.get(position).getDurationLabel());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public ThumbnailViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_view, parent, false);
        return new ThumbnailViewHolder(itemView);
    }


    public class ThumbnailViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        TextView durationText;


        public ThumbnailViewHolder(View itemView) {
            super(itemView);



            thumbnail = (ImageView) itemView.findViewById(R.id.image);

            durationText = (TextView) itemView.findViewById(R.id.duration_text);

        }
    }

}
