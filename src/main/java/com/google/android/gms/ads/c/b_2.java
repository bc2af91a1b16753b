/*
 * A view group that shows at most one child for ad content, centering it inside itself and sizing
 * itself from that child. When the child is missing or gone, it sizes itself from the AdSize
 * returned by getAdSize instead. The ad listener, size and unit id are all passed to, and read
 * back from, the akt instance held in field a.
 */
package com.google.android.gms.ads.c;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.internal.akt;
import com.google.android.gms.internal.ayn;
import com.google.android.gms.internal.jm;

@ayn
public final class b_2 extends ViewGroup {
    /**
     * Every getter and setter in this class forwards to this instance, and onMeasure reads the
     * fallback size back through getAdSize.
     */
    private final akt a = new akt();

    public final com.google.android.gms.ads.AdListener getAdListener() {
        return a.b();
    }

    public final AdSize getAdSize() {
        return a.c();
    }

    public final String getAdUnitId() {
        return a.e();
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View childAt = getChildAt(0);
        // A gone child is skipped and not laid out.
        if (childAt != null && childAt.getVisibility() != View.GONE) {
            int measuredWidth = childAt.getMeasuredWidth();
            int measuredHeight = childAt.getMeasuredHeight();
            // Center the single child inside this view
            int childLeft = ((right - left) - measuredWidth) / 2;
            // Coordinates are relative to this view, so right - left and bottom - top are its own
            // width and height. For a 400 px wide view and a 320 px child, childLeft is (400 -
            // 320) / 2 = 40. A child wider than the view gets a negative offset and overhangs
            // equally on both sides.
            int childTop = ((bottom - top) - measuredHeight) / 2;
            childAt.layout(childLeft, childTop, measuredWidth + childLeft, measuredHeight + childTop);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        View childAt = getChildAt(0);
        int width;
        // With no visible child the size comes from getAdSize(). A NullPointerException while
        // reading it is logged and treated like a null size, which leaves width and height at 0.
        if (childAt == null || childAt.getVisibility() == View.GONE) {
            AdSize adSize;
            try {
                adSize = getAdSize();
            } catch (NullPointerException e) {
                jm.b("Unable to retrieve ad size.", e);
                adSize = null;
            }
            if (adSize != null) {
                Context context = getContext();
                width = adSize.getWidthInPixels(context);
                height = adSize.getHeightInPixels(context);
            } else {
                width = 0;
            }
        } else {
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
            width = childAt.getMeasuredWidth();
            height = childAt.getMeasuredHeight();
        }
        // Suggested minimums can only raise the size. resolveSize then fits it to the parent's
        // spec: a 320 px width under an AT_MOST 300 spec becomes 300, and under EXACTLY 400 it
        // becomes 400.
        width = Math.max(width, getSuggestedMinimumWidth());
        height = Math.max(height, getSuggestedMinimumHeight());
        setMeasuredDimension(View.resolveSize(width, widthMeasureSpec), View.resolveSize(height, heightMeasureSpec));
    }

    public final void setAdListener(com.google.android.gms.ads.AdListener listener) {
        a.a(listener);
    }

    public final void setAdSize(AdSize adSize) {
        // The single size is wrapped in a one-element array for the array-taking overload.
        a.a(new AdSize[]{adSize});
    }

    public final void setAdUnitId(String adUnitId) {
        a.a(adUnitId);
    }

    /**
     * The class is final, so this protected constructor can be called only from code in this
     * package.
     */
    protected b_2() {
        super(null);
    }
}
