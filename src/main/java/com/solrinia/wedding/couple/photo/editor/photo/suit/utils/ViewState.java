/*
 * Mutable holder pairing a bitmap with selection and flip flags and an ImageView reference; the
 * constructor just copies its four arguments into public fields.
 */
package com.solrinia.wedding.couple.photo.editor.photo.suit.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ViewState {

    public Bitmap bitmap;

    public boolean selectionState;

    public boolean flipState;

    public ImageView underView;

    public ViewState(Bitmap bitmap, boolean selectionState,
                     boolean flipState, ImageView underView) {
        this.bitmap = bitmap;
        this.selectionState = selectionState;
        this.flipState = flipState;
        this.underView = underView;
    }

}
