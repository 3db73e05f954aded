/*
 * Lists the image files in the gallery directory that FileUtils names and sorts them newest first.
 * It hands them as file Uri strings to a two-column grid backed by StickerAdapter, with this
 * activity as the click listener. A text view is shown instead when no file qualifies. A tap turns
 * the item's tag back into a File, wraps it in a FileProvider content Uri and asks the system to
 * view it with read permission granted.
 */
package com.solrinia.wedding.couple.photo.editor.photo.suit.gallery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrinia.wedding.couple.photo.editor.photo.suit.DirType;
import com.solrinia.wedding.couple.photo.editor.photo.suit.R;
import com.solrinia.wedding.couple.photo.editor.photo.suit.WeddingCoupleAdsActivity;
import com.solrinia.wedding.couple.photo.editor.photo.suit.stickers.StickerAdapter;
import com.solrinia.wedding.couple.photo.editor.photo.suit.utils.FileUtils;
import com.solrinia.wedding.couple.photo.editor.photo.suit.utils.SpacesItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * "My Creation": the saved pictures, newest first. A tap opens one in the phone's image viewer.
 */
public class AppGalleryActivity extends WeddingCoupleAdsActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android refuses window features once content has been
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_gallery);
        showBannerAd(findViewById(R.id.adView));

        List<String> items = createImageList();
        // The empty message is visible only when no image qualified.
        findViewById(R.id.tv_empty).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView rvGallery = findViewById(R.id.rvGallery);
        rvGallery.setLayoutManager(new GridLayoutManager(this, 2));
        // The dimension is resolved to pixels. Each item gets it on every side, so neighbouring
        // items end up twice that far apart.
        rvGallery.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.item_ofset_bg)));
        rvGallery.setAdapter(new StickerAdapter(this, items).setOnClickListener(this));
    }

    /**
     * Uri strings of the image files in the gallery directory, by last change, newest first.
     */
    private List<String> createImageList() {
        // listFiles returns null when the directory is missing or unreadable; the loop below
        // substitutes an empty array.
        File[] files = new File(FileUtils.getInstance(this).getDirectory(DirType.GALLERY)).listFiles();
        List<File> images = new ArrayList<>();
        for (File f : files == null ? new File[0] : files) {
            // Subdirectories are skipped. The whole lower-cased name must match, so "A.JPEG" is
            // accepted but "a.jpg.txt" is not.
            if (f.isFile() && f.getName().toLowerCase().matches(".*\\.(png|jpe?g|gif)")) images.add(f);
        }
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b before a sorts descending by modification time; files with equal
                // times keep their listing order because Collections.sort is stable.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<String> items = new ArrayList<>();
        for (File f : images) items.add(Uri.fromFile(f).toString());
        return items;
    }

    @Override
    public void onClick(View view) {
        // The tag is the file Uri string the adapter was given.
        File file = new File(Uri.parse((String) view.getTag()).getPath());
        // The authority is the package name plus ".fileprovider"; FileProvider throws
        // IllegalArgumentException for a file outside its configured roots.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "image/*");
        // Without this flag, the viewing app could not open the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
