/*
 * Checks the gallery of saved pictures. When empty it shows a notice; with files it lists them by
 * last-modified time, newest first, and a tap opens the picture in a viewer through a content URI
 * carrying a read grant.
 */
package com.solrinia.wedding.couple.photo.editor.photo.suit.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrinia.wedding.couple.photo.editor.photo.suit.DirType;
import com.solrinia.wedding.couple.photo.editor.photo.suit.R;
import com.solrinia.wedding.couple.photo.editor.photo.suit.RobolectricHost;
import com.solrinia.wedding.couple.photo.editor.photo.suit.utils.FileUtils;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppGalleryActivityTest {
    @Test
    public void showsSavedPicturesNewestFirstAndOpensOneInViewer() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Each test has a new external files directory, so the roots FileProvider cached for an
        // earlier test are dropped before the gallery builds content URIs.
        RobolectricHost.forgetFileProviderRoots();
        AppGalleryActivity empty = Robolectric.buildActivity(AppGalleryActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_empty).getVisibility());

        String dir = FileUtils.getInstance(empty).getDirectory(DirType.GALLERY);
        // Names run opposite to age: IMG_1 sorts first by name but is the newer file. A list
        // ordered by name would therefore put IMG_2 first and fail the check on the first row
        // below.
        File older = new File(dir, "IMG_2.png");
        File newer = new File(dir, "IMG_1.png");
        older.createNewFile();
        newer.createNewFile();
        older.setLastModified(2_000_000_000_000L);
        newer.setLastModified(2_500_000_000_000L);

        // A second activity is built so the directory is read again, now with the two files in it.
        AppGalleryActivity a = Robolectric.buildActivity(AppGalleryActivity.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.tv_empty).getVisibility());
        RecyclerView rv = a.findViewById(R.id.rvGallery);
        assertEquals(2, rv.getAdapter().getItemCount());
        View first = rv.getChildAt(0).findViewById(R.id.rlIcon);
        // Each row's tag holds its file URI as a string, which identifies which file is on top.
        assertEquals(Uri.fromFile(newer).toString(), first.getTag());

        first.performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals("image/*", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
