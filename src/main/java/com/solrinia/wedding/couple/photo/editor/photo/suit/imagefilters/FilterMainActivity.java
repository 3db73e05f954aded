/*
 * The last editor step. It takes the bitmap the editor left in Global.bitmap and lets the user
 * show it plain, grey, sepia or inverted, then save the shown version. Each filter draws original
 * through a ColorMatrix into a fresh bitmap, and show records it as shown. Save passes shown to
 * FileUtils and opens the gallery when a path comes back. Global.bitmap is read only once, in
 * onCreate, and a null there closes the screen before any view is set up.
 */
package com.solrinia.wedding.couple.photo.editor.photo.suit.imagefilters;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.solrinia.wedding.couple.photo.editor.photo.suit.DirType;
import com.solrinia.wedding.couple.photo.editor.photo.suit.R;
import com.solrinia.wedding.couple.photo.editor.photo.suit.WeddingCoupleAdsActivity;
import com.solrinia.wedding.couple.photo.editor.photo.suit.gallery.AppGalleryActivity;
import com.solrinia.wedding.couple.photo.editor.photo.suit.utils.FileUtils;
import com.solrinia.wedding.couple.photo.editor.photo.suit.utils.Global;

/**
 * Last step of the editor: colour filters on the picture the editor left in Global.bitmap, then
 * saving it to the gallery directory.
 */
public class FilterMainActivity extends WeddingCoupleAdsActivity implements View.OnClickListener {
    /**
     * Every filter starts from this, so filters do not stack.
     */
    Bitmap original;
    /**
     * The picture as shown; Save writes this one.
     */
    Bitmap shown;
    ImageView ivFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once; later changes to Global.bitmap do not reach this screen.
        original = Global.bitmap;
        if (original == null) {
            // finish does not end onCreate, so the return is what keeps the view lookups below
            // from running without a layout.
            finish();
            return;
        }
        // Must come before setContentView, which follows on the next line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_filter);
        getSupportActionBar().hide();

        showBannerAd(findViewById(R.id.adView));
        ivFilter = findViewById(R.id.ivFilter);
        // Showing the original first means shown is never null by the time Save can be pressed.
        show(original);

        findViewById(R.id.btnOriginal).setOnClickListener(this);
        findViewById(R.id.btnGrey).setOnClickListener(this);
        findViewById(R.id.btnSepia).setOnClickListener(this);
        findViewById(R.id.btnInvert).setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnOriginal:
                // Shows the same original object, not a copy.
                show(original);
                break;
            case R.id.btnGrey:
                ColorMatrix grey = new ColorMatrix();
                // Saturation 0 turns each pixel into a luminance-weighted grey and leaves alpha as
                // it is.
                grey.setSaturation(0);
                show(applyFilter(grey));
                break;
            case R.id.btnSepia:
                // A row-major 4x5 matrix: each output channel is a weighted sum of R, G and B, and
                // the last row keeps alpha. Results clamp at 255, so white becomes (255, 255,
                // 239), since red 1.351 * 255 and green 1.203 * 255 clamp and blue is 0.937 * 255.
                show(applyFilter(new ColorMatrix(new float[]{
                        0.393f, 0.769f, 0.189f, 0, 0,
                        0.349f, 0.686f, 0.168f, 0, 0,
                        0.272f, 0.534f, 0.131f, 0, 0,
                        0, 0, 0, 1, 0})));
                break;
            case R.id.btnInvert:
                // Each colour channel becomes 255 minus itself through the offset column; for
                // example, (200, 100, 0) becomes (55, 155, 255), with alpha unchanged.
                show(applyFilter(new ColorMatrix(new float[]{
                        -1, 0, 0, 0, 255,
                        0, -1, 0, 0, 255,
                        0, 0, -1, 0, 255,
                        0, 0, 0, 1, 0})));
                break;
            case R.id.btnSave:
                save();
                break;
        }
    }

    private void show(Bitmap bitmap) {
        // shown and the ImageView are updated together, so Save writes what is on screen.
        shown = bitmap;
        ivFilter.setImageBitmap(bitmap);
    }

    /**
     * Draws the original through the colour matrix into a new bitmap; the original is left as it is.
     */
    private Bitmap applyFilter(ColorMatrix matrix) {
        // Same size as the original, with ARGB_8888 keeping the alpha channel.
        Bitmap result = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        // Drawn unscaled at the origin, so each result pixel is the filtered pixel of the original
        // at the same place.
        new Canvas(result).drawBitmap(original, 0, 0, paint);
        return result;
    }

    private void save() {
        // A null path is taken as a failed save.
        String path = FileUtils.saveBitmapToLocal(DirType.GALLERY, shown, this);
        if (path != null) {
            Toast.makeText(this, "Image Saved Successfully!", Toast.LENGTH_SHORT).show();
            // The gallery opens on top; this screen is not finished and stays behind it.
            startActivity(new Intent(this, AppGalleryActivity.class));
        } else {
            Toast.makeText(this, "Image could not be saved", Toast.LENGTH_SHORT).show();
        }
    }
}
