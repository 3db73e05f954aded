package com.solrinia.wedding.couple.photo.editor.photo.suit.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.Log;

import com.solrinia.wedding.couple.photo.editor.photo.suit.App;
import com.solrinia.wedding.couple.photo.editor.photo.suit.DirType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileUtils {
    private static final String APP_DIR = "Wedding Couples";
    public static final String TEXT_DIR = "Text Dir";
    public static final String CAMERA_DIR = "Camera Dir";
    public static final String GALLERY_DIR = "Gallery Dir";
    public static final String TEMP_DIR = APP_DIR + "/.TEMP";
    public static final String NOMEDIA = ".nomedia";
    /**
     * Set once from the first getInstance call; contexts passed in later calls are ignored.
     */
    private static Context mContext;
    private static FileUtils ourInstance;

    public static FileUtils getInstance(Context context) {
        if (ourInstance == null) {
            synchronized (FileUtils.class) {
                if (ourInstance == null) {
                    // Assigned before the constructor runs because the constructor's creatSDDir
                    // calls read it.
                    mContext = context.getApplicationContext();
                    ourInstance = new FileUtils();
                }
            }
        }
        return ourInstance;
    }


    public String getDirectory(DirType dir) {

        // For DirType.CAMERA this gives <external files>/Wedding Couples/Camera Dir; TEXT maps to
        // TEMP_DIR, giving <external files>/Wedding Couples/Wedding Couples/.TEMP.
        File file = new File(getParentDirectory() + File.separator + getDirType(dir));

        if (!file.exists()) {
            file.mkdirs();
            // The .nomedia marker is created only when the TEXT folder is made here, not for one
            // that already exists.
            if (dir == DirType.TEXT) {
                File nomediaFile = new File(file.getAbsolutePath() + File.separator + NOMEDIA);
                if (!nomediaFile.exists())
                    try {
                        nomediaFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }
        return file.getAbsolutePath();
    }

    private String getDirType(DirType type) {
        if (type == DirType.CAMERA) {
            return CAMERA_DIR;
        } else if (type == DirType.TEXT) {
            return TEMP_DIR;
        } else {
            // GALLERY and any other value land here.
            return GALLERY_DIR;
        }
    }

    public String getParentDirectory() {
        File folder = new File(App.application.getExternalFilesDir(null).getAbsolutePath() + File.separator + APP_DIR);
        if (!folder.exists()) folder.mkdirs();
        return folder.getAbsolutePath();
    }

    public String getAppDirPath() {
        // Internal files path plus "Wedding Couples/", with a trailing slash so file names can be
        // appended.
        return getLocalPath() != null ? (getLocalPath() + APP_DIR + "/") : null;
    }

    private static String getLocalPath() {
        return mContext.getFilesDir().getAbsolutePath() + "/";
    }

    public boolean isSDCanWrite() {
        // Check that external storage is mounted and the app's external files directory is readable and writable
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED)
                && (App.application.getExternalFilesDir(null).canWrite())
                && (App.application.getExternalFilesDir(null).canRead());

    }

    private FileUtils() {
        // Both folders go under the internal files directory, yet they are created only when
        // external storage tests writable.
        if (isSDCanWrite()) {
            creatSDDir(APP_DIR);
            creatSDDir(TEMP_DIR);
        }
    }

    public File creatSDDir(String dirName) {
        // Returns the File whether or not mkdirs created it, so the folder may already have
        // existed.
        File dir = new File(getLocalPath() + dirName);
        dir.mkdirs();
        return dir;
    }


    public static int getPhotoOrientation(String path) {
        int orientation = 0;
        ExifInterface exif;
        try {
            exif = new ExifInterface(path);
            String exifOrientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            Log.d("exifOrientation", String.valueOf(exifOrientation));

            // A missing tag reads as ORIENTATION_NORMAL, so the result is 0; flip and transpose
            // values also fall to 0, as does an IOException.
            int val = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Log.d(FileUtils.class.getSimpleName(), "orientation :" + val);

            switch (val) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
                default:
                    orientation = 0;
                    break;

            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return orientation;
    }


    public static String saveBitmapToLocal(DirType dir, Bitmap bm, Context context) {
        String filepath = null;
        File file = null;
        FileOutputStream fOut = null;
        try {

            file = FileUtils.getInstance(context).createTempFile(dir, "IMG_", ".png");
            fOut = new FileOutputStream(file);
            // PNG is lossless, so the quality argument 100 has no effect on it.
            bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);

            fOut.flush();
            fOut.close();
            filepath = file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("path", e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("path", e.getMessage());
        } catch (Exception e) {
            Log.e("path", e.getMessage());
            e.printStackTrace();
        } finally {
            // Closes the stream when an exception skipped the close above; closing an already
            // closed FileOutputStream does nothing.
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null unless every step succeeded; failures are only logged.
        return filepath;
    }

    /**
     * Only creates an empty IMG_<millis>.gif in the chosen folder; callers write its content, and
     * null means creation failed.
     */
    public static File getGifFile(DirType dir, Context context) {
        File file = null;

        try {

            file = FileUtils.getInstance(context).createTempFile(dir, "IMG_", ".gif");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("path", e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("path", e.getMessage());
        } catch (Exception e) {
            Log.e("path", e.getMessage());
            e.printStackTrace();
        }
        return file;
    }

    public File createTempFile(DirType dir, String prefix, String sufix) throws IOException {
        // The millisecond timestamp makes names like IMG_<millis>.png. Two calls within one
        // millisecond share a name, so createNewFile returns false and the same existing file
        // comes back.
        File file = new File(getDirectory(dir) + File.separator + prefix + System.currentTimeMillis() + sufix);
        file.createNewFile();
        return file;
    }

    public static List<String> getAssetItems(Activity context, String folder) {
        List<String> assetImages = new ArrayList<>();
        try {
            // If listing throws, nothing is added and an empty list is returned.
            assetImages.addAll(Arrays.asList(context.getAssets().list(folder)));
            for (int i = 0; i < assetImages.size(); i++) {
                String assetName = assetImages.get(i);
                String url = "file:///android_asset/" + folder + File.separator + assetName;
                assetImages.set(i, url);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return assetImages;
    }
}
