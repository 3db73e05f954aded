/*
 * Dialog for composing a styled text label, which reports the result as a cropped bitmap. The edit
 * field mirrors every keystroke into a preview TextView, and the color picker and font strip
 * restyle that same preview. Three buttons switch between the text, color and font panels, showing
 * one at a time. The tick button renders the preview to a bitmap, trims its transparent margins
 * and hands the bitmap, text and typeface to the TextDoneListener. Callers should call
 * setLandscape and setTextDoneListener before show(), because onCreate reads the stored text and
 * typeface.
 */
package com.solrinia.wedding.couple.photo.editor.photo.suit.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calleza.colorpicker.ColorChangeListener;
import com.calleza.colorpicker.ColorPicker;
import com.solrinia.wedding.couple.photo.editor.photo.suit.R;
import com.solrinia.wedding.couple.photo.editor.photo.suit.utils.Utils;

import java.io.IOException;

public class Text_Dialog extends Dialog implements View.OnClickListener, ColorChangeListener, TextWatcher {

    boolean landscape;
    ImageView ivCross, ivTick, ivColor, ivText, ivFont;
    ColorPicker colorPicker;
    EditText etText;
    TextView tvPreview;
    int color;
    RelativeLayout rlRoot;
    LinearLayout llFonts;
    TextDoneListener mTextDoneListener;
    HorizontalScrollView svFonts;
    private Context mContext;
    private String inputText;
    private Typeface typeface;

