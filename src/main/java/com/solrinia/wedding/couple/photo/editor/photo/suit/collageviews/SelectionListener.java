/*
 * Callback contract for a view selection: a touch handler that reports whether it consumed the
 * event, plus a press-down notification.
 */
package com.solrinia.wedding.couple.photo.editor.photo.suit.collageviews;

import android.view.MotionEvent;
import android.view.View;

public interface SelectionListener {

    boolean onTouch(View view, MotionEvent motionEvent);

    void onDown(View view);
}
