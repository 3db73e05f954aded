/*
 * Checks and requests storage permissions; a request's result comes back through the activity's
 * onRequestPermissionsResult under CALLBACK_RW_PERMISSION.
 */
package com.solrinia.wedding.couple.photo.editor.photo.suit.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class DangerousPermissions {

    /**
     * Request code matched in StickersActivity.onRequestPermissionsResult.
     */
    public static final int CALLBACK_RW_PERMISSION = 1;

    public static boolean isRWPermissionsGranted(Context context) {
        // Below Android M permissions are granted at install, so the check short-circuits to true
        // without calling checkPermissions.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                checkPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) ||
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    private static boolean checkPermissions(Context context, String... permissionsId) {
        boolean permissions = true;
        for (String p : permissionsId) {
            // Once one permission is missing, && skips the remaining checks and the result stays
            // false; called with no arguments it returns true.
            permissions = permissions &&
                    ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED;
        }
        return permissions;
    }

    /**
     * The result comes back in onRequestPermissionsResult with CALLBACK_RW_PERMISSION.
     * grantResults follows this array order, read first and write second.
     */
    public static void requestRWPermission(AppCompatActivity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                CALLBACK_RW_PERMISSION);
    }
}
