package com.solrinia.wedding.couple.photo.editor.photo.suit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the tests need of the host beyond Robolectric's own calls.
 */
public final class RobolectricHost {

    private RobolectricHost() {
    }

    /** Runs the main looper until done holds; background tasks (AsyncTask) need real time. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The intent the frame chooser's tap gives the editor. */
    public static Intent editorIntent(int frame, int fill) {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_IMAGE_ID, frame).putExtra(MainActivity.EXTRA_IMAGE_FILL_ID, fill);
    }

    /** Starts the editor and waits until its BoxFillTask has made the two photo slots. */
    public static MainActivity openEditor(Intent intent) throws InterruptedException {
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ViewGroup holder = editor.findViewById(R.id.llIconContainerHolder);
        idleUntil(() -> holder.getChildCount() == 2);
        return editor;
    }

    /**
     * FileProvider keeps its roots for the life of the process, but each test here has a new
     * external files directory: forget the roots of an earlier test.
     */
    public static void forgetFileProviderRoots() {
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }
}
