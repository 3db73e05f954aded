/*
 * Opens the frame list in its two modes and checks what a tap on the first item does. In the
 * default mode the tap starts the editor with the frame and its fill; with EXTRA_MODE 1 it returns
 * the picked background as a result and closes. One test leaves storage ungranted to check the
 * permission request and the toast shown on denial.
 */
package com.solrinia.wedding.couple.photo.editor.photo.suit.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrinia.wedding.couple.photo.editor.photo.suit.MainActivity;
import com.solrinia.wedding.couple.photo.editor.photo.suit.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class App_Frames_ActivityTest {
    /**
     * Sets up the provider Picasso takes its context from and grants storage first, so the
     * activity loads its grid instead of stopping at a permission request. count is the number of
     * items expected for the mode: 19 frames or 24 backgrounds, in two columns.
     */
    private App_Frames_Activity start(Intent intent, int count) {
        Robolectric.setupContentProvider(PicassoProvider.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        App_Frames_Activity a = Robolectric.buildActivity(App_Frames_Activity.class, intent).setup().get();
        RecyclerView rv = a.findViewById(R.id.rvFrames);
        assertEquals(count, rv.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        rv.getChildAt(0).findViewById(R.id.iv_frame).performClick();
        return a;
    }

    @Test
    public void asksForStorageAndToastsWhenDenied() {
        // No permissions are granted here, so creating the activity must request one.
        App_Frames_Activity a = Robolectric.buildActivity(App_Frames_Activity.class).setup().get();
        assertNotNull(shadowOf(a).getLastRequestedPermission());
        // Feeds back a denial as the system would after the permission dialog.
        a.onRequestPermissionsResult(1, new String[1], new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied to read your External storage", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void frameTapOpensEditorWithFrameAndFill() {
        App_Frames_Activity a = start(new Intent(), 19);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(R.drawable.a_1, next.getIntExtra("image_id", 0));
        assertEquals(R.drawable.a_1_fill, next.getIntExtra("image_fill_id", 0));
    }

    @Test
    public void backgroundTapReturnsPickedIdAndCloses() {
        App_Frames_Activity a = start(new Intent().putExtra(App_Frames_Activity.EXTRA_MODE, 1), 24);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(R.drawable.bg_wc_1, shadowOf(a).getResultIntent().getIntExtra("image_id", 0));
        assertTrue(a.isFinishing());
    }
}
