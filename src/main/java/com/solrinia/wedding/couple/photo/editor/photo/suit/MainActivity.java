/*
 * Runs the photo-editing screen. It builds one picture from three layers: a background, a fill
 * mask and a frame. The user can place up to two cropped photos into a left and a right slot,
 * whose widths come from where the fill is opaque, and can add image and text stickers on top.
 * Each photo is a pair of views: an under view that moves, and an overlay view that takes touches
 * and holds the selection state, linked through a ViewState tag. Pickers, cropping, stickers and
 * backgrounds report back through onActivityResult, and saving draws the content layout into a
 * shared bitmap before the filter screen opens. The slot containers are assigned only when
 * BoxFillTask finishes, so every slot operation depends on that task having run.
 */
package com.solrinia.wedding.couple.photo.editor.photo.suit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdView;
import com.solrinia.wedding.couple.photo.editor.photo.suit.collageviews.MultiTouchListener;
import com.solrinia.wedding.couple.photo.editor.photo.suit.collageviews.SelectionListener;
import com.solrinia.wedding.couple.photo.editor.photo.suit.dialog.TextDoneListener;
import com.solrinia.wedding.couple.photo.editor.photo.suit.dialog.Text_Dialog;
import com.solrinia.wedding.couple.photo.editor.photo.suit.frames.App_Frames_Activity;
import com.solrinia.wedding.couple.photo.editor.photo.suit.gallery.AppGalleryActivity;
import com.solrinia.wedding.couple.photo.editor.photo.suit.imagefilters.FilterMainActivity;
import com.solrinia.wedding.couple.photo.editor.photo.suit.stickers.StickersActivity;
import com.solrinia.wedding.couple.photo.editor.photo.suit.utils.DangerousPermissions;
import com.solrinia.wedding.couple.photo.editor.photo.suit.utils.DialogUtils;
import com.solrinia.wedding.couple.photo.editor.photo.suit.utils.FileUtils;
import com.solrinia.wedding.couple.photo.editor.photo.suit.utils.Global;
import com.solrinia.wedding.couple.photo.editor.photo.suit.utils.ImageFilePath;
import com.solrinia.wedding.couple.photo.editor.photo.suit.utils.ViewState;
import com.solrinia.wedding.couple.photo.editor.photo.suit.utils.ViewUtil;
import com.solrinia.wedding.couple.photo.editor.photo.suit.views.StickerView;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;

/**
 * Inherits showBannerAd and showInterstialAdWithListener from WeddingCoupleAdsActivity; onCreate
 * and onBackPressed use them.
 */
public class MainActivity extends WeddingCoupleAdsActivity {

    /**
     * This key serves two purposes. The launching intent carries the frame drawable under it, and
     * the background picker returns the chosen background drawable under the same key.
     */
    public static final String EXTRA_IMAGE_ID = "image_id";
    /**
     * Drawable id of the fill mask. Its non-transparent area sets both the hole cut into the
     * background and the split between the left and right slots.
     */
    public static final String EXTRA_IMAGE_FILL_ID = "image_fill_id";
    /**
     * These are the request codes onActivityResult dispatches on. Crop results arrive instead with
     * the cropping library's own request code.
     */
    public static final int REQUEST_ICON_ID = 1;
    public static final int REQUEST_BACKGROUND_ID = 2;
    public static final int REQUEST_PICK_PIC_ID = 9;
    public static final int REQUEST_TAKE_PICTURE_ID = 10;
    public static final int REQUEST_CROP_PICTURE_ID = 11;
    public static final boolean SELECTION = true;
    public static final boolean UNSELECTION = false;
    /**
     * Each slot has an icon container and an overlay twin. All four are null until
     * BoxFillTask.onPostExecute creates them.
     */
    RelativeLayout rlIconsContainerLeft, rlIconsContainerRight, rlIconsContainerOverlayLeft,
            rlIconsContainerOverlayRight, rlContent;
    LinearLayout llIconContainerHolder, llIconContainerHolderOverlay;
    LinearLayout llTakePicButtons;
    LinearLayout llOptionsBar;
    ImageButton ibMaleStickers, ibFemaleStickers, ibOptions, ibDelete, ibSave;
    ImageButton ibFlip, ibText, ibFront;
    ImageView ivMainPic;
    boolean isLandscape = false;
    /**
     * Overlay view of the last chosen photo. A non-null value alone does not mean a selection: the
     * selectionState in its ViewState tag decides.
     */
    View selectedView;
    /**
     * Kept so onDestroy can cancel the task if it is still running.
     */
    BoxFillTask boxFillTask;
    CreateBitmaptTask bitmaptTask;
    /**
     * Stickers in the order they were added; onTop moves one to the end. An entry is removed when
     * its sticker's delete handler runs.
     */
    private ArrayList<View> mViews = new ArrayList<>();
    /**
     * Flip directions accepted by flipImage.
     */
    private static final int FLIP_VERTICAL = 1;
    private static final int FLIP_HORIZONTAL = 2;

