/*
 * Lowercase string constants naming eight sticker categories; the class holds no state and is used
 * only through its static fields.
 */
package com.solrinia.wedding.couple.photo.editor.photo.suit;

public class StickerType {
    public static final String FRAMES = "frames";
    public static final String PATTERN = "pattern";
    public static final String FEMALE = "female";
    public static final String EFFECTS = "effects";
    public static final String MALE = "male";
    public static final String HEARTS = "hearts";
    public static final String TEXTS = "texts";
    public static final String STICKERS = "stickers";
}
