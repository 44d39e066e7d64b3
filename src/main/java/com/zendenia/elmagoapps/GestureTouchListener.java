package com.zendenia.elmagoapps;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class GestureTouchListener implements View.OnTouchListener {
    public final GestureDetector detector;
    public GestureTouchListener(GestureDetector detector) {
        this.detector = detector;
    }
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returning the detector result marks the touch as consumed only when a gesture handled
        // it.
        return detector.onTouchEvent(event);
    }
}
