/*
 * Connects ProActivity's fields to views found under a source view; a required id that is missing
 * or has the wrong type makes the lookup fail. The back and unlock views get debounced click
 * listeners that call onViewClicked. unbind reverses this once, nulling the target's fields and
 * detaching both listeners, and a second call throws.
 */
package com.renrezo.glitch_special_filters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProActivity_ViewBinding implements Unbinder {
    private ProActivity target;

    /**
     * These views are kept so that unbind can detach the listeners installed on them.
     */
    private View backButtonView;
    private View unlockButtonView;

    public ProActivity_ViewBinding(final ProActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        backButtonView = view;
        // The debouncing listener calls doClick for the first click only and ignores further
        // clicks that arrive before it resets.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_unlock, "field 'ivUnlock' and method 'onViewClicked'");
        target.ivUnlock = Utils.castView(view, R.id.iv_unlock, "field 'ivUnlock'", TextView.class);
        unlockButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    }

    @Override
    public void unbind() {
        ProActivity target = this.target;
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.recyclerView = null;
        target.ivUnlock = null;
        target.videoView = null;

        // Listeners are removed so the views no longer hold the old target through the anonymous
        // classes.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
        unlockButtonView.setOnClickListener(null);
        unlockButtonView = null;
    }
}
