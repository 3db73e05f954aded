package com.calleza.colorpicker;

import android.content.Context;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime-permission helpers; CALLBACK_RW_PERMISSION equals the request code 1 used below.
 */
public class DangerousPermissions {
    public static final int CALLBACK_RW_PERMISSION = 1;

    /**
     * True only if every listed permission is granted (0 is PERMISSION_GRANTED); an empty list
     * yields true.
     */
    private static boolean checkPermissions(Context context, String... permissionsId) {
        boolean hasAllGranted = true;
        for (String permissionId : permissionsId) {
            hasAllGranted = hasAllGranted && ContextCompat.checkSelfPermission(context, permissionId) == 0;
        }
        return hasAllGranted;
    }

    /**
     * Below API 23 permissions are granted at install, so this is always true there.
     */
    public static boolean isRWPermissionsGranted(Context context) {
        return (Build.VERSION.SDK_INT >= 23 && checkPermissions(context, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) || Build.VERSION.SDK_INT < 23;
    }

    public static void requestRWPermission(AppCompatActivity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
    }
}
