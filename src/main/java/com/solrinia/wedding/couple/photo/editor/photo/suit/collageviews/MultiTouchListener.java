package com.solrinia.wedding.couple.photo.editor.photo.suit.collageviews;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the view it is set on: one finger drags it, two fingers scale and rotate it. Pointer
 * positions are mapped through the view's own transform into its parent's frame, which does not
 * move with the view, so the same event given to two views with equal transforms moves both
 * alike. The selection listener gets ACTION_DOWN in onDown and every event in onTouch.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private SelectionListener selectionListener;
    private float lastX, lastY, lastDist, lastAngle;
    // Pointer count of the last event; -1 after a pointer went up, so the next move only re-anchors.
    private int lastCount;

    public MultiTouchListener setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
        return this;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (selectionListener != null) {
            if (action == MotionEvent.ACTION_DOWN) {
                selectionListener.onDown(view);
            }
            selectionListener.onTouch(view, event);
        }
        int count = Math.min(event.getPointerCount(), 2);
        float[] p = new float[count * 2];
        for (int i = 0; i < count; i++) {
            p[2 * i] = event.getX(i);
            p[2 * i + 1] = event.getY(i);
        }
        view.getMatrix().mapPoints(p);
        float dist = 0, angle = 0;
        if (count == 2) {
            dist = (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
            angle = (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
        }
        if (action == MotionEvent.ACTION_MOVE && count == lastCount) {
            if (count == 1) {
                view.setTranslationX(view.getTranslationX() + p[0] - lastX);
                view.setTranslationY(view.getTranslationY() + p[1] - lastY);
            } else if (lastDist > 0) {
                float scale = view.getScaleX() * dist / lastDist;
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setRotation(view.getRotation() + angle - lastAngle);
            }
        }
        lastCount = action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP ? -1 : count;
        lastX = p[0];
        lastY = p[1];
        lastDist = dist;
        lastAngle = angle;
        return true;
    }
}
