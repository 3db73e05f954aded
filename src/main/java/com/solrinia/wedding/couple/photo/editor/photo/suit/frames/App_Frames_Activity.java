/*
 * Shows a two-column grid of either frame or background drawables, chosen by the EXTRA_MODE intent
 * extra. The grid is built only once read/write storage permission is granted, either at once in
 * onCreate or later in the permission callback. Tapping a tile reads its position from the view
 * tag. In background mode the chosen drawable id goes back to the caller as the activity result.
 * Otherwise MainActivity starts with the frame id and the fill drawable at the same position.
 */
package com.solrinia.wedding.couple.photo.editor.photo.suit.frames;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrinia.wedding.couple.photo.editor.photo.suit.MainActivity;
import com.solrinia.wedding.couple.photo.editor.photo.suit.R;
import com.solrinia.wedding.couple.photo.editor.photo.suit.WeddingCoupleAdsActivity;
import com.solrinia.wedding.couple.photo.editor.photo.suit.utils.DangerousPermissions;
import com.solrinia.wedding.couple.photo.editor.photo.suit.utils.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class App_Frames_Activity extends WeddingCoupleAdsActivity implements View.OnClickListener {
    /**
     * Intent extra key whose value selects MODE_FRAMES or MODE_BACKGROUND.
     */
    public static final String EXTRA_MODE = "extra_mode";
    public static final int MODE_FRAMES = 0;
    public static final int MODE_BACKGROUND = 1;
    App_Frames_Adapter rcAdapter;
    RelativeLayout rlRoot;
    /**
     * Holds the list the adapter shows, so onClick can map a tapped position back to a drawable
     * id.
     */
    List<Integer> rowListItem = new ArrayList<>();
    List<Integer> rowFillListItem = new ArrayList<>();
    int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_app_frames);

        rlRoot = findViewById(R.id.rl_root);

        // Any mode value other than MODE_BACKGROUND behaves as frames in displayList and onClick.
        mode = MODE_FRAMES;
        if (getIntent().hasExtra(EXTRA_MODE))
            mode = getIntent().getIntExtra(EXTRA_MODE, MODE_FRAMES);

        showBannerAd(findViewById(R.id.adView));

        // Without permission the grid is left unbuilt until onRequestPermissionsResult, and if the
        // user denies it the screen stays empty apart from a toast.
        if (!DangerousPermissions.isRWPermissionsGranted(this)) {
            DangerousPermissions.requestRWPermission(this);
        } else {
            displayList();
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only the read/write request builds the list.
            case DangerousPermissions.CALLBACK_RW_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    displayList();
                } else {
                    Toast.makeText(App_Frames_Activity.this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    /**
     * Replaces rowListItem before building the adapter, so tap positions index the same list that
     * is on screen. Each call adds another spacing decoration to the RecyclerView, because
     * decorations accumulate.
     */
    public void displayList() {
        if (mode == MODE_BACKGROUND) {
            rowListItem = createBglist();
        } else {
            rowListItem = createlist();
        }

        // The grid has two columns.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        RecyclerView mRecyclerView = findViewById(R.id.rvFrames);
        mRecyclerView.setLayoutManager(mLayoutManager);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.item_ofset_bg);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        rcAdapter = new App_Frames_Adapter(App_Frames_Activity.this, rowListItem).setOnClickListener(this);
        mRecyclerView.setAdapter(rcAdapter);

    }

    /**
     * Returns 19 frame ids with a_7 absent. Position i here must match position i in
     * createFilllist, because onClick pairs the two lists by index.
     */
    private List<Integer> createlist() {
        List<Integer> itemList = new ArrayList<>();
        itemList.add(R.drawable.a_1);
        itemList.add(R.drawable.a_2);
        itemList.add(R.drawable.a_3);
        itemList.add(R.drawable.a_4);
        itemList.add(R.drawable.a_5);
        itemList.add(R.drawable.a_6);
        itemList.add(R.drawable.a_8);
        itemList.add(R.drawable.a_9);
        itemList.add(R.drawable.a_10);
        itemList.add(R.drawable.a_11);
        itemList.add(R.drawable.a_12);
        itemList.add(R.drawable.a_13);
        itemList.add(R.drawable.a_14);
        itemList.add(R.drawable.a_15);
        itemList.add(R.drawable.a_16);
        itemList.add(R.drawable.a_17);
        itemList.add(R.drawable.a_18);
        itemList.add(R.drawable.a_19);
        itemList.add(R.drawable.a_20);

        return itemList;
    }

    /**
     * Returns the fill drawables in the same order as createlist, also without a_7, so the two
     * lists stay index-aligned.
     */
    private List<Integer> createFilllist() {
        List<Integer> itemList = new ArrayList<>();
        itemList.add(R.drawable.a_1_fill);
        itemList.add(R.drawable.a_2_fill);
        itemList.add(R.drawable.a_3_fill);
        itemList.add(R.drawable.a_4_fill);
        itemList.add(R.drawable.a_5_fill);
        itemList.add(R.drawable.a_6_fill);
        itemList.add(R.drawable.a_8_fill);
        itemList.add(R.drawable.a_9_fill);
        itemList.add(R.drawable.a_10_fill);
        itemList.add(R.drawable.a_11_fill);
        itemList.add(R.drawable.a_12_fill);
        itemList.add(R.drawable.a_13_fill);
        itemList.add(R.drawable.a_14_fill);
        itemList.add(R.drawable.a_15_fill);
        itemList.add(R.drawable.a_16_fill);
        itemList.add(R.drawable.a_17_fill);
        itemList.add(R.drawable.a_18_fill);
        itemList.add(R.drawable.a_19_fill);
        itemList.add(R.drawable.a_20_fill);

        return itemList;
    }

    /**
     * Returns the 24 background drawables used when mode is MODE_BACKGROUND.
     */
    private List<Integer> createBglist() {
        List<Integer> itemList = new ArrayList<>();
        itemList.add(R.drawable.bg_wc_1);
        itemList.add(R.drawable.bg_wc_2);
        itemList.add(R.drawable.bg_wc_3);
        itemList.add(R.drawable.bg_wc_4);
        itemList.add(R.drawable.bg_wc_5);
        itemList.add(R.drawable.bg_wc_6);
        itemList.add(R.drawable.bg_wc_7);
        itemList.add(R.drawable.bg_wc_8);
        itemList.add(R.drawable.bg_wc_9);
        itemList.add(R.drawable.bg_wc_10);
        itemList.add(R.drawable.bg_wc_11);
        itemList.add(R.drawable.bg_wc_12);
        itemList.add(R.drawable.bg_wc_13);
        itemList.add(R.drawable.bg_wc_14);
        itemList.add(R.drawable.bg_wc_15);
        itemList.add(R.drawable.bg_wc_16);
        itemList.add(R.drawable.bg_wc_17);
        itemList.add(R.drawable.bg_wc_18);
        itemList.add(R.drawable.bg_wc_19);
        itemList.add(R.drawable.bg_wc_20);
        itemList.add(R.drawable.bg_wc_21);
        itemList.add(R.drawable.bg_wc_22);
        itemList.add(R.drawable.bg_wc_23);
        itemList.add(R.drawable.bg_wc_24);

        return itemList;
    }

    @Override
    public void onClick(View view) {
        // The tag is the adapter position set in onBindViewHolder. Example: in frames mode,
        // tapping position 6 sends a_8 and a_8_fill, because a_7 is missing from both lists.
        int pos = (int) view.getTag();

        int id = rowListItem.get(pos);
        Intent intent = new Intent();
        intent.putExtra("image_id", id);
        if (mode == MODE_BACKGROUND) {
            // Background mode ends this screen and returns the id to the caller, which started it
            // expecting a result.
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            intent.putExtra("image_fill_id", createFilllist().get(pos));
            // Frames mode starts MainActivity and leaves this grid on the back stack.
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
