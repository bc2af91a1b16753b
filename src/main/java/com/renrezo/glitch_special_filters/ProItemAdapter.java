/*
 * Supplies a RecyclerView with ThumbnailItem rows that show each item's image and price, running
 * through the whole list twice. onCreateViewHolder and onBindViewHolder hand off to
 * createItemHolder and bindItem, which map each row position back onto the list.
 */
package com.renrezo.glitch_special_filters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ProItemAdapter extends RecyclerView.Adapter {
    /**
     * A null list gives zero rows, so bindItem is never reached with it. An empty list also gives
     * 0 rows, because 0 * 2 is 0.
     */
    private ArrayList<ThumbnailItem> items;
    private Context context;

    public ProItemAdapter(Context context, ArrayList<ThumbnailItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns ProItemViewHolder instances.
        this.bindItem((ProItemViewHolder) holder, position);
    }

    // Every item is listed twice
    @Override
    public int getItemCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size() * 2;
    }

    public void bindItem(ProItemViewHolder holder, int position) {
        // The modulo wraps the second pass back to the start: with 3 items, rows 3 to 5 repeat
        // items 0 to 2.
        holder.background.setImageResource(items.get(position % this.items.size()).getImageRes());
        holder.priceTv.setText(items.get(position % this.items.size()).getPrice());

    }

    @Override
    public long getItemId(int position) {
        // Ids follow row position, not the item. With 3 items, item 0 gets id 0 on its first pass
        // and id 3 on its second.
        return (long) position;
    }

    public ProItemViewHolder createItemHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches each row view itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pro_single_view, parent, false);
        return new ProItemViewHolder(view);
    }

    class ProItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView background;
        private TextView nameTv;
        private TextView priceTv;
        private CardView cardView;

        ProItemViewHolder(View itemView) {
            super(itemView);
            this.background = itemView.findViewById(R.id.background_view);
            this.nameTv = itemView.findViewById(R.id.tv_name);
            this.priceTv = itemView.findViewById(R.id.price_tv);
            this.cardView = itemView.findViewById(R.id.cardview);
        }
    }
}
