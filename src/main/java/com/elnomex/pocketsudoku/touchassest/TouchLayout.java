/*
 * Frame layout that forwards the view-relative coordinates of each touch-down to a registered
 * callback and claims every touch event it receives. The callback must be set through
 * setTouchCapsul before the first touch-down arrives, because onTouchEvent calls it directly.
 */
package com.elnomex.pocketsudoku.touchassest;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchLayout extends FrameLayout {

    TouchCapsul touchCapsul;

    public TouchLayout(Context context) {
        super(context);
    }

    public TouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TouchLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    public void setTouchCapsul(TouchCapsul touchCapsul){
        this.touchCapsul=touchCapsul;
    }

    /**
     * The layers inside don't consume touches, so each tap reaches the frame; a touch down is
     * handed on.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
            touchCapsul.onTouch(event.getX(), event.getY());
        // Returning true for every action, not just down, keeps the rest of the gesture routed to
        // this view.
        return true;
    }
}
