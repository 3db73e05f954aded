package com.solrinia.wedding.couple.photo.editor.photo.suit.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrinia.wedding.couple.photo.editor.photo.suit.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickersActivityTest {
    /**
     * Asserts that the adapter holds one item per file AssetManager lists in the folder and that
     * the grid has four columns, then returns the grid for tapping.
     */
    private RecyclerView grid(StickersActivity a, String folder) throws Exception {
        RecyclerView rv = a.findViewById(R.id.rvIconCollection);
        assertEquals(a.getAssets().list(folder).length, rv.getAdapter().getItemCount());
        assertEquals(4, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        return rv;
    }

    @Test
    public void modePicksFolderAndTapReturnsAssetUri() throws Exception {
        // Sets up Picasso's content provider before either activity is built, so Picasso has a
        // context in this test.
        Robolectric.setupContentProvider(PicassoProvider.class);
        StickersActivity female = Robolectric.buildActivity(StickersActivity.class,
                new Intent().putExtra(StickersActivity.EXTRA_MODE, StickersActivity.MODE_FEMALE)).setup().get();
        StickersActivity male = Robolectric.buildActivity(StickersActivity.class,
                new Intent().putExtra(StickersActivity.EXTRA_MODE, StickersActivity.MODE_MALE)).setup().get();
        grid(female, "female");
        RecyclerView rv = grid(male, "male");
        assertNotEquals(female.rowListItem, male.rowListItem);

        // Needs at least one asset under male, or getChildAt(0) is null; the click lands on the
        // rlIcon of the first laid-out cell.
        rv.getChildAt(0).findViewById(R.id.rlIcon).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(male).getResultCode());
        assertTrue(shadowOf(male).getResultIntent().getStringExtra(StickersActivity.EXTRA_IMAGE_PATH)
                .startsWith("file:///android_asset/male/"));
        assertTrue(male.isFinishing());
    }
}
