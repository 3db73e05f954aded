/*
 * Holds a flag saying whether a sticker is text, plus its string and typeface; all three are set
 * only in the constructor and this class never changes them.
 */
package com.solrinia.wedding.couple.photo.editor.photo.suit;

import android.graphics.Typeface;

public class StickerTag {
    private String text;
    private Typeface typeface;
    private boolean isText;

    public StickerTag(boolean isText, String  text, Typeface typeface) {
        this.isText = isText;
        this.text = text;
        this.typeface = typeface;
    }

    public boolean isText() {
        return isText;
    }

    public String getText() {
        return text;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
