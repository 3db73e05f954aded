/*
 * Callback that receives the rendered text image, the entered string and its typeface once text
 * entry is confirmed.
 */
package com.solrinia.wedding.couple.photo.editor.photo.suit.dialog;

import android.graphics.Bitmap;
import android.graphics.Typeface;

public interface TextDoneListener {
    void onTextDone(Bitmap bitmap,String text, Typeface typeface);
}
