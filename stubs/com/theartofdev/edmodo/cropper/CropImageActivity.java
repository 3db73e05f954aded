// Stand-in for the Android Image Cropper library's activity: no editing screen. It crops the
// largest centred area of the asked aspect ratio (the whole picture if none was asked), writes it
// as a PNG in the cache directory and returns its file Uri; if the image can't be read it returns
// CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the exception.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        try {
            Bitmap bm;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                bm = BitmapFactory.decodeStream(in);
            }
            if (bm == null) {
                throw new IOException("Cannot read image " + uri);
            }
            int w = bm.getWidth(), h = bm.getHeight();
            int ax = getIntent().getIntExtra(CropImage.EXTRA_ASPECT_X, w);
            int ay = getIntent().getIntExtra(CropImage.EXTRA_ASPECT_Y, h);
            int cw = w, ch = h;
            if ((long) w * ay > (long) h * ax) {
                cw = (int) ((long) h * ax / ay);
            } else {
                ch = (int) ((long) w * ay / ax);
            }
            Bitmap cropped = Bitmap.createBitmap(bm, (w - cw) / 2, (h - ch) / 2, cw, ch);
            File file = File.createTempFile("cropped_", ".png", getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (Exception e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE,
                    new Intent().putExtra(CropImage.EXTRA_ERROR, e));
        }
        finish();
    }
}
