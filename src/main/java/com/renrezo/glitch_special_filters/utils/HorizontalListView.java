/*
 * A horizontally scrolling strip built from a ListAdapter, with methods that mark one item as
 * selected and scroll it to the screen center. setAdapter() fills a single horizontal LinearLayout
 * with the adapter's views and gives each one a click forwarder that carries its position. The
 * highlight and setCenter methods then restyle a fixed number of those children by view id and
 * scroll smoothly. These methods need setAdapter() to have supplied at least as many items as they
 * loop over. The constructor context must be an Activity, because it is cast to one to read the
 * display width.
 */
package com.renrezo.glitch_special_filters.utils;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.renrezo.glitch_special_filters.R;

public class HorizontalListView extends HorizontalScrollView{
	private String tag = "HorizontalListView";
	/**
	 * The scroll view's only child. All items live here, which is why the other methods reach it
	 * through getChildAt(0).
	 */
	private ViewGroup container = null;
	private Context context = null;
	private ListAdapter adapter = null;
	private OnItemClickListener listener = null;
	
	int selectedIndex=0;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ViewGroup c = new LinearLayout(context);
		((LinearLayout) c).setOrientation(LinearLayout.HORIZONTAL);
		c.setLayoutParams(params);
		container = c;
		
		this.addView(container);
		this.setHorizontalScrollBarEnabled(false);
	}
	
	public void highlightGlitch(int position, Context context) {
		ViewGroup c = (ViewGroup) getChildAt(0);
		View v = c.getChildAt(position);
		
		// Walks exactly 26 children, so the strip must hold at least 26 items; children without a
		// single_glitch_name view are left alone.
		for (int i = 0; i < 26; i++) {
			View v_child = c.getChildAt(i);
			TextView textView = (TextView) v_child.findViewById(R.id.single_glitch_name);
			ImageView pinkButtonIV = (ImageView) v_child.findViewById(R.id.image);
			if (textView != null) {
				if(i == position) {
					// The first item only changes its background and keeps its text color and
					// image. Any other selected item also shows its image and switches its text to
					// the accent color.
					if(i == 0) {
						textView.setBackgroundResource(R.drawable.pink_drawable_bg);
						textView.setPadding(40, 40, 40, 40);
					}else{
						pinkButtonIV.setVisibility(View.VISIBLE);
						textView.setTextColor(context.getResources().getColor(R.color.colorAccent));
						textView.setBackgroundResource(R.drawable.pink_drawable_bg);
						textView.setPadding(40, 40, 40, 40);
					}
					
				} else {
					pinkButtonIV.setVisibility(View.GONE);
					textView.setTextColor(context.getResources().getColor(R.color.white));
					textView.setBackgroundResource(R.drawable.blue_drawable_bg);
					textView.setPadding(40, 40, 40, 40);
				}
			}
		}
		
		// calculate the scroll position
		Display display  = ((Activity)this.context).getWindowManager().getDefaultDisplay();
		int wdth = display.getWidth();
		// Centers the chosen item: its left edge, minus half the screen width, plus half the item
		// width, plus 15 px. Example: left 600, screen 1080 and item 200 give 600 - 540 + 100 + 15
		// = 175.
		int srollx = v.getLeft() - (wdth/2) + (v.getWidth()/2) + 15;
		
		smoothScrollTo(srollx, 0);
		selectedIndex = position;
	}

	public void highlightFilter(int position, Context context) {
		ViewGroup c = (ViewGroup) getChildAt(0);
		View v = c.getChildAt(position);
		
		// Over 17 children: a selected index 0 shows only its name text, any other selected index
		// shows only filter_image, and each unselected child shows only color_filter_image.
		for (int i = 0; i < 17; i++) {
			View v_child = c.getChildAt(i);
			ImageView flagBorderImage = (ImageView) v_child.findViewById(R.id.color_filter_image);
			ImageView flagImage = (ImageView) v_child.findViewById(R.id.filter_image);
			TextView filterName = (TextView) v_child.findViewById(R.id.none_filter_name);
			
			if (flagBorderImage != null) {
				if(i == position) {
					if(position == 0) {
						flagImage.setVisibility(View.GONE);
						flagBorderImage.setVisibility(View.GONE);
						filterName.setVisibility(View.VISIBLE);
					}else{
						flagImage.setVisibility(View.VISIBLE);
						filterName.setVisibility(View.GONE);
						flagBorderImage.setVisibility(View.GONE);
					}
				} else {
					flagBorderImage.setVisibility(View.VISIBLE);
					flagImage.setVisibility(View.GONE);
					filterName.setVisibility(View.GONE);
				}
			}
		}
		
		// calculate the scroll position
		Display display  = ((Activity)this.context).getWindowManager().getDefaultDisplay();
		int wdth = display.getWidth();
		int srollx = v.getLeft() - (wdth/2) + (v.getWidth()/2) + 15;
		
		smoothScrollTo(srollx, 0);
		selectedIndex = position;
	}
	
	/**
	 * Keeps the adapter position given at bind time, so clicks report that position even when
	 * earlier adapter views were null and skipped.
	 */
	public class ItemClickListener implements OnClickListener {
		
		private int position;
		
		public ItemClickListener(int pos) {
			position = pos;
		}
		
		@Override
		public void onClick(View view) {
			if (listener != null) {
				listener.onItemClick(view, position);
			}
		}
		
	}
	
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;		
		
		ViewGroup c = (ViewGroup) getChildAt(0);
		
		if(c!=null){
			if(adapter!=null){
				// Old children are cleared only when a non-null adapter arrives, so passing null
				// keeps the current items. Each view is requested with a null convertView, so none
				// is recycled.
				container.removeAllViews();
				for (int i = 0; i < adapter.getCount(); i++) {
					View item = adapter.getView(i, null, container);
					if (item != null) {
						item.setOnClickListener(new ItemClickListener(i));
						container.addView(item);
					}		
				}
			}
		}
	}
	
	/**
	 * On Item Click Listener
	 */
	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}
	
	
	/**
	 * Selects and centers like the methods above, across 21 children: the selected child shows
	 * done_image and hides single_beat_iv, and the others do the reverse.
	 */
	public void setCenterBeat(int position) {
		ViewGroup c = (ViewGroup) getChildAt(0);
		View v = c.getChildAt(position);
		
		for (int i = 0; i < 21; i++) {
			View v_child = c.getChildAt(i);
			ImageView flagBorderImage = (ImageView) v_child.findViewById(R.id.single_beat_iv);
			ImageView flagImage = (ImageView) v_child.findViewById(R.id.done_image);
			if (flagBorderImage != null) {
				if (i == position) {
					flagImage.setVisibility(View.VISIBLE);
					flagBorderImage.setVisibility(View.GONE);
				} else {
					flagBorderImage.setVisibility(View.VISIBLE);
					flagImage.setVisibility(View.GONE);
				}
			}
		}
		
		// calculate the scroll position
		Display display  = ((Activity)context).getWindowManager().getDefaultDisplay();
		int wdth = display.getWidth();
		int srollx = v.getLeft() - (wdth/2) + (v.getWidth()/2) + 15;
		
		smoothScrollTo(srollx, 0);
		selectedIndex = position;
	}
	
	
	public void setCenterVintage(int position) {
		ViewGroup c = (ViewGroup) getChildAt(0);
		View v = c.getChildAt(position);
		
		// The bound is inclusive, covering 21 children, indices 0 to 20. The visibility rules
		// match highlightFilter but use the beat view ids.
		for (int i = 0; i <= 20; i++) {
			View v_child = c.getChildAt(i);
			
			ImageView flagBorderImage = (ImageView) v_child.findViewById(R.id.single_beat_iv);
			
			ImageView flagImage = (ImageView) v_child.findViewById(R.id.done_image);
			
			TextView filterName = (TextView) v_child.findViewById(R.id.none_filter_name);
			
			if (flagBorderImage != null) {
				if(i == position) {
					if(position == 0) {
						flagImage.setVisibility(View.GONE);
						flagBorderImage.setVisibility(View.GONE);
						filterName.setVisibility(View.VISIBLE);
					}else{
						flagImage.setVisibility(View.VISIBLE);
						filterName.setVisibility(View.GONE);
						flagBorderImage.setVisibility(View.GONE);
					}
				} else {
					flagBorderImage.setVisibility(View.VISIBLE);
					flagImage.setVisibility(View.GONE);
					filterName.setVisibility(View.GONE);
				}
			}
		}
		
		// calculate the scroll position
		Display display  = ((Activity)context).getWindowManager().getDefaultDisplay();
		int wdth = display.getWidth();
		int srollx = v.getLeft() - (wdth/2) + (v.getWidth()/2) + 15;
		
		smoothScrollTo(srollx, 0);
		selectedIndex = position;
	}
	
}
