/*
 * Static slot for one Bitmap, null until some code assigns it.
 */
package com.solrinia.wedding.couple.photo.editor.photo.suit.utils;

import android.graphics.Bitmap;

public class Global {

    public static Bitmap bitmap = null;

    private Global() {
    }

}