    /**
     * Remembers whether the camera or the gallery was asked for while the storage-permission
     * request is pending. onRequestPermissionsResult uses it to resume the same action.
     */
    private boolean mCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, so it comes straight after
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_main);

        getSupportActionBar().hide();

        rlContent = findViewById(R.id.rl_content);
        llTakePicButtons = findViewById(R.id.ll_take_pic_button);

        // Frame drawable id; it is 0 when the extra is absent.
        final int imageId = getIntent().getIntExtra(EXTRA_IMAGE_ID, 0);
        final int imageFillResId = getIntent().getIntExtra(EXTRA_IMAGE_FILL_ID, 0);
        AdView mAdView = findViewById(R.id.adView);
        showBannerAd(mAdView);
        /**
         * For Options bar
         */
        llOptionsBar = findViewById(R.id.llOptionsBar);

        llIconContainerHolder = findViewById(R.id.llIconContainerHolder);
        llIconContainerHolderOverlay = findViewById(R.id.llIconContainerHolderOverlay);

        // Posting defers the work until the holder has been attached. Until the task reports back,
        // addIcon and bringToFront have no slot containers to use.
        llIconContainerHolder.post(new Runnable() {
            @Override
            public void run() {

                boxFillTask = new MainActivity.BoxFillTask();
                // The task gets its own decode of the fill and scans its pixels off the UI thread.
                boxFillTask.execute(BitmapFactory.decodeResource(getResources(), imageFillResId));

            }
        });
        ivMainPic = findViewById(R.id.ivMainPic);
        // The first composition uses the default background. Choosing a background later
        // recomposes it with the same fill and frame.
        Bitmap bg = BitmapFactory.decodeResource(getResources(), R.drawable.bg_wc_1);
        Bitmap fill = BitmapFactory.decodeResource(getResources(), imageFillResId);
        Bitmap frame = BitmapFactory.decodeResource(getResources(), imageId);

        Bitmap bitmap = processBg(bg, fill, frame);

        ivMainPic.setImageBitmap(bitmap);

        ibFemaleStickers = findViewById(R.id.ibFemaleStickers);
        ibMaleStickers = findViewById(R.id.ibMaleStickers);
        ibOptions = findViewById(R.id.ibOptions);
        ibDelete = findViewById(R.id.ibDelete);
        ibSave = findViewById(R.id.ibSave);

        // Opens the background picker, whose result arrives as REQUEST_BACKGROUND_ID.
        View bg_frame = findViewById(R.id.ibBg);
        bg_frame.setOnClickListener(bottomBarClickListener);
        ibFemaleStickers.setOnClickListener(bottomBarClickListener);
        ibMaleStickers.setOnClickListener(bottomBarClickListener);
        ibOptions.setOnClickListener(bottomBarClickListener);
        ibDelete.setOnClickListener(bottomBarClickListener);
        ibSave.setOnClickListener(bottomBarClickListener);

        ibFlip = findViewById(R.id.ibFlip);
        ibText = findViewById(R.id.ibText);
        ibFront = findViewById(R.id.ibFront);

        ibFlip.setOnClickListener(optionsBarClickListener);
        ibText.setOnClickListener(optionsBarClickListener);
        ibFront.setOnClickListener(optionsBarClickListener);

        // These two buttons add a photo, one from the camera and one from the gallery.
        findViewById(R.id.ibMale).setOnClickListener(photoClickListener);
        findViewById(R.id.ibFemale).setOnClickListener(photoClickListener);

        // Starts the three option buttons at zero scale so showAnimation grows them from nothing.
        initialScale();

    }

    /**
     * Each option button pulses to 110% for 150 ms and then shrinks to zero over 300 ms. The bar
     * is set GONE only when ibFront's shrink ends, about 450 ms in. Its visibility is what the
     * options toggle and showMoreOptions test.
     */
    public void hideAnimation() {

        ibFront.animate().scaleX(1.1f).scaleY(1.1f).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {

                ibFront.animate().scaleX(0f).scaleY(0f).setDuration(300).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        llOptionsBar.setVisibility(View.GONE);
                    }
                });

            }
        });

        ibDelete.animate().scaleX(1.1f).scaleY(1.1f).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {

                ibDelete.animate().scaleX(0f).scaleY(0f).setDuration(300).start();

            }
        });

        ibFlip.animate().scaleX(1.1f).scaleY(1.1f).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {

                ibFlip.animate().scaleX(0f).scaleY(0f).setDuration(300).start();

            }
        });
    }

    /**
     * No duration is set, so the animator's default duration applies.
     */
    public void initialScale() {
        ibFront.animate().scaleX(0f).scaleY(0f).start();
        ibDelete.animate().scaleX(0f).scaleY(0f).start();
        ibFlip.animate().scaleX(0f).scaleY(0f).start();
    }

    /**
     * The bar becomes visible first so the growth can be seen. The buttons then grow in a chain
     * (ibFront, ibDelete, ibFlip), each starting when the previous 150 ms step ends, about 450 ms
     * in total.
     */
    public void showAnimation() {

        llOptionsBar.setVisibility(View.VISIBLE);

        ibFront.animate().scaleX(1f).scaleY(1f).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {

                ibDelete.animate().scaleX(1f).scaleY(1f).setDuration(150).withEndAction(new Runnable() {
                    @Override
                    public void run() {

                        ibFlip.animate().scaleX(1f).scaleY(1f).setDuration(150).start();

                    }
                });

            }
        });
    }

    /**
     * Grows a view from zero to full size about its centre over 500 ms, delayed by startTime
     * milliseconds; setFillAfter keeps it at full size afterwards. For example, startTime 200
     * makes it run from 200 ms to 700 ms.
     */
    public ScaleAnimation scaleUpAnimation(int startTime) {
        ScaleAnimation scale = new ScaleAnimation(0, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(500);
        scale.setFillAfter(true);
        scale.setStartOffset(startTime);
        return scale;
    }

    /**
     * Rotation is about the origin, but Bitmap.createBitmap sizes the result to the rotated
     * bounds. For example, turning a 200x100 bitmap by 90 gives 100x200. Filtering smooths the
     * result at angles that are not multiples of 90.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Reads only the image header through inJustDecodeBounds, so no pixels are allocated. Wider
     * than tall gives true; square or taller gives false. Any exception, such as a missing file,
     * also yields false.
     */
    private boolean isLandscap(String filePath) {
        boolean ret = false;
        File imageFile = new File(filePath);
        try {
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inJustDecodeBounds = true;
            FileInputStream fis = new FileInputStream(imageFile);
            BitmapFactory.decodeStream(fis, null, bitmapOptions);
            fis.close();
            int w = bitmapOptions.outWidth;
            int h = bitmapOptions.outHeight;
            if (w > h) {
                ret = true;
            } else {
                ret = false;
            }
        } catch (Exception e) {

        }
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("onActivityResult", requestCode + ":" + resultCode);
        if (requestCode == REQUEST_ICON_ID && resultCode == RESULT_OK) {

            // The sticker picker returns a path string, and open resolves it to an asset or URL
            // stream. The decoded image becomes a free sticker over the whole content area.
            String path = data.getStringExtra("image_path");
            try {
                InputStream in = open(path, this);
                addStickerView(BitmapFactory.decodeStream(in));
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_BACKGROUND_ID && resultCode == RESULT_OK) {
            // Only the background changes. Frame and fill are re-read from the launching intent so
            // they stay the same. If the result carries no id, bg_wc_1 is used.
            int resourceId = data.getIntExtra(EXTRA_IMAGE_ID, R.drawable.bg_wc_1);
            Bitmap bg = BitmapFactory.decodeResource(getResources(), resourceId);
            int frameId = getIntent().getIntExtra(EXTRA_IMAGE_ID, 0);
            int fillId = getIntent().getIntExtra(EXTRA_IMAGE_FILL_ID, 0);
            Bitmap fill = BitmapFactory.decodeResource(getResources(), fillId);
            Bitmap frame = BitmapFactory.decodeResource(getResources(), frameId);
            Bitmap bitmap = processBg(bg, fill, frame);

            ivMainPic.setImageBitmap(bitmap);
        } else if (requestCode == REQUEST_PICK_PIC_ID && resultCode == RESULT_OK) {
            // A null intent means no picture came back, so the user gets a message instead of a
            // crop.
            if (data != null) {
                Uri uri = data.getData();
                startCropActivity(uri);
            } else {
                Toast.makeText(this, "No Picture Selected", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == REQUEST_TAKE_PICTURE_ID) {
            // The result code is not checked here. cameraClick deletes its temp file before
            // launching, so the file only exists if the camera wrote a picture, and a cancelled
            // capture leaves nothing to crop.
            if (photo != null && photo.exists()) {
                startCropActivity(Uri.fromFile(photo));
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The cropped file is decoded from its resolved path and becomes a photo slot through
            // addIcon.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                Bitmap bitmap = BitmapFactory.decodeFile(ImageFilePath.getPath(this, resultUri));
                addIcon(bitmap);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // The cropping library reports its failure as an exception inside the result,
                // which is shown to the user.
                Exception error = result.getError();
                Toast.makeText(this, "Crop failed: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Forces a square crop to match the square views addIcon creates.
     */
    public void startCropActivity(Uri uri) {
        CropImage.activity(uri).setAspectRatio(1, 1).start(this);
    }

    /**
     * Builds the photo pair. iv shows the picture in an icon container and moves with gestures.
     * ivOverlay sits in the matching overlay container, takes the touches, and its ViewState tag
     * links back to iv. The left slot fills first, then the right; if both are taken, the new pair
     * is never added to a container.
     */
    public void addIcon(Bitmap bm) {
        final ImageView iv = new ImageView(this);
        final ImageView ivOverlay = new ImageView(this);

        iv.setImageBitmap(bm);
        iv.setTag(new ViewState(bm, true, false, null));
        ivOverlay.setTag(new ViewState(bm, true, false, iv));

        // Selecting at once marks the new photo as chosen and opens the options bar.
        selectView(ivOverlay);

        final MultiTouchListener multiTouchListener = new MultiTouchListener();
        iv.setOnTouchListener(multiTouchListener);
        // Touches land on the overlay: onDown selects it, and every event is forwarded to iv's
        // listener so the under view follows the gesture.
        ivOverlay.setOnTouchListener(new MultiTouchListener().setSelectionListener(new SelectionListener() {
            @Override
            public void onDown(View v) {
                selectView(v);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                multiTouchListener.onTouch(iv, event);
                return false;
            }
        }));

        selectedView = ivOverlay;
        // Converts a 2 dp padding and a 140 dp square to pixels; at density 2.0 these are 4 px and
        // 280 px.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, getResources().getDisplayMetrics());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv.setPadding(margin, margin, margin, margin);

        // The under view and its overlay always go into the same side, so each overlay sits above
        // its photo.
        if (rlIconsContainerLeft.getChildCount() == 0) {
            rlIconsContainerLeft.addView(iv, params);
            rlIconsContainerOverlayLeft.addView(ivOverlay, params);
        } else if (rlIconsContainerRight.getChildCount() == 0) {
            rlIconsContainerRight.addView(iv, params);
            rlIconsContainerOverlayRight.addView(ivOverlay, params);
        }

        // With both slots filled, the add-photo buttons hide until a delete shows them again.
        if (rlIconsContainerLeft.getChildCount() > 0 && rlIconsContainerRight.getChildCount() > 0) {
            llTakePicButtons.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the previous selection first, so at most one photo has the red border and a true
     * selectionState. The view's tag must be a ViewState.
     */
    private void selectView(View selectedView) {
        deselectCurrentView();
        selectedView.setBackgroundResource(R.drawable.backg_rec_red);
        ((ViewState) selectedView.getTag()).selectionState = true;
        this.selectedView = selectedView;
        showMoreOptions();
    }

    public void deselectCurrentView() {
        deselectView(selectedView);
    }

    /**
     * Null-safe, so it can be called before anything was ever selected. The view stays referenced
     * by selectedView, which is why isViewSelected reads the flag rather than testing for null.
     */
    public void deselectView(View view) {
        if (view != null) {
            view.setBackgroundResource(R.drawable.backg_rec_transparent);
            ((ViewState) view.getTag()).selectionState = false;
        }
    }

    /**
     * Closes the bar only when it is showing and no photo is selected, so a delete or a tap on an
     * empty slot can close it.
     */
    private void hideMoreOptions() {
        boolean isOptionsBarVisible = llOptionsBar.getVisibility() == View.VISIBLE;

        if (isOptionsBarVisible && !isViewSelected()) {
            hideAnimation();
        }
    }

    /**
     * Opens the bar only when it is hidden and a photo is selected, so calling it again while the
     * bar is open starts no new animation.
     */
    private void showMoreOptions() {
        boolean isOptionsBarVisible = llOptionsBar.getVisibility() == View.VISIBLE;

        if (!isOptionsBarVisible && isViewSelected()) {
            showAnimation();
        }
    }

    /**
     * Removes both halves of the pair, each from its own parent, and clears selectedView. The
     * add-photo buttons return because at least one slot is now free.
     */
    public void deleteSelectedView() {
        if (isViewSelected()) {
            ViewState stateOverlay = (ViewState) selectedView.getTag();
            RelativeLayout parent = (RelativeLayout) stateOverlay.underView.getParent();
            RelativeLayout parentOverlay = (RelativeLayout) selectedView.getParent();
            parent.removeView(stateOverlay.underView);
            parentOverlay.removeView(selectedView);
            selectedView = null;
            llTakePicButtons.setVisibility(View.VISIBLE);
        } else {
            ViewUtil.showSnackbar(this, "No view is selected!");
        }
    }

    /**
     * True only when a chosen overlay exists and its tag still says selected.
     */
    public boolean isViewSelected() {

        if (selectedView != null) {
            return ((ViewState) selectedView.getTag()).selectionState;
        }

        return false;
    }

    /**
     * If the other slot is empty, the photo pair moves there. If it is occupied, the views stay in
     * place and the two slots swap bitmaps. The bitmaps stored in the overlay tags are updated as
     * well, so later flips use the swapped images; both are shown unflipped.
     */
    public void bringToFront() {
        if (isViewSelected()) {
            ViewState state = ((ViewState) selectedView.getTag());
            RelativeLayout parent = (RelativeLayout) state.underView.getParent();
            // The selected photo's side is found from the under view's parent. The other side's
            // photo is read as the first child of its overlay container.
            if (parent == rlIconsContainerLeft) {
                if (rlIconsContainerRight.getChildCount() == 0) {
                    // Moving keeps the pair together on the new side. addView without parameters
                    // reuses each view's existing layout parameters, so the photo stays a centred
                    // 140 dp square.
                    rlIconsContainerLeft.removeView(state.underView);
                    rlIconsContainerOverlayLeft.removeView(selectedView);
                    rlIconsContainerRight.addView(state.underView);
                    rlIconsContainerOverlayRight.addView(selectedView);
                } else {
                    Bitmap selectedCopy = Bitmap.createBitmap(state.bitmap);
                    ViewState otherState = (ViewState) rlIconsContainerOverlayRight.getChildAt(0).getTag();
                    Bitmap otherCopy = Bitmap.createBitmap(otherState.bitmap);
                    state.underView.setImageBitmap(otherCopy);
                    otherState.underView.setImageBitmap(selectedCopy);
                    ((ViewState) selectedView.getTag()).bitmap = otherCopy;
                    ((ViewState) rlIconsContainerOverlayRight.getChildAt(0).getTag()).bitmap = selectedCopy;
                    state.flipState = false;
                    otherState.flipState = false;
                }
            } else if (parent == rlIconsContainerRight) {
                if (rlIconsContainerLeft.getChildCount() == 0) {
                    rlIconsContainerRight.removeView(state.underView);
                    rlIconsContainerOverlayRight.removeView(selectedView);
                    rlIconsContainerLeft.addView(state.underView);
                    rlIconsContainerOverlayLeft.addView(selectedView);
                } else {
                    Bitmap selectedCopy = Bitmap.createBitmap(state.bitmap);
                    ViewState otherState = (ViewState) rlIconsContainerOverlayLeft.getChildAt(0).getTag();
                    Bitmap otherCopy = Bitmap.createBitmap(otherState.bitmap);
                    state.underView.setImageBitmap(otherCopy);
                    otherState.underView.setImageBitmap(selectedCopy);
                    ((ViewState) selectedView.getTag()).bitmap = otherCopy;
                    ((ViewState) rlIconsContainerOverlayLeft.getChildAt(0).getTag()).bitmap = selectedCopy;
                    state.flipState = false;
                    otherState.flipState = false;
                }
            }
        } else {
            ViewUtil.showSnackbar(this, "No view is selected!");
        }
    }

    /**
     * Each flip is computed from state.bitmap, the unflipped picture, so toggling twice shows the
     * stored bitmap again rather than a twice-resampled copy. flipState records which of the two
     * is on screen.
     */
    public void flip() {
        if (isViewSelected()) {
            ViewState state = ((ViewState) selectedView.getTag());
            Bitmap originalPic = state.bitmap;
            if (!state.flipState) {
                Bitmap flippedPic = flipImage(originalPic, FLIP_HORIZONTAL);
                state.underView.setImageBitmap(flippedPic);
                state.flipState = true;
            } else {
                state.underView.setImageBitmap(originalPic);
                state.flipState = false;
            }

        } else {
            ViewUtil.showSnackbar(this, "No view is selected!");
        }
    }

    /**
     * Negating one axis mirrors the image about the origin, and Bitmap.createBitmap shifts the
     * result back into a bitmap of the same size.
     */
    public Bitmap flipImage(Bitmap src, int type) {
        // create new matrix for transformation
        Matrix matrix = new Matrix();
        // if vertical
        if (type == FLIP_VERTICAL) {
            matrix.preScale(1.0f, -1.0f);
        }
        // if horizonal
        else if (type == FLIP_HORIZONTAL) {
            matrix.preScale(-1.0f, 1.0f);
            // unknown type
        } else {
            return null;
        }
        // return transformed image
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(),
                src.getHeight(), matrix, true);
    }

    /**
     * Draws the content layout into a bitmap of its current on-screen size. It must run on the UI
     * thread after layout, because a zero width or height makes createBitmap throw. ARGB_8888
     * takes 4 bytes per pixel, so a 1080x1080 view needs 4,665,600 bytes. On OutOfMemoryError it
     * retries with RGB_565, which uses half the memory and has no alpha.
     */
    private String generateBitmap() {
        RelativeLayout myDrawingView = findViewById(R.id.rl_content);
        Bitmap returnedBitmap;
        try {
            returnedBitmap = Bitmap.createBitmap(myDrawingView.getWidth(),
                    myDrawingView.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            returnedBitmap = Bitmap.createBitmap(myDrawingView.getWidth(),
                    myDrawingView.getHeight(), Bitmap.Config.RGB_565);
        }

        Canvas canvas = new Canvas(returnedBitmap);
        myDrawingView.draw(canvas);
        // The image is handed on through the shared Global.bitmap field, not through the return
        // value.
        Global.bitmap = returnedBitmap;
        return "";
    }

    public void shareFile(Context context, String pkgName, String path) {

        File file = new File(path);
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri photoURI = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", file);
                shareIntent = ShareCompat.IntentBuilder.from((Activity) context).setStream(photoURI).getIntent();

                shareIntent.setData(photoURI);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setType("image/*");
                shareIntent.setPackage(pkgName);
                context.startActivity(shareIntent);
            } else {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file.getAbsolutePath()));

                shareIntent.setType("image/*");
                shareIntent.setPackage(pkgName);
                context.startActivity(shareIntent);
            }
        } catch (Exception e) {
            file.delete();
            if (pkgName.equals("com.facebook.katana")) {
                ViewUtil.showSnackbar(this, "Could Not Find Facebook APP!");
            } else if (pkgName.equals("com.twitter.android")) {
                ViewUtil.showSnackbar(this, "Could Not Find Twitter APP!");
            } else if (pkgName.equals("com.instagram.android")) {
                ViewUtil.showSnackbar(this, "Could Not Find Instagram APP!");
            }
        }
    }

    /**
     * Yes opens the gallery screen and closes this one. No goes through onBackPressed, so an
     * interstitial may show before leaving.
     */
    public void saveDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Image Saved Successfully!");

        alertDialog.setMessage("Do You Want To See Your Creations?");

        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(MainActivity.this, AppGalleryActivity.class);
                startActivity(intent);
                finish();
            }
        });

        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onBackPressed();
            }
        });
        AlertDialog dialog = alertDialog.create();
        dialog.show();
    }

    /**
     * ibFemale launches the camera and ibMale the gallery. Without storage permission, the choice
     * is stored in mCamera before asking, so the permission callback can resume it.
     */
    View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ibFemale:
                    if (DangerousPermissions.isRWPermissionsGranted(MainActivity.this)) {
                        cameraClick();
                    } else {
                        mCamera = true;
                        DangerousPermissions.requestRWPermission(MainActivity.this);
                    }
                    break;
                case R.id.ibMale:
                    if (DangerousPermissions.isRWPermissionsGranted(MainActivity.this)) {
                        galleryClick();
                    } else {
                        mCamera = false;
                        DangerousPermissions.requestRWPermission(MainActivity.this);
                    }
                    break;
            }
        }
    };
    View.OnClickListener bottomBarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int viewId = view.getId();
            switch (viewId) {
                case R.id.ibMaleStickers:
                    Intent intentMaleStickers = new Intent(MainActivity.this, StickersActivity.class);
                    // Both sticker sets come back as REQUEST_ICON_ID.
                    intentMaleStickers.putExtra("mode", StickersActivity.MODE_MALE);
                    startActivityForResult(intentMaleStickers, REQUEST_ICON_ID);
                    overridePendingTransition(0, 0);
                    break;
                case R.id.ibFemaleStickers:
                    Intent intentFemaleStickers = new Intent(MainActivity.this, StickersActivity.class);
                    intentFemaleStickers.putExtra("mode", StickersActivity.MODE_FEMALE);
                    startActivityForResult(intentFemaleStickers, REQUEST_ICON_ID);
                    overridePendingTransition(0, 0);
                    break;
                case R.id.ibBg:
                    Intent intentFrame = new Intent(MainActivity.this, App_Frames_Activity.class);
                    intentFrame.putExtra("extra_mode", App_Frames_Activity.MODE_BACKGROUND);
                    startActivityForResult(intentFrame, REQUEST_BACKGROUND_ID);
                    overridePendingTransition(0, 0);
                    break;
                // Toggles the bar by its current visibility, whether or not a photo is selected.
                case R.id.ibOptions:
                    boolean isVisible = llOptionsBar.getVisibility() == View.VISIBLE;
                    if (isVisible) {
                        hideAnimation();
                    } else {
                        showAnimation();
                    }
                    break;
                case R.id.ibDelete:
                    // The delete comes first so hideMoreOptions sees no selection and closes the
                    // bar.
                    deleteSelectedView();
                    hideMoreOptions();
                    break;
                case R.id.ibSave:
                    // Rendering goes through the task so the progress dialog is on screen before
                    // the layout is drawn.
                    bitmaptTask = new CreateBitmaptTask();
                    bitmaptTask.execute();

                    break;
            }
        }
    };

    View.OnClickListener optionsBarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int viewId = view.getId();
            switch (viewId) {
                case R.id.ibText:
                    // The dialog returns a rendered bitmap plus the text and typeface. These are
                    // stored on the sticker so it can be reopened for editing.
                    final Text_Dialog text_dialog = new Text_Dialog(MainActivity.this);
                    text_dialog.setLandscape(false, null, null).setTextDoneListener(new TextDoneListener() {
                        @Override
                        public void onTextDone(Bitmap bitmap, String text, Typeface typeface) {
                            if (bitmap != null) {
                                addTextStickerView(bitmap, text, typeface);
                            } else {
                                Toast.makeText(MainActivity.this, "Bitmap is null", Toast.LENGTH_LONG).show();
                            }
                        }
                    }).show();
                    break;
                case R.id.ibFlip:

                    flip();

                    break;
                case R.id.ibFront:

                    bringToFront();

                    break;
            }
        }
    };
    View.OnClickListener socialClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Renders the content layout first, then clears the photo selection and passes path to
            // shareFile for the tapped package.
            String path = generateBitmap();
            switch (view.getId()) {
                case R.id.ibFacebook:
                    deselectCurrentView();
                    shareFile(MainActivity.this, "com.facebook.katana", path);
                    break;
                case R.id.ibTwitter:
                    deselectCurrentView();
                    shareFile(MainActivity.this, "com.twitter.android", path);
                    break;
                case R.id.ibInstagram:
                    deselectCurrentView();
                    shareFile(MainActivity.this, "com.instagram.android", path);
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // If an interstitial is shown, leaving waits until it closes. Inside the listener,
        // MainActivity.super reaches the base implementation rather than this override, which
        // would try to show the ad again.
        boolean hasInterstitialAd = showInterstialAdWithListener(new AdClosedListener() {
            @Override
            public void onAdClosed() {
                MainActivity.super.onBackPressed();
            }
        });
        if (!hasInterstitialAd) {
            super.onBackPressed();
        }
    }

    /**
     * Temporary camera output file, set by cameraClick and checked in onActivityResult.
     */
    File photo;

    /**
     * Composes on a canvas sized to the fill. The background is drawn first, then the fill with
     * XOR, which clears pixels where both are opaque, keeps the background where the fill is
     * transparent, and shows the fill where the background is transparent. The fill's opaque area
     * thus becomes a hole in the background, and the frame is drawn normally on top. Anything
     * larger than the fill is clipped at its right and bottom edges.
     */
    public Bitmap processBg(Bitmap bg, Bitmap fill, Bitmap frame) {
        bg = Bitmap.createScaledBitmap(bg, bg.getWidth(), bg.getHeight(), true);
        fill = Bitmap.createScaledBitmap(fill, fill.getWidth(), fill.getHeight(), true);

        Bitmap transparentbm = Bitmap.createBitmap(fill.getWidth(), fill.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(transparentbm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        canvas.drawBitmap(bg, 0, 0, null);
        canvas.drawBitmap(fill, 0, 0, paint);
        // Clears the transfer mode so the frame uses normal source-over drawing.
        paint.setXfermode(null);
        canvas.drawBitmap(frame, 0, 0, null);
        return transparentbm;
    }

    private void galleryClick() {
        // The chooser lets any app that handles the pick intent supply the image, which comes back
        // as REQUEST_PICK_PIC_ID.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Pick a picture"), REQUEST_PICK_PIC_ID);
    }

    private void cameraClick() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Any failure creating the file, such as unavailable storage, stops here before the camera
        // is launched.
        try {
            photo = FileUtils.getInstance(MainActivity.this)
                    .createTempFile(DirType.CAMERA, "TEMP_", ".jpg");
            photo.delete();
        } catch (Exception e) {
            Toast.makeText(MainActivity.this, "Please check SD card!", Toast.LENGTH_LONG).show();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri photoURI = FileProvider.getUriForFile(MainActivity.this, getApplicationContext().getPackageName() + ".fileprovider", photo);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        }

        startActivityForResult(intent, REQUEST_TAKE_PICTURE_ID);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only the first grant result decides. On success, the action remembered in mCamera
            // resumes, so the user need not tap again.
            case DangerousPermissions.CALLBACK_RW_PERMISSION:

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mCamera) {
                        cameraClick();
                    } else {
                        galleryClick();
                    }
                } else {
                    Toast.makeText(MainActivity.this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }

    /**
     * Text stickers live in the left overlay container, stretched to fill it. Tapping one reopens
     * the dialog pre-filled from its StickerTag and replaces both the bitmap and the tag.
     */
    private void addTextStickerView(Bitmap bitmap, final String text, final Typeface typeface) {
        final StickerView stickerView = new StickerView(this);

        stickerView.setTag(new StickerTag(true, text, typeface));

        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                rlIconsContainerOverlayLeft.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // Moves edit mode to the touched sticker so that one sticker at a time is in edit.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onClick(final StickerView stickerView) {
                StickerTag tt = (StickerTag) stickerView.getTag();
                final Text_Dialog text_dialog = new Text_Dialog(MainActivity.this);
                text_dialog.setLandscape(false, tt.getText(), tt.getTypeface()).setTextDoneListener(new TextDoneListener() {
                    @Override
                    public void onTextDone(Bitmap bitmap, final String text, final Typeface typeface) {
                        if (bitmap != null) {
                            stickerView.setBitmap(bitmap);
                            stickerView.setTag(new StickerTag(true, text, typeface));
                        } else {
                            Toast.makeText(MainActivity.this, "Bitmap is null", Toast.LENGTH_LONG).show();
                        }
                    }
                }).show();
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Moves the sticker to the end of mViews; a sticker already last is left in place.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                View stickerTemp = mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlIconsContainerOverlayLeft.addView(stickerView, params);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Image stickers go into rlContent itself with an empty-text StickerTag. Tapping one does
     * nothing, unlike a text sticker.
     */
    private void addStickerView(Bitmap bitmap) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setTag(new StickerTag(false, "", null));
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                rlContent.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onClick(StickerView stickerView) {

            }

            @Override
            public void onTop(StickerView stickerView) {
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                View stickerTemp = mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlContent.addView(stickerView, params);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * The single sticker in edit mode; null until the first sticker is added.
     */
    private StickerView mCurrentView;

    /**
     * Takes edit mode from the previous sticker before giving it to the new one.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Called before rendering so no sticker is left in edit mode in the saved image.
     */
    private void unEditSticker() {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
    }


    public static InputStream open(String path, Context context) throws IOException {
        final URI uri = URI.create(path);

        if (uri.getScheme().equals("file") && uri.getPath().startsWith("/android_asset/")) {
            final String name = uri.getPath().replace("/android_asset/", "");
            return context.getAssets().open(name);
        } else {
            // Any other URI is opened through java.net.URL, which covers plain file URIs.
            return uri.toURL().openStream();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels the running tasks so they do not touch views or start activities after the
        // activity is gone. A cancelled save never reaches onPostExecute, so its dialog closes here.
        if (bitmaptTask != null && bitmaptTask.getStatus() == AsyncTask.Status.RUNNING) {
            bitmaptTask.cancel(true);
            bitmaptTask.progressDialog.dismiss();
        }

        if (boxFillTask != null && boxFillTask.getStatus() == AsyncTask.Status.RUNNING) {
            boxFillTask.cancel(true);
        }
    }

    /**
     * Finds the horizontal middle of the non-transparent area and returns the
     * widths to the left and right of it.
     */
    public Integer[] createTrimmedBitmap(Bitmap bmp) {
        int height = bmp.getHeight();
        int width = bmp.getWidth();
        Log.e("w:h", width + ":" + height);
        int top = height;
        int bottom = top;
        int left = width;
        int right = left;
        // Visits every pixel. Only a packed ARGB value of exactly 0 counts as empty, so a
        // transparent pixel with nonzero colour bits still counts.
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (bmp.getPixel(x, y) != 0) {
                    if (x < left) {
                        left = x;
                    }
                    // right counts empty columns at the right edge rather than holding an x
                    // position; bottom likewise counts empty rows from the bottom.
                    if (width - 1 - x < right) {
                        right = width - 1 - x;
                    }
                    if (y < top) {
                        top = y;
                    }
                    if (height - 1 - y < bottom) {
                        bottom = height - 1 - y;
                    }
                }
            }
        }
        // For a width of 100 with opaque columns 10 to 69, left is 10 and right is 30, so mid = 10
        // + (100 - 30 - 10) / 2 = 40 and the result is {40, 60}. A fully transparent bitmap leaves
        // both at 100, giving mid = 100 - 50 = 50 and {50, 50}.
        int mid = left + (width - right - left) / 2;
        return new Integer[]{mid, width - mid};
    }

    /**
     * A width of 0 with a weight makes the LinearLayout split space by weight. For example,
     * weights 40 and 60 give the left slot 40% of the holder's width.
     */
    private LinearLayout.LayoutParams getLinearLayoutParams(int weight) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = weight;
        return params;
    }

    /**
     * Measures the fill off the UI thread, then creates the two slot containers and their overlay
     * twins with the same weights, so each overlay lines up over its slot.
     */
    public class BoxFillTask extends AsyncTask<Bitmap, Void, Integer[]> {

        @Override
        protected Integer[] doInBackground(Bitmap... bitmaps) {
            return createTrimmedBitmap(bitmaps[0]);
        }

        @Override
        protected void onPostExecute(Integer[] integers) {
            super.onPostExecute(integers);

            int leftWeight = integers[0];
            int rightWeight = integers[1];

            rlIconsContainerLeft = new RelativeLayout(MainActivity.this);
            rlIconsContainerRight = new RelativeLayout(MainActivity.this);

            llIconContainerHolder.addView(rlIconsContainerLeft, getLinearLayoutParams(leftWeight));
            llIconContainerHolder.addView(rlIconsContainerRight, getLinearLayoutParams(rightWeight));

            rlIconsContainerOverlayLeft = new RelativeLayout(MainActivity.this);
            rlIconsContainerOverlayRight = new RelativeLayout(MainActivity.this);

            llIconContainerHolderOverlay.addView(rlIconsContainerOverlayLeft, getLinearLayoutParams(leftWeight));
            llIconContainerHolderOverlay.addView(rlIconsContainerOverlayRight, getLinearLayoutParams(rightWeight));

            // Touching an empty slot area clears the selection and closes the options bar.
            // Returning false leaves the touch unconsumed.
            rlIconsContainerLeft.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    deselectCurrentView();
                    hideMoreOptions();
                    return false;
                }
            });

            rlIconsContainerRight.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    deselectCurrentView();
                    hideMoreOptions();
                    return false;
                }
            });
        }
    }

    /**
     * onPreExecute clears the photo selection and the sticker edit state, then shows the progress
     * dialog. onPostExecute renders the layout and opens the filter screen.
     */
    private class CreateBitmaptTask extends AsyncTask<Void, Void, Void> {
        Dialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            deselectCurrentView();
            unEditSticker();

            progressDialog = DialogUtils.getProgressDialog(MainActivity.this);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Nothing is done off the UI thread; the task only orders the dialog ahead of the
            // rendering.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Views are drawn on the UI thread only.
            generateBitmap();
            // The dialog is dismissed before the filter screen starts.
            progressDialog.dismiss();

            startActivity(new Intent(MainActivity.this, FilterMainActivity.class));
        }
    }
}
