/*
 * Robolectric tests of launch behaviour. The splash screen must start MainMenuActivity at the 3 s
 * mark, finish itself, and start nothing if it is destroyed before then; the tests check this by
 * advancing the main looper's clock by hand. TestActivity must split its container into a red and
 * a green strip whose weights divide at the middle of the fill's opaque columns. It must also keep
 * a fully transparent snapshot at full width when trimming it.
 */
package com.solrinia.wedding.couple.photo.editor.photo.suit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashOpensTheHomeMenuAfterThreeSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 2.9 s of main-looper time passes and nothing has been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Another 100 ms reaches exactly 3 s, which is when the home menu must start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashClosedEarlyOpensNothing() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Driven to destroyed well before the 3 s mark.
        controller.pause().stop().destroy();
        // 5 s is past the delay, so any launch still queued would have run by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void testScreenSplitsItsStripsAtTheMiddleOfTheFill() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        // Runs whatever is queued on the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout container = activity.findViewById(R.id.ll_container);
        assertEquals(2, container.getChildCount());
        assertEquals(Color.RED, ((ColorDrawable) container.getChildAt(0).getBackground()).getColor());
        assertEquals(Color.GREEN, ((ColorDrawable) container.getChildAt(1).getBackground()).getColor());

        // The opaque columns of the fill as it is drawn, found here on their own.
        Bitmap fill = activity.loadBitmapFromView((ImageView) activity.findViewById(R.id.iv_fill));
        // The first and last columns holding any non-transparent pixel; both stay -1 if there are
        // none.
        int first = -1, last = -1;
        for (int x = 0; x < fill.getWidth(); x++) {
            for (int y = 0; y < fill.getHeight(); y++) {
                if (Color.alpha(fill.getPixel(x, y)) != 0) {
                    if (first < 0) first = x;
                    last = x;
                }
            }
        }
        // Midpoint of the opaque span; for example, first 10 and last 89 give a span of 80 and mid
        // 50. The two weights therefore sum to the bitmap width.
        int mid = first + (last + 1 - first) / 2;
        assertEquals(mid, ((LinearLayout.LayoutParams) container.getChildAt(0).getLayoutParams()).weight, 0);
        assertEquals(fill.getWidth() - mid, ((LinearLayout.LayoutParams) container.getChildAt(1).getLayoutParams()).weight, 0);

        // A snapshot with nothing opaque is kept whole and still split.
        Bitmap clear = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // A width of 10 means nothing was trimmed away.
        assertEquals(10, activity.createTrimmedBitmap(clear).getWidth());
        // The trimming call adds a second pair of strips, bringing the container to 4 children.
        assertEquals(4, container.getChildCount());
    }
}
