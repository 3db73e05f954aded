/*
 * Binds a list of image URI strings to grid cells. Each cell loads its URI with Picasso into an
 * ImageView and stores the same string as the tag of its clickable container. One click listener,
 * set through the chainable setter before the adapter is attached, is shared by every cell, so
 * that listener reads the tag to learn which image was picked.
 */
package com.solrinia.wedding.couple.photo.editor.photo.suit.stickers;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrinia.wedding.couple.photo.editor.photo.suit.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.IconHolders> {

    private List<String> itemList = new ArrayList<>();
    private Context mContext;
    private View.OnClickListener mOnClickListener;
    private boolean landScape;

    public StickerAdapter setOnClickListener(View.OnClickListener listener) {
        this.mOnClickListener = listener;
        return this;
    }

    public StickerAdapter setLandScape(boolean landScape) {
        this.landScape = landScape;
        return this;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it need a notify call before
     * the grid shows them.
     */
    public StickerAdapter(Context context, List<String> itemList) {
        this.itemList = itemList;
        this.landScape = false;
        this.mContext = context;
    }

    @NonNull
    @Override
    public StickerAdapter.IconHolders onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutView;
        layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon, null);
        return new IconHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerAdapter.IconHolders holder, int position) {
        Picasso.get().load(Uri.parse(itemList.get(position))).fit().into(holder.ivGif);

        // The tag carries the URI string so the shared listener can tell which cell was tapped.
        holder.rlSquare.setTag(itemList.get(position));

        // A listener set after cells are bound reaches only cells bound afterwards.
        if (mOnClickListener != null) holder.rlSquare.setOnClickListener(mOnClickListener);
    }


    @Override
    public int getItemCount() {
        return itemList.size();
    }

    class IconHolders extends RecyclerView.ViewHolder {
        public ImageView ivGif;

        public RelativeLayout rlSquare;

        public IconHolders(View view) {
            super(view);

            this.ivGif = view.findViewById(R.id.ivIcon);
            this.rlSquare = view.findViewById(R.id.rlIcon);

        }
    }
}
