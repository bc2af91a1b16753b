package com.renrezo.glitch_special_filters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;

public class ProActivity_ViewBinding implements Unbinder {
    private ProActivity target;

    private View backButtonView;
    private View unlockButtonView;

    /**
     * Finds each view in source and stores it in target's field. Clicks on iv_back and iv_unlock
     * both go to onViewClicked, which tells them apart by view id.
     */
    public ProActivity_ViewBinding(final ProActivity target, View source) {
        this.target = target;

        View view;
        view = butterknife.a.b_2.a(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = butterknife.a.b_2.b(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        backButtonView = view;
        view.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.recyclerView = butterknife.a.b_2.a(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        view = butterknife.a.b_2.a(source, R.id.iv_unlock, "field 'ivUnlock' and method 'onViewClicked'");
        target.ivUnlock = butterknife.a.b_2.b(view, R.id.iv_unlock, "field 'ivUnlock'", TextView.class);
        unlockButtonView = view;
        view.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.videoView = butterknife.a.b_2.a(source, R.id.video_view, "field 'videoView'", VideoView.class);
    }
}
