package com.solrinia.wedding.couple.photo.editor.photo.suit.dialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calleza.colorpicker.ColorPicker;
import com.solrinia.wedding.couple.photo.editor.photo.suit.MainActivity;
import com.solrinia.wedding.couple.photo.editor.photo.suit.R;
import com.solrinia.wedding.couple.photo.editor.photo.suit.RobolectricHost;
import com.solrinia.wedding.couple.photo.editor.photo.suit.StickerTag;
import com.solrinia.wedding.couple.photo.editor.photo.suit.views.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Text_DialogTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = RobolectricHost.openEditor(RobolectricHost.editorIntent(R.drawable.a_1, R.drawable.a_1_fill));
    }

    private Dialog open(View button) {
        button.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        shadowOf(getMainLooper()).idle();
        return d;
    }

    private static void touch(View v, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Drags from the S handle's centre along the line from the view's centre, where the sticker
     * is centred, by factor f; shown is what the sticker painted before.
     */
    private static Bitmap scaleByS(Text_Dialog d, View v, Bitmap shown, float r, float f) {
        float cx = v.getWidth() / 2f, cy = v.getHeight() / 2f;
        float sx = cx + shown.getWidth() / 2f - r, sy = cy + shown.getHeight() / 2f - r;
        touch(v, MotionEvent.ACTION_DOWN, sx, sy);
        touch(v, MotionEvent.ACTION_MOVE, cx + (sx - cx) * f, cy + (sy - cy) * f);
        touch(v, MotionEvent.ACTION_UP, cx + (sx - cx) * f, cy + (sy - cy) * f);
        return painted(d, v);
    }

    /** What the view paints (in edit, the sticker with its handles), cut by the dialog's own crop. */
    private static Bitmap painted(Text_Dialog d, View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return d.removeTransparency(b);
    }

    private void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void addTextThenEditItBySticker() throws Exception {
        Dialog d = open(activity.findViewById(R.id.ibText));
        TextView preview = d.findViewById(R.id.tvPreview);
        ((EditText) d.findViewById(R.id.etText)).setText("Anna & Ben");
        assertEquals("Anna & Ben", preview.getText().toString());

        click(d, R.id.ivColor);
        ColorPicker picker = d.findViewById(R.id.colorPicker);
        assertTrue(picker.getWidth() > 0);
        // An eighth of the way across is the red stop (white, red, yellow, ...).
        touch(picker, MotionEvent.ACTION_DOWN, picker.getWidth() / 8f, picker.getHeight() / 2f);
        assertEquals(Color.RED, preview.getCurrentTextColor());

        click(d, R.id.ivFont);
        ViewGroup fonts = d.findViewById(R.id.llFonts);
        assertEquals(activity.getAssets().list("fonts").length, fonts.getChildCount());
        View row = fonts.getChildAt(fonts.getChildCount() - 1);
        row.performClick();
        assertSame(row.getTag(), preview.getTypeface());

        click(d, R.id.ivTick);
        assertFalse(d.isShowing());
        ViewGroup left = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.llIconContainerHolderOverlay)).getChildAt(0);
        StickerView sticker = (StickerView) left.getChildAt(left.getChildCount() - 1);
        StickerTag tag = (StickerTag) sticker.getTag();
        assertTrue(tag.isText());
        assertEquals("Anna & Ben", tag.getText());
        assertSame(row.getTag(), tag.getTypeface());

        // Wider than its slot, the text comes in as wide as the slot less a handle's radius on
        // each side. Shrunk by its S handle until S's centre is within T's reach, a drag from
        // S's centre still enlarges it.
        shadowOf(getMainLooper()).idle();
        Text_Dialog td = (Text_Dialog) d;
        Bitmap shown = painted(td, sticker);
        assertEquals(sticker.getWidth(), shown.getWidth(), 1);
        float r = 14 * activity.getResources().getDisplayMetrics().density;
        Bitmap small = scaleByS(td, sticker, shown, r, 0.4f);
        assertTrue(small.getHeight() - 2 * r < r);
        assertTrue(scaleByS(td, sticker, small, r, 1.5f).getHeight() > small.getHeight());

        // A tap on the sticker (in edit since it was added) reopens the dialog prefilled.
        float cx = sticker.getWidth() / 2f, cy = sticker.getHeight() / 2f;
        touch(sticker, MotionEvent.ACTION_DOWN, cx, cy);
        touch(sticker, MotionEvent.ACTION_UP, cx, cy);
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(d, again);
        shadowOf(getMainLooper()).idle();
        EditText et = again.findViewById(R.id.etText);
        assertEquals("Anna & Ben", et.getText().toString());
        et.setText("World");
        click(again, R.id.ivTick);
        assertEquals("World", ((StickerTag) sticker.getTag()).getText());
    }

    @Test
    public void blankTextIsRefused() {
        Dialog d = open(activity.findViewById(R.id.ibText));
        ((EditText) d.findViewById(R.id.etText)).setText("   ");
        click(d, R.id.ivTick);
        assertEquals("Please enter text!", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
    }
}
