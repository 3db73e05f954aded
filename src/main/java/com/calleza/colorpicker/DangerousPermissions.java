/*
 * Checks and requests storage access at run time. isRWPermissionsGranted reports the current grant
 * state, and requestRWPermission asks for read and write storage with request code
 * CALLBACK_RW_PERMISSION, whose answer reaches the activity's permission-result callback.
 */
package com.calleza.colorpicker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime-permission helpers; CALLBACK_RW_PERMISSION is the request code used below.
 */
public class DangerousPermissions {
    public static final int CALLBACK_RW_PERMISSION = 1;

    /**
     * True only if every listed permission is granted; an empty list yields true.
     */
    private static boolean checkPermissions(Context context, String... permissionsId) {
        boolean hasAllGranted = true;
        for (String permissionId : permissionsId) {
            // The && short-circuits, so after the first denial no further permissions are queried
            // and the result stays false.
            hasAllGranted = hasAllGranted && ContextCompat.checkSelfPermission(context, permissionId) == PackageManager.PERMISSION_GRANTED;
        }
        return hasAllGranted;
    }

    public static boolean isRWPermissionsGranted(Context context) {
        // On API 23 and above the answer comes from checkPermissions; below 23 it is true without
        // any check, as runtime grants do not exist there.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkPermissions(context, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    public static void requestRWPermission(AppCompatActivity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, CALLBACK_RW_PERMISSION);
    }
}
