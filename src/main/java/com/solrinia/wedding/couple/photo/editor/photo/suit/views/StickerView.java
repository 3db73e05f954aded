/*
 * Shows one bitmap through a Matrix that maps bitmap pixels to view coordinates; drawing, handle
 * positions and hit tests all go through it. The bitmap is placed only once the view has both a
 * bitmap and a size, and nothing is drawn or touchable before that. A touch-down picks a handle,
 * the body or nothing. The chosen mode then makes moves either translate the matrix or scale and
 * rotate it about the sticker's centre. A lift without movement past the touch slop counts as a
 * click. operationListener is called without a null check, so it has to be set before the sticker
 * can be touched.
 */
package com.solrinia.wedding.couple.photo.editor.photo.suit.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A bitmap placed by a Matrix on a full-size transparent view. In edit it shows an outline and
 * three handles: delete (top-left), bring to front (top-right) and scale/rotate (bottom-right).
 * Touches that miss the sticker and its handles are not taken, so views beneath get them.
 */
public class StickerView extends View {

    /**
     * onDeleteClick comes from the X handle, onTop from T after the view is brought to front,
     * onEdit from a body touch while out of edit, and onClick from a tap that did not drag.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onClick(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /**
     * Set at ACTION_DOWN and kept for the rest of that gesture.
     */
    private static final int NONE = 0, DRAG = 1, SCALE = 2;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The handle radius, 14 dp in pixels. It also serves as the margin place() leaves and the base
     * of the outline width.
     */
    private final float radius = 14 * getResources().getDisplayMetrics().density;
    /**
     * The finger travel, in pixels, after which a drag no longer counts as a click.
     */
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private Bitmap bitmap;
    /**
     * placed is set once by place() and never cleared. moved records whether the current drag has
     * passed the slop.
     */
    private boolean placed, inEdit, moved;
    private int mode = NONE;
    private float downX, downY, lastX, lastY;
    private OperationListener operationListener;

    public StickerView(Context context) {
        super(context);
    }

    /**
     * The first bitmap is centred once the view has a size, shrunk only if it must be to fit with a
     * handle's radius clear on every side; a later one replaces it keeping its centre, scale and
     * rotation.
     */
    public void setBitmap(Bitmap bm) {
        if (bitmap != null && placed) {
            // The shift is taken in bitmap coordinates, ahead of the existing scale and rotation,
            // so the centre stays put. For example, going from 200x100 to 100x100 shifts by (50,
            // 0), which maps the new centre (50, 50) onto the old centre (100, 50).
            matrix.preTranslate((bitmap.getWidth() - bm.getWidth()) / 2f, (bitmap.getHeight() - bm.getHeight()) / 2f);
        }
        bitmap = bm;
        // Without a size yet, onSizeChanged does the placing later.
        if (!placed && getWidth() > 0) {
            place();
        }
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    private void place() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        // Scale is capped at 1, so a bitmap is never enlarged. For example, with a 1000x800 view,
        // a radius of 28 and a 400x1000 bitmap, the scale is min(1, 2.36, 0.744) = 0.744; a
        // 300x300 bitmap keeps scale 1.
        float scale = Math.min(1f, Math.min((getWidth() - 2 * radius) / w, (getHeight() - 2 * radius) / h));
        matrix.setScale(scale, scale);
        // The translation centres the already-scaled size in the view.
        matrix.postTranslate((getWidth() - w * scale) / 2f, (getHeight() - h * scale) / 2f);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first size places the sticker; later size changes leave the matrix alone.
        if (bitmap != null && !placed && w > 0) {
            place();
        }
    }

