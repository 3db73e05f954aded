/*
 * Robolectric tests of the editor screen, MainActivity. They check frame composition and slot
 * split, storage permissions, adding photos from the gallery and the camera through the crop
 * screen, selecting, dragging, pinching, flipping, swapping and deleting photos, placing and
 * removing a sticker, and changing the background. Helpers write two-colour PNGs, replay the crop
 * activity's result, and build multi-pointer MotionEvents sent through the window as the screen
 * would send them. Most checks read one pixel at (10, 50), which tells which half of a test
 * picture is on the left.
 */
package com.solrinia.wedding.couple.photo.editor.photo.suit;

import static android.os.Looper.getMainLooper;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrinia.wedding.couple.photo.editor.photo.suit.frames.App_Frames_Activity;
import com.solrinia.wedding.couple.photo.editor.photo.suit.stickers.StickersActivity;
import com.solrinia.wedding.couple.photo.editor.photo.suit.utils.ViewState;
import com.solrinia.wedding.couple.photo.editor.photo.suit.views.StickerView;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Colours used for the halves of the test pictures.
     */
    private static final int RED = Color.RED, BLUE = Color.BLUE, GREEN = Color.GREEN;
    private MainActivity a;
    private ShadowActivity sa;

    /** Opened as the frame chooser's tap opens it, then waits for the slots. */
    @Before
    public void setUp() throws Exception {
        a = RobolectricHost.openEditor(RobolectricHost.editorIntent(R.drawable.a_1, R.drawable.a_1_fill));
        sa = shadowOf(a);
        // 100 ms of looper time lets the editor finish its queued work before each test.
        idle(100);
    }

    private void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Bitmap decode(int id) {
        return BitmapFactory.decodeResource(a.getResources(), id);
    }

    private static Bitmap bitmap(ImageView v) {
        // Assumes the ImageView holds a BitmapDrawable.
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    /** Writes a 100x100 PNG, left half one colour, right half another. */
    private static File png(File file, int left, int right) throws Exception {
        Bitmap bm = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // The right colour fills everything, then columns 0 to 49 are overwritten, so (10, 50) has
        // the left colour and (60, 50) the right.
        bm.eraseColor(right);
        for (int x = 0; x < 50; x++) for (int y = 0; y < 100; y++) bm.setPixel(x, y, left);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the exact colours survive decoding; the quality argument does
            // not affect PNG.
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs the crop the editor asked for and hands its result back. */
    private void crop() {
        Intent cropIntent = sa.getNextStartedActivityForResult().intent;
        // The crop activity is built from the editor's own intent, and its result code and data
        // are handed back as if the crop screen had returned.
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        sa.receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idle(100);
    }

    private void fromGallery(int left, int right) throws Exception {
        // The male button opens the picker as a chooser wrapping ACTION_PICK.
        a.findViewById(R.id.ibMale).performClick();
        Intent chooser = sa.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File f = png(File.createTempFile("pick", ".png", a.getCacheDir()), left, right);
        // The picked picture comes back as a file Uri in the result data.
        sa.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        crop();
    }

    private void grant() {
        // Granted on the application shadow, so the editor's permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Fingers at (x, y) pairs of rl_content, sent through the window as the screen sends them. */
    private boolean touch(int action, float... xy) {
        int[] loc = new int[2];
        // rl_content coordinates are shifted by its window position because the event is
        // dispatched at the decor view.
        a.rlContent.getLocationInWindow(loc);
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            // Pointer ids 0 to n-1 follow the order of the coordinate pairs.
            pp[i].id = i;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = loc[0] + xy[2 * i];
            pc[i].y = loc[1] + xy[2 * i + 1];
        }
        return a.getWindow().getDecorView().dispatchTouchEvent(
                MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static boolean touch(View v, int action, float x, float y) {
        // Sent straight to the view, bypassing its parents; x and y are in the view's own frame.
        return v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void snackbar(String text) {
        // Waits for the Snackbar to be shown before reading its text view.
        idle(100);
        TextView tv = a.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(text, tv.getText().toString());
    }

    @Test
    public void composesFrameAndSplitsSlots() {
        Bitmap main = bitmap(a.ivMainPic), fill = decode(R.drawable.a_1_fill), frame = decode(R.drawable.a_1);
        int w = fill.getWidth(), h = fill.getHeight(), x = 0, left = w, right = 0;
        // The centre is transparent (the slot hole), and the corner matches the default background
        // bg_wc_1.
        assertEquals(0, Color.alpha(main.getPixel(w / 2, h / 2)));
        assertEquals(decode(R.drawable.bg_wc_1).getPixel(1, 1), main.getPixel(1, 1));
        while (Color.alpha(frame.getPixel(x, h / 2)) < 255) x++;
        assertEquals(frame.getPixel(x, h / 2), main.getPixel(x, h / 2));
        // Finds the fill's horizontal extent: the smallest and largest x with a non-zero pixel.
        for (x = 0; x < w; x++) for (int y = 0; y < h; y++) if (fill.getPixel(x, y) != 0) {
            left = Math.min(left, x);
            right = Math.max(right, x);
        }
        for (LinearLayout row : new LinearLayout[]{a.llIconContainerHolder, a.llIconContainerHolderOverlay}) {
            float l = ((LinearLayout.LayoutParams) row.getChildAt(0).getLayoutParams()).weight;
            float r = ((LinearLayout.LayoutParams) row.getChildAt(1).getLayoutParams()).weight;
            // The first weight is within 1 of the midpoint (for example, left 100 and right 699
            // give 399.5), and the photo row and the overlay row split the same way.
            assertEquals((left + right) / 2f, l, 1);
            assertEquals(w, l + r, 0);
        }
    }

    @Test
    public void addsPhotosFromGalleryAndCamera() throws Exception {
        a.findViewById(R.id.ibMale).performClick();
        // The first tap asks for permission, with request code 1, instead of opening the picker.
        assertEquals(1, sa.getLastRequestedPermission().requestCode);
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int denied = PackageManager.PERMISSION_DENIED;
        // A denial is simulated by calling the result callback directly.
        a.onRequestPermissionsResult(1, perms, new int[]{denied, denied});
        assertEquals("Permission denied to read your External storage", ShadowToast.getTextOfLatestToast());
        // The only queued entry is the permission request itself; after a denial, no picker
        // follows.
        sa.getNextStartedActivityForResult(); // the permission request itself
        assertNull(sa.getNextStartedActivityForResult());
        grant();
        fromGallery(RED, BLUE);
        // Red at (10, 50) means the photo is in the left slot and not mirrored; one slot is still
        // empty, so the buttons stay.
        assertEquals(RED, bitmap((ImageView) a.rlIconsContainerLeft.getChildAt(0)).getPixel(10, 50));
        assertEquals(View.VISIBLE, a.llTakePicButtons.getVisibility());

        RobolectricHost.forgetFileProviderRoots();
        a.findViewById(R.id.ibFemale).performClick();
        ShadowActivity.IntentForResult camera = sa.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://" + a.getPackageName() + ".fileprovider", out.toString().substring(0, out.toString().indexOf('/', 10)));
        // Writes the file the camera was asked to fill; a camera given EXTRA_OUTPUT returns no
        // data, hence the null.
        png(a.photo, GREEN, BLUE);
        sa.receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop();
        assertEquals(GREEN, bitmap((ImageView) a.rlIconsContainerRight.getChildAt(0)).getPixel(10, 50));
        // With both slots filled, the take-picture buttons hide.
        assertEquals(View.GONE, a.llTakePicButtons.getVisibility());
    }

    @Test
    public void editsPhotos() throws Exception {
        grant();
        fromGallery(RED, BLUE);
        ImageView iv = (ImageView) a.rlIconsContainerLeft.getChildAt(0);
        ImageView ov = (ImageView) a.rlIconsContainerOverlayLeft.getChildAt(0);
        // The overlay's ViewState tag carries whether the pair is selected.
        ViewState state = (ViewState) ov.getTag();
        // An empty part of the slot deselects; a tap on the photo selects it again.
        touch(ACTION_DOWN, 2, 2);
        idle(1000);
        assertFalse(state.selectionState);
        assertEquals(View.GONE, a.llOptionsBar.getVisibility());
        float cx = ov.getLeft() + ov.getWidth() / 2f, cy = ov.getTop() + ov.getHeight() / 2f;
        assertTrue(touch(ACTION_DOWN, cx, cy));
        idle(1000);
        assertTrue(state.selectionState);
        assertEquals(View.VISIBLE, a.llOptionsBar.getVisibility());
        // A scaleX of 1 means the flip button shows the unflipped state.
        assertEquals(1f, a.ibFlip.getScaleX(), 0);
        // A drag moves photo and overlay together.
        touch(ACTION_MOVE, cx + 15, cy + 10);
        // Each move adds its step since the previous event, so the two moves total (30, 20).
        touch(ACTION_MOVE, cx + 30, cy + 20);
        touch(ACTION_UP, cx + 30, cy + 20);
        for (View v : new View[]{iv, ov}) {
            assertEquals(30, v.getTranslationX(), 0.01);
            assertEquals(20, v.getTranslationY(), 0.01);
        }
        // Two fingers moving apart and turning scale and rotate both alike.
        touch(ACTION_DOWN, cx + 10, cy + 20);
        // POINTER_DOWN with index 1 in the pointer-index bits: a second finger joins.
        touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, cx + 10, cy + 20, cx + 50, cy + 20);
        // The fingers go from 40 px apart at 0 degrees to 80 px apart at atan2(80, 0) = 90
        // degrees, so both views get scale 2 and rotation 90.
        touch(ACTION_MOVE, cx + 30, cy - 20, cx + 30, cy + 60);
        for (View v : new View[]{iv, ov}) {
            assertEquals(2, v.getScaleX(), 0.01);
            assertEquals(90, v.getRotation(), 0.01);
        }
        a.ibFlip.performClick();
        // Blue at (10, 50) shows a horizontal mirror; the second flip restores red.
        assertEquals(BLUE, bitmap(iv).getPixel(10, 50));
        a.ibFlip.performClick();
        assertEquals(RED, bitmap(iv).getPixel(10, 50));
        // Front moves the photo to the empty slot; with two photos it swaps them.
        a.ibFront.performClick();
        assertEquals(0, a.rlIconsContainerLeft.getChildCount());
        assertSame(iv, a.rlIconsContainerRight.getChildAt(0));
        assertSame(ov, a.rlIconsContainerOverlayRight.getChildAt(0));
        // The new photo lands in the freed left slot.
        fromGallery(GREEN, GREEN);
        ImageView second = (ImageView) a.rlIconsContainerLeft.getChildAt(0);
        a.ibFront.performClick();
        // With two photos, the pictures are exchanged between the two image views: second now
        // shows red and iv shows green.
        assertEquals(RED, bitmap(second).getPixel(10, 50));
        assertEquals(GREEN, bitmap(iv).getPixel(10, 50));
        // Delete removes the selected pair and frees its slot.
        a.ibDelete.performClick();
        assertEquals(0, a.rlIconsContainerLeft.getChildCount());
        assertEquals(0, a.rlIconsContainerOverlayLeft.getChildCount());
        assertEquals(View.VISIBLE, a.llTakePicButtons.getVisibility());
        // Nothing is selected any more, so Delete only shows the Snackbar.
        a.ibDelete.performClick();
        snackbar("No view is selected!");
        idle(1000);
        assertEquals(View.GONE, a.llOptionsBar.getVisibility());
        // Options toggles the bar: visible after the first click, gone after the second.
        a.ibOptions.performClick();
        assertEquals(View.VISIBLE, a.llOptionsBar.getVisibility());
        a.ibOptions.performClick();
        idle(1000);
        assertEquals(View.GONE, a.llOptionsBar.getVisibility());
    }

    @Test
    public void addsMovesAndDeletesSticker() throws Exception {
        // The sticker picker is opened for a result with mode 0 and request code 1.
        a.ibMaleStickers.performClick();
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        assertEquals(StickersActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(0, pick.intent.getIntExtra("mode", -1));
        assertEquals(1, pick.requestCode);
        String name = a.getAssets().list("male")[0];
        // The result names the first asset of the male folder as an android_asset file Uri.
        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("image_path", "file:///android_asset/male/" + name));
        idle(100);
        // The new sticker is rl_content's last child, drawn above the others.
        StickerView sv = (StickerView) a.rlContent.getChildAt(a.rlContent.getChildCount() - 1);
        Bitmap b = BitmapFactory.decodeStream(a.getAssets().open("male/" + name));
        float cx = sv.getWidth() / 2f, cy = sv.getHeight() / 2f;
        // A sticker that fits comes in at its own size.
        float hw = b.getWidth() / 2f, hh = b.getHeight() / 2f, d = hw + 10;
        // (2, 2) misses the sticker, so the view refuses the gesture.
        assertFalse(touch(sv, ACTION_DOWN, 2, 2));
        assertTrue(touch(sv, ACTION_DOWN, cx, cy));
        touch(sv, ACTION_MOVE, cx + d, cy);
        touch(sv, ACTION_UP, cx + d, cy);
        assertFalse(touch(sv, ACTION_DOWN, cx, cy));
        // A down and up on the new centre without moving counts as a tap.
        assertTrue(touch(sv, ACTION_DOWN, cx + d, cy));
        touch(sv, ACTION_UP, cx + d, cy);
        // A touch on the new top-left corner hits the X handle, which removes the sticker from its
        // parent.
        touch(sv, ACTION_DOWN, cx + d - hw, cy - hh);
        assertNull(sv.getParent());
    }

    @Test
    public void changesBackground() {
        // The background button opens App_Frames_Activity with extra_mode 1.
        a.findViewById(R.id.ibBg).performClick();
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        assertEquals(App_Frames_Activity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(1, pick.intent.getIntExtra("extra_mode", 0));
        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("image_id", R.drawable.bg_wc_5));
        Bitmap main = bitmap(a.ivMainPic);
        int bg5 = decode(R.drawable.bg_wc_5).getPixel(1, 1);
        // bg_wc_5 must differ from the default at (1, 1); otherwise the next check would pass
        // without any change.
        assertNotEquals(decode(R.drawable.bg_wc_1).getPixel(1, 1), bg5);
        assertEquals(bg5, main.getPixel(1, 1));
        // The slot hole stays transparent after the background changes.
        assertEquals(0, Color.alpha(main.getPixel(main.getWidth() / 2, main.getHeight() / 2)));
    }
}
