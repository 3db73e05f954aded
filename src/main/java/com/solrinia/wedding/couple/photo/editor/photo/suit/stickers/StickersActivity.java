/*
 * Shows a four-column grid of sticker images taken from the "male" or "female" asset folder,
 * chosen by the mode extra, and returns the tapped one to the caller. onCreate reads the extras,
 * sets the layout and banner ad, then displayList loads the URIs and wires up a StickerAdapter
 * with this activity as its click listener. onClick reads the URI string the adapter left in the
 * tapped view's tag, puts it in EXTRA_IMAGE_PATH with RESULT_OK and finishes. A granted
 * storage-permission callback runs displayList again.
 */
package com.solrinia.wedding.couple.photo.editor.photo.suit.stickers;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrinia.wedding.couple.photo.editor.photo.suit.R;
import com.solrinia.wedding.couple.photo.editor.photo.suit.WeddingCoupleAdsActivity;
import com.solrinia.wedding.couple.photo.editor.photo.suit.utils.DangerousPermissions;
import com.solrinia.wedding.couple.photo.editor.photo.suit.utils.FileUtils;
import com.solrinia.wedding.couple.photo.editor.photo.suit.utils.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class StickersActivity extends WeddingCoupleAdsActivity implements View.OnClickListener {

    public static final String EXTRA_IMAGE_PATH = "image_path";
    public static final String EXTRA_IMAGE_ID = "image_id";
    /**
     * Mode values other than MODE_MALE or MODE_FEMALE give an empty grid.
     */
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_ORIENTATION = "orientation";
    public static final int MODE_MALE = 0;
    public static final int MODE_FEMALE = 1;
    StickerAdapter rcAdapter;
    List<String> rowListItem = new ArrayList<>();
    boolean landscap = false;
    private int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        landscap = getIntent().getBooleanExtra(EXTRA_ORIENTATION, false);
        setContentView(R.layout.activity_sticker);
        // A missing mode extra falls back to MODE_MALE.
        mode = getIntent().getIntExtra(EXTRA_MODE, MODE_MALE);
        showBannerAd(findViewById(R.id.adView));
        // Runs after setContentView because it looks up the RecyclerView in that layout.
        displayList();

    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // On a grant the list is built again.
            case DangerousPermissions.CALLBACK_RW_PERMISSION: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    displayList();
                } else {
                    Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    public void displayList() {
        rowListItem = createIconList();
        // Four equal columns, scrolling vertically.
        GridLayoutManager layoutManagaer = new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false);
        RecyclerView rvIconCollection = findViewById(R.id.rvIconCollection);
        rvIconCollection.setLayoutManager(layoutManagaer);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.item_ofset_bg);
        rvIconCollection.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        // The orientation flag read in onCreate is handed to the adapter here.
        rcAdapter = new StickerAdapter(StickersActivity.this, rowListItem).setLandScape(landscap);
        rcAdapter.setOnClickListener(this);
        rvIconCollection.setAdapter(rcAdapter);


    }

    private List<String> createIconList() {
        if (mode == MODE_MALE) {
            return FileUtils.getAssetItems(this, "male");
        } else if (mode == MODE_FEMALE) {
            return FileUtils.getAssetItems(this, "female");
        }
        return new ArrayList<>();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button acts as back, and the event still goes on to the superclass.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        String assetName = (String) v.getTag();
        Intent resultIntent = new Intent();
        resultIntent.putExtra(EXTRA_IMAGE_PATH, assetName);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }
}
