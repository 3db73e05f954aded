/*
 * Follows a picture from the editor through the filter screen to the gallery, then checks on a
 * small plain bitmap that each filter starts from the picture as it came. The editor and the
 * filter screen share the picture through the static Global.bitmap; the second test sets it itself
 * and clears it at the end.
 */
package com.solrinia.wedding.couple.photo.editor.photo.suit.imagefilters;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrinia.wedding.couple.photo.editor.photo.suit.DirType;
import com.solrinia.wedding.couple.photo.editor.photo.suit.MainActivity;
import com.solrinia.wedding.couple.photo.editor.photo.suit.R;
import com.solrinia.wedding.couple.photo.editor.photo.suit.RobolectricHost;
import com.solrinia.wedding.couple.photo.editor.photo.suit.frames.App_Frames_Activity;
import com.solrinia.wedding.couple.photo.editor.photo.suit.gallery.AppGalleryActivity;
import com.solrinia.wedding.couple.photo.editor.photo.suit.utils.FileUtils;
import com.solrinia.wedding.couple.photo.editor.photo.suit.utils.Global;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class FilterMainActivityTest {

    /**
     * Reads the pixel at (1, 1) of the bitmap the filter screen shows; the ImageView must hold a
     * BitmapDrawable.
     */
    private static int shownPixel(Activity activity) {
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ivFilter)).getDrawable()).getBitmap();
        return shown.getPixel(1, 1);
    }

    /**
     * Counts the pixels exactly equal to opaque pure red, over the whole bitmap.
     */
    private static int redPixels(Bitmap bitmap) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) for (int y = 0; y < bitmap.getHeight(); y++) if (bitmap.getPixel(x, y) == Color.RED) n++;
        return n;
    }

    @Test
    public void saveFromEditorWritesFilteredPngAndOpensGallery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(PicassoProvider.class);
        App_Frames_Activity frames = Robolectric.buildActivity(App_Frames_Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = frames.findViewById(R.id.rvFrames);
        rv.getChildAt(0).findViewById(R.id.iv_frame).performClick();

        // The frame tap's intent opens the editor, and openEditor waits until its two photo slots
        // exist.
        MainActivity main = RobolectricHost.openEditor(shadowOf(frames).getNextStartedActivity());
        // A sticker in edit shows its handles (delete is pure red); the saved picture shows none.
        main.findViewById(R.id.ibMaleStickers).performClick();
        // The sticker button starts a picker. Its result is faked with the first image in the male
        // assets folder, and the idle that follows lets the editor place the sticker.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("image_path", "file:///android_asset/male/" + main.getAssets().list("male")[0]));
        shadowOf(Looper.getMainLooper()).idle();
        View content = main.findViewById(R.id.rl_content);
        Bitmap editing = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        content.draw(new Canvas(editing));
        assertTrue(redPixels(editing) > 0);
        // The picture is drawn on the UI thread, never alongside it.
        boolean[] offUiThread = {false};
        ((ViewGroup) content).addView(new View(main) {
            @Override
            protected void onDraw(Canvas canvas) {
                offUiThread[0] |= Looper.myLooper() != Looper.getMainLooper();
            }
        }, 10, 10);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ibSave).performClick();
        // Saving runs in the background, so the looper is run until the filter screen's intent
        // appears. Peeking leaves the intent in place for the next line to take.
        RobolectricHost.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FilterMainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(offUiThread[0]);

        FilterMainActivity filter = Robolectric.buildActivity(FilterMainActivity.class, next).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) filter.findViewById(R.id.ivFilter)).getDrawable()).getBitmap();
        // The screen shows the very bitmap held in Global.bitmap, at the size of the content view,
        // with no red handle pixels left.
        assertSame(Global.bitmap, shown);
        assertEquals(content.getWidth(), shown.getWidth());
        assertEquals(content.getHeight(), shown.getHeight());
        assertEquals(0, redPixels(shown));

        int before = shownPixel(filter);
        filter.findViewById(R.id.btnInvert).performClick();
        int inverted = shownPixel(filter);
        // Invert maps each channel c to 255 minus c, so a red of 200 becomes 55.
        assertEquals(255 - Color.red(before), Color.red(inverted));
        filter.findViewById(R.id.btnSave).performClick();

        // Exactly one PNG must be in the gallery directory, and its pixel must match the inverted
        // one shown, so the save keeps the filter.
        File[] pngs = new File(FileUtils.getInstance(app).getDirectory(DirType.GALLERY)).listFiles((d, n) -> n.endsWith(".png"));
        assertEquals(1, pngs.length);
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(pngs[0]));
        assertEquals(inverted, saved.getPixel(1, 1));
        assertEquals("Image Saved Successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals(AppGalleryActivity.class.getName(), shadowOf(filter).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void filtersStartFromThePictureAsItCame() {
        int color = Color.rgb(200, 50, 10);
        Global.bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Global.bitmap.eraseColor(color);
        FilterMainActivity filter = Robolectric.buildActivity(FilterMainActivity.class).setup().get();

        filter.findViewById(R.id.btnGrey).performClick();
        int grey = shownPixel(filter);
        assertNotEquals(color, grey);
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.green(grey), Color.blue(grey));

        filter.findViewById(R.id.btnInvert).performClick();
        // Invert applied after grey gives the inverse of the original, 255 minus (200, 50, 10),
        // not the inverse of the grey, so each filter starts from the picture as it came.
        assertEquals(Color.rgb(55, 205, 245), shownPixel(filter));
        filter.findViewById(R.id.btnOriginal).performClick();
        assertEquals(color, shownPixel(filter));

        // With no picture to show, the filter screen finishes itself at once.
        Global.bitmap = null;
        assertTrue(Robolectric.buildActivity(FilterMainActivity.class).setup().get().isFinishing());
    }
}