    /** Corners top-left, top-right, bottom-right, bottom-left, then the centre, in view coordinates. */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        // Indices 8 and 9 hold the centre, which the scale handle uses as its pivot.
        float[] p = {0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
        matrix.mapPoints(p);
        return p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || !placed) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, paint);
        if (!inEdit) {
            return;
        }
        float[] p = corners();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(radius / 5);
        // (2i + 2) % 8 wraps the last edge from the bottom-left corner back to the top-left.
        for (int i = 0; i < 4; i++) {
            canvas.drawLine(p[2 * i], p[2 * i + 1], p[(2 * i + 2) % 8], p[(2 * i + 3) % 8], paint);
        }
        // Handles sit on the mapped corners, so they follow rotation and scale.
        drawHandle(canvas, p[0], p[1], Color.RED, "X");
        drawHandle(canvas, p[2], p[3], Color.rgb(0, 150, 0), "T");
        drawHandle(canvas, p[4], p[5], Color.BLUE, "S");
    }

    private void drawHandle(Canvas canvas, float x, float y, int color, String letter) {
        paint.setColor(color);
        canvas.drawCircle(x, y, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(radius);
        paint.setTextAlign(Paint.Align.CENTER);
        // Text is drawn from its baseline; lowering it by a third of the radius roughly centres
        // the letter in the circle.
        canvas.drawText(letter, x, y + radius / 3, paint);
    }

    /** The handle (0 X, 1 T, 2 S) nearest to the touch within its radius, or -1. */
    private int nearestHandle(float[] p, float x, float y) {
        int nearest = -1;
        // Starting at radius admits only handles within reach. Because of <=, an exact tie goes to
        // the later index, so coinciding X and T handles give T.
        double best = radius;
        for (int i = 0; i < 3; i++) {
            double d = Math.hypot(p[2 * i] - x, p[2 * i + 1] - y);
            if (d <= best) {
                nearest = i;
                best = d;
            }
        }
        return nearest;
    }

    private boolean onBody(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        // Maps the touch back into bitmap pixels, so the body test follows rotation and scale.
        inverse.mapPoints(p);
        // Edges count as inside.
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reset on every down, so no mode from an earlier gesture carries over.
                mode = NONE;
                if (bitmap == null || !placed) {
                    // Returning false at down means the rest of the gesture goes to views beneath.
                    return false;
                }
                // Handles are live only in edit mode; otherwise a corner touch falls through to
                // the body test.
                int handle = inEdit ? nearestHandle(corners(), x, y) : -1;
                if (handle == 0) {
                    operationListener.onDeleteClick();
                } else if (handle == 1) {
                    bringToFront();
                    operationListener.onTop(this);
                } else if (handle == 2) {
                    // Handles are checked before the body, so a handle overlapping the bitmap
                    // wins.
                    mode = SCALE;
                } else if (onBody(x, y)) {
                    if (!inEdit) {
                        // The same gesture carries on as a drag after onEdit.
                        operationListener.onEdit(this);
                    }
                    mode = DRAG;
                    moved = false;
                    downX = x;
                    downY = y;
                } else {
                    // A miss refuses the gesture, so views beneath receive it.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // lastX and lastY are updated after every event, so each move adds only the
                    // step since the previous event.
                    matrix.postTranslate(x - lastX, y - lastY);
                    // Once set, moved stays set even if the finger returns to where it went down.
                    moved |= Math.hypot(x - downX, y - downY) > touchSlop;
                } else if (mode == SCALE) {
                    float[] c = corners();
                    float cx = c[8], cy = c[9];
                    // The ratio of the finger's distance from the centre now to before; for
                    // example, going from 100 px to 120 px gives 1.2.
                    float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
                    // The change in the finger's angle around the centre, in radians.
                    double turn = Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx);
                    // Both the scale and the rotation pivot on the centre, so it stays fixed.
                    matrix.postScale(scale, scale, cx, cy);
                    matrix.postRotate((float) Math.toDegrees(turn), cx, cy);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A click is a body drag that never went past the slop.
                if (mode == DRAG && !moved) {
                    operationListener.onClick(this);
                }
                mode = NONE;
                break;
        }
        // Recorded on down as well, so the first move measures from the down point.
        lastX = x;
        lastY = y;
        return true;
    }
}
