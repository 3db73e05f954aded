/*
 * Holds the package names of three external apps as strings; the private constructor prevents
 * instances.
 */
package com.solrinia.wedding.couple.photo.editor.photo.suit.utils;

public class Constants {

    public static final String PACKAGE_FACEBOOK = "com.facebook.katana";
    public static final String PACKAGE_INSTAGRAM = "com.instagram.android";
    public static final String PACKAGE_TWITTER = "com.twitter.android";

    private Constants() {
    }
}
