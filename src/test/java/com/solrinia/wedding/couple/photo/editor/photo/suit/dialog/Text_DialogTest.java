package com.solrinia.wedding.couple.photo.editor.photo.suit.dialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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

    private void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void addTextThenEditItBySticker() throws Exception {
        Dialog d = open(activity.findViewById(R.id.ibText));
        TextView preview = d.findViewById(R.id.tvPreview);
        ((EditText) d.findViewById(R.id.etText)).setText("Hello");
        assertEquals("Hello", preview.getText().toString());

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
        assertEquals("Hello", tag.getText());
        assertSame(row.getTag(), tag.getTypeface());

        // A tap on the sticker (in edit since it was added) reopens the dialog prefilled.
        shadowOf(getMainLooper()).idle();
        float cx = sticker.getWidth() / 2f, cy = sticker.getHeight() / 2f;
        touch(sticker, MotionEvent.ACTION_DOWN, cx, cy);
        touch(sticker, MotionEvent.ACTION_UP, cx, cy);
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(d, again);
        shadowOf(getMainLooper()).idle();
        EditText et = again.findViewById(R.id.etText);
        assertEquals("Hello", et.getText().toString());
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