    public Text_Dialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        this.mContext = context;
    }

    /**
     * Stores the starting text and typeface for onCreate to apply, so it has an effect only when
     * called before the dialog is first shown.
     */
    public Text_Dialog setLandscape(boolean landscape, String text, Typeface typeface) {
        this.landscape = landscape;
        this.inputText = text;
        this.typeface = typeface;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_view_text);

        setCanceledOnTouchOutside(false);
        rlRoot = findViewById(R.id.rl_root);
        llFonts = findViewById(R.id.llFonts);
        svFonts = findViewById(R.id.svFonts);
        tvPreview = findViewById(R.id.tvPreview);
        ivColor = findViewById(R.id.ivColor);
        ivText = findViewById(R.id.ivText);
        ivFont = findViewById(R.id.ivFont);
        ivTick = findViewById(R.id.ivTick);
        ivCross = findViewById(R.id.ivCross);
        colorPicker = findViewById(R.id.colorPicker);
        etText = findViewById(R.id.etText);

        // The font strip and color picker start hidden, which leaves the text field as the open
        // panel, so its button starts disabled to match onClick's rule that the open panel's
        // button is disabled.
        svFonts.setVisibility(View.GONE);
        colorPicker.setVisibility(View.GONE);

        color = Color.WHITE;
        colorPicker.setColor(color);
        ivText.setEnabled(false);
        colorPicker.setColorChangeListener(this);

        loadFonts();
        ivColor.setOnClickListener(this);
        ivText.setOnClickListener(this);
        ivFont.setOnClickListener(this);
        ivCross.setOnClickListener(this);
        ivTick.setOnClickListener(this);

        // The watcher is registered before the prefill below, so etText.setText also feeds
        // onTextChanged and updates the preview.
        etText.addTextChangedListener(this);

        // The starting typeface is applied only when there is starting text; null or empty text
        // leaves both the field and the preview blank.
        if (inputText != null && !inputText.isEmpty()) {
            tvPreview.setText(inputText);
            etText.setText(inputText);
            if (typeface != null) {
                tvPreview.setTypeface(typeface);
            }
        }

    }

    public Text_Dialog setTextDoneListener(TextDoneListener tdl) {
        mTextDoneListener = tdl;
        return this;
    }

    /**
     * Draws tvPreview at its current laid-out size, so it must run while that view still has a
     * measured width and height, since a zero size makes createBitmap throw. On OutOfMemoryError
     * it retries with RGB_565, which has no alpha channel, so every pixel reads as opaque and
     * removeTransparency then keeps the full bitmap.
     */
    private Bitmap generateBitmap() {
        Bitmap cs;
        try {
            cs = Bitmap.createBitmap(tvPreview.getWidth(), tvPreview.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            cs = Bitmap.createBitmap(tvPreview.getWidth(), tvPreview.getHeight(), Bitmap.Config.RGB_565);
        }
        Canvas canvas = new Canvas(cs);
        tvPreview.draw(canvas);
        return cs;
    }

    /**
     * Finds the bounding box of all pixels whose alpha is above zero and crops to it. Example: in
     * a 10x5 bitmap with visible pixels only at (2,1) and (6,3), the box is x 2..6 and y 1..3,
     * giving a 5x3 crop at (2,1). When no pixel is visible the bounds stay inverted and the method
     * returns null.
     */
    Bitmap removeTransparency(Bitmap bitmap) {
        int imgHeight = bitmap.getHeight();
        int imgWidth = bitmap.getWidth();
        int smallX = imgWidth;
        int largeX = -1;
        int smallY = imgHeight;
        int largeY = -1;
        for (int i = 0; i < imgHeight; i++) {
            for (int j = 0; j < imgWidth; j++) {
                // The pixel is an ARGB int, so alpha sits in the top 8 bits.
                int alpha = (bitmap.getPixel(j, i) >> 24) & 255;
                if (alpha > 0) {
                    if (j < smallX) smallX = j;
                    if (j > largeX) largeX = j;
                    if (i < smallY) smallY = i;
                    if (i > largeY) largeY = i;
                }
            }
        }
        if (largeX < smallX || largeY < smallY)
            return null;
        return Bitmap.createBitmap(bitmap, smallX, smallY, largeX - smallX + 1, largeY - smallY + 1);
    }

    /**
     * Adds one row per file under assets/fonts, tagged with its Typeface so fontClickListener can
     * read it back. An IOException while listing is logged and leaves the strip empty.
     */
    public void loadFonts() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        try {
            String[] fontNames = mContext.getAssets().list("fonts");
            for (int i = 0; i < fontNames.length; i++) {
                String fontName = fontNames[i];
                Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + fontName);
                Log.e("Font", fontName);
                @SuppressLint("InflateParams") View v = inflater.inflate(R.layout.item_font, null);
                v.setTag(typeface);
                ((TextView) v.findViewById(R.id.tvFont)).setTypeface(typeface);
                v.setOnClickListener(fontClickListener);
                llFonts.addView(v);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the typeface that loadFonts stored as the tapped row's tag to the preview.
     */
    View.OnClickListener fontClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Typeface tag = (Typeface) v.getTag();
            tvPreview.setTypeface(tag);
        }
    };

    @Override
    public void onClick(View v) {
        // Each panel button hides all panels, re-enables every button, then shows its own panel
        // and disables itself. The color and font cases cast mContext to Activity to hide the
        // keyboard, so the dialog must be built with an Activity context.
        switch (v.getId()) {
            case R.id.ivColor:
                hideAll();
                enableButtons();
                colorPicker.setVisibility(View.VISIBLE);
                ivColor.setEnabled(false);
                Utils.hideSoftKeyboard((Activity) mContext);
                break;

            case R.id.ivText:
                hideAll();
                enableButtons();
                etText.setVisibility(View.VISIBLE);
                ivText.setEnabled(false);
                break;

            case R.id.ivFont:
                hideAll();
                enableButtons();
                svFonts.setVisibility(View.VISIBLE);
                ivFont.setEnabled(false);
                Utils.hideSoftKeyboard((Activity) mContext);
                break;

            case R.id.ivTick:
                // The check uses the trimmed preview text, so whitespace-only input shows the
                // toast and leaves the dialog open.
                String text = tvPreview.getText().toString().trim();

                if (text.isEmpty()) {
                    Toast.makeText(mContext, "Please enter text!", Toast.LENGTH_LONG).show();
                    return;
                }

                // The bitmap is built after dismiss() from the preview's last state, and it may be
                // null if removeTransparency found no visible pixels.
                dismiss();
                if (mTextDoneListener != null) {
                    Bitmap cs = generateBitmap();
                    cs = removeTransparency(cs);

                    mTextDoneListener.onTextDone(cs, text, tvPreview.getTypeface());
                }
                break;

            case R.id.ivCross:
                dismiss();
                break;
        }
    }

    @Override
    public void onChangeColor(int i) {
        // The color goes straight to the preview, which is what the tick button renders.
        tvPreview.setTextColor(i);
    }

    public void enableButtons() {
        ivText.setEnabled(true);
        ivColor.setEnabled(true);
        ivFont.setEnabled(true);
    }

    public void hideAll() {
        etText.setVisibility(View.GONE);
        colorPicker.setVisibility(View.GONE);
        svFonts.setVisibility(View.GONE);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Mirrors the edit field into the preview on every change.
        tvPreview.setText(charSequence);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
