/*
 * Builds a title-less, translucent dialog with the custom progress layout; callers show and
 * dismiss it.
 */
package com.solrinia.wedding.couple.photo.editor.photo.suit.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.solrinia.wedding.couple.photo.editor.photo.suit.R;

public class DialogUtils {

    private DialogUtils() {

    }

    public static Dialog getProgressDialog(Context context) {
        Dialog progressDialog = new Dialog(context, android.R.style.Theme_Translucent);
        // Must precede setContentView, since window features cannot be requested after content is
        // added.
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.custom_progress_dialog);
        return progressDialog;
    }
}
