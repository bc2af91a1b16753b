/*
 * A SeekBar drawn upright. It swaps width and height in its measure and size callbacks and rotates
 * the canvas before the stock drawing. Touch input is mapped so that the top of the bar is the
 * maximum.
 */
package com.renrezo.glitch_special_filters.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {
	
    public VerticalSeekBar(Context context) {
        super(context);
    }
    
    public VerticalSeekBar(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    
    public VerticalSeekBar(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
    }

    @Override
    protected void onDraw(Canvas c){
        // Rotating by -90 degrees and shifting by the height puts the start of the bar at its
        // bottom edge.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        
     super.onDraw(c);
    }

    
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
         super.onMeasure(heightMeasureSpec, widthMeasureSpec);
         setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) { 
        super.onSizeChanged(h, w, oldh, oldw); 
    } 
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
         // A disabled bar returns false, so the touch is not consumed.
         if (!isEnabled()) 
             return false; 

         switch(event.getAction()) { 
             case MotionEvent.ACTION_DOWN:
             case MotionEvent.ACTION_MOVE: 
             case MotionEvent.ACTION_UP:
                  int i=0; 
                 // Progress grows upward. With max 100 and height 400, a touch at y 100 gives 100
                 // - 25 = 75.
                 i = getMax() - (int) (getMax() * event.getY() / getHeight());
                  setProgress(i); 
                  onSizeChanged(getWidth(), getHeight(), 0, 0); 
                  break;
              case MotionEvent.ACTION_CANCEL:
                 break;
         } 
         return true;
     }
    
    @Override 
    public synchronized void setProgress(int progress) { 
        super.setProgress(progress); 
        // Calling onSizeChanged again after each progress change makes the base class place the
        // thumb for the new value against the swapped size.
        onSizeChanged(getWidth(), getHeight(), 0, 0); 
    }
    
    @Override
    public void setThumbOffset(int thumbOffset) { 
           super.setThumbOffset(thumbOffset); 
    }
}
