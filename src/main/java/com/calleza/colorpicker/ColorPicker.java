/*
 * Draws a horizontal gradient through nine evenly spaced stops and turns a touch into a colour. A
 * touch's x position becomes a fraction of the width. colorAt blends the two stops on either side
 * of that fraction, and the result goes to the listener. The fraction also places a vertical
 * marker line. setColor works the other way: it can place the marker only when the colour equals
 * one of the stops exactly. onSizeChanged builds the gradient shader from the current width, so
 * the strip is painted only after the view has been given a size.
 */
package com.calleza.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal strip of hues from white to black; a touch picks the colour under the finger.
 */
public class ColorPicker extends View {
    /**
     * Stop i sits at fraction i/8. RED appears twice (indices 1 and 7), so setColor(Color.RED)
     * marks index 1, at 0.125.
     */
    private static final int[] STOPS = {Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED, Color.BLACK};
    private final Paint paint = new Paint();
    private final Paint marker = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorChangeListener listener;
    /**
     * The last colour set by setColor or picked by touch; touches pass it to the listener.
     */
    private int color;
    /** Marked position as a fraction of the width, or -1 when unknown. */
    private float fraction = -1;

    public ColorPicker(Context context) {
        this(context, null);
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        marker.setStyle(Paint.Style.STROKE);
        // 4 dp converted to pixels; for example, a density of 2 gives an 8 px line.
        marker.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        marker.setColor(Color.DKGRAY);
    }

    public void setColorChangeListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    /** Marks the colour when it is one of the stops (its first occurrence); otherwise only stores it. */
    public void setColor(int color) {
        this.color = color;
        fraction = -1;
        for (int i = 0; i < STOPS.length; i++) {
            if (STOPS[i] == color) {
                // For example, Color.YELLOW is at index 2, which gives 2 / 8 = 0.25.
                fraction = i / (float) (STOPS.length - 1);
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Null positions space the stops evenly, the same spacing colorAt assumes, so the colour
        // handed out matches the colour drawn under the finger.
        paint.setShader(new LinearGradient(0, 0, w, 0, STOPS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        if (fraction >= 0) {
            // The fraction is scaled by the current width, so the marker keeps its place after a
            // resize.
            float x = fraction * getWidth();
            canvas.drawLine(x, 0, x, getHeight(), marker);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Only down and move pick a colour; the width check keeps the division below from running
        // on an unsized view. Returning true keeps the rest of the gesture coming here.
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && getWidth() > 0) {
            // Clamped to [0, 1], so a finger dragged past either edge picks the end colour; for
            // example, x = -20 gives 0, which is WHITE.
            fraction = Math.max(0, Math.min(1, event.getX() / getWidth()));
            color = colorAt(fraction);
            invalidate();
            if (listener != null) listener.onChangeColor(color);
        }
        return true;
    }

    /** Interpolates between the two stops around f, channel by channel. */
    private static int colorAt(float f) {
        // Worked example: f = 0.3 gives p = 2.4, so i = 2 and t = 0.4, between YELLOW and GREEN.
        // Red becomes round(255 - 0.4 * 255) = 153, giving rgb(153, 255, 0).
        float p = f * (STOPS.length - 1);
        // At f = 1, p is 8 and i + 1 would run past the array; capping i at 7 leaves t = 1, which
        // gives BLACK.
        int i = Math.min((int) p, STOPS.length - 2);
        float t = p - i;
        int a = STOPS[i], b = STOPS[i + 1];
        return Color.rgb(mix(Color.red(a), Color.red(b), t), mix(Color.green(a), Color.green(b), t),
                mix(Color.blue(a), Color.blue(b), t));
    }

    private static int mix(int a, int b, float t) {
        // Linear blend rounded to the nearest integer; t = 0 gives a and t = 1 gives b.
        return Math.round(a + (b - a) * t);
    }
}
