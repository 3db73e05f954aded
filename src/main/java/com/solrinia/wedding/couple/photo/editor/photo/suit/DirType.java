/*
 * Three-valued enum with no fields or behaviour beyond its constants.
 */
package com.solrinia.wedding.couple.photo.editor.photo.suit;

public enum DirType {
    TEXT,
    CAMERA,
    GALLERY;

    DirType() {
    }
}
