package com.solrinia.wedding.couple.photo.editor.photo.suit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void splitsTheFillAndSurvivesASnapshotWithNothingOpaque() {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout strips = test.findViewById(R.id.ll_container);
        assertEquals(2, strips.getChildCount());

        Bitmap clear = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        assertEquals(10, test.createTrimmedBitmap(clear).getWidth());
        assertEquals(4, strips.getChildCount());
    }
}
