package com.solrinia.wedding.couple.photo.editor.photo.suit.utils;

import android.app.Activity;

import com.google.android.material.snackbar.Snackbar;

public class ViewUtil {

    /** Shows the message in a short Snackbar over the activity's content. */
    public static void showSnackbar(Activity activity, String message) {
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
    }
}
