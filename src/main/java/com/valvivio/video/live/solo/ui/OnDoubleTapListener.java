/*
 * Feeds a view's touch events to a GestureDetector and exposes double tap and single tap up as
 * hooks that callers override, as the adapter does in an anonymous subclass. onTouch records the
 * touched view before passing the event on, so the double-tap hook receives that view.
 */
package com.valvivio.video.live.solo.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnDoubleTapListener implements View.OnTouchListener {
    private GestureDetector mGestureDetector;
    private View mView;

    public OnDoubleTapListener(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mView = v;
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * 双击
     *
     * @param view  view
     * @param event event
     */
    public void onDoubleTap(View view, MotionEvent event) {

    }

    /**
     * 单击
     */
    public void onSingleTapUp() {
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;// must be true 否则doubleTap将不会生效
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            OnDoubleTapListener.this.onDoubleTap(mView, event);
            return super.onDoubleTap(event);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // GestureDetector reports single tap up on every tap, including the first tap of a
            // double tap, so this hook also fires before onDoubleTap.
            OnDoubleTapListener.this.onSingleTapUp();
            return super.onSingleTapUp(e);
        }
    }
}
