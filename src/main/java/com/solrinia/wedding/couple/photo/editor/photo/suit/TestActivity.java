/*
 * Takes a snapshot of iv_fill once it has been laid out and finds the bounding box of its
 * non-transparent pixels. It then crops to that box and splits llContainer into a red and a green
 * panel whose widths meet at the content's horizontal midpoint. Everything runs once, from the
 * Runnable posted in onCreate.
 */
package com.solrinia.wedding.couple.photo.editor.photo.suit;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

public class TestActivity extends AppCompatActivity{

    private static final String TAG = "TestActivity";
    private LinearLayout llContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        llContainer = findViewById(R.id.ll_container);

        final ImageView ivFill = findViewById(R.id.iv_fill);
        // Posting defers the snapshot until the view has been laid out and has a size to draw.
        ivFill.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = loadBitmapFromView(ivFill);
                createTrimmedBitmap(bitmap);
            }
        });
    }

    public Bitmap loadBitmapFromView(View v) {
        // The drawing cache is enabled only for this read and disabled again right after the copy
        // is made.
        v.setDrawingCacheEnabled(true);
        Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        return b;
    }

    /**
     * left/top are distances to the first opaque column/row; right/bottom are distances from the
     * last one to the far edge. Width 10 with opaque columns 2..7 gives left 2, right 2. With no
     * opaque pixel the snapshot is returned whole.
     */
    public Bitmap createTrimmedBitmap(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth  = bmp.getWidth();
        Log.e("w:h", imgWidth + ":" + imgHeight);

        // smallX and smallY are 0, so each offset is the raw coordinate; starting every distance
        // at the full size means no content found yet.
        int smallX=0, largeX=imgWidth, smallY=0, largeY=imgHeight;
        int left = imgWidth, right = imgWidth, top = imgHeight, bottom = imgHeight;

        // Find the distance of the non-transparent content from each edge
        for(int i=smallX; i<imgWidth; i++)
        {
            for(int j=smallY; j<imgHeight; j++)
            {
                // Every pixel is visited, so the cost is width times height getPixel calls; any
                // value other than 0 counts as content.
                if(bmp.getPixel(i, j) != Color.TRANSPARENT)
                {
                    if((i-smallX)<left)
                    {
                        left = (i-smallX);
                    }
                    if((largeX-1-i)<right)
                    {
                        right = (largeX-1-i);
                    }
                    if((j-smallY)<top)
                    {
                        top = (j-smallY);
                    }
                    if((largeY-1-j)<bottom)
                    {
                        bottom = (largeY-1-j);
                    }
                }
            }
        }

        // w1 is the x of the content midpoint, w2 the remainder. Width 10, left 2, right 2: w1 =
        // 6/2 + 2 = 5, w2 = 5.
        int w1 = 0,w2 = 0;
        //Code to give 50:50 output
        w1 = (imgWidth-right-left)/2+left;
        // Because w1 + w2 equals imgWidth, the weights split the row in the same ratio as the
        // image. With no content, left = right = 10 for width 10, giving w1 = -10/2 + 10 = 5 and
        // w2 = 5.
        w2 = imgWidth-w1;
        Log.e("l:r",left+":"+right);
        Log.e("w1:w2",w1+":"+w2);

        Log.d(TAG, "left:" + left + " right:" + right + " top:" + top + " bottom:" + bottom);
        // left equals imgWidth only when no pixel matched. Otherwise the crop is imgWidth - left -
        // right wide, e.g. 10 - 2 - 2 = 6.
        Bitmap cropBmp = left == imgWidth ? bmp
                : Bitmap.createBitmap(bmp, left, top, imgWidth - left - right, imgHeight - top - bottom);

        RelativeLayout layout1 = new RelativeLayout(this);
        RelativeLayout layout2 = new RelativeLayout(this);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // Zero width with a weight lets LinearLayout share the container's width by weight alone.
        layoutParams1.weight = w1;
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        layoutParams2.weight = w2;

        layout1.setBackgroundColor(Color.RED);
        layout2.setBackgroundColor(Color.GREEN);

        // Every call appends two more panels, so calling this again would add to the existing
        // ones.
        llContainer.addView(layout1, layoutParams1);
        llContainer.addView(layout2, layoutParams2);

        return cropBmp;
    }

}
