/*
 * RecyclerView adapter that shows a list of drawable resource ids as image tiles. Picasso loads
 * each id into the tile's ImageView, scaled to fit and center-cropped. The bound position is
 * stored as the view tag, so the shared click listener can look up the item in its own copy of the
 * list.
 */
package com.solrinia.wedding.couple.photo.editor.photo.suit.frames;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrinia.wedding.couple.photo.editor.photo.suit.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class App_Frames_Adapter extends RecyclerView.Adapter<App_Frames_Adapter.FramesHolders> {

    private List<Integer> itemList;
    private Context context;
    private boolean delete;
    private View.OnClickListener mOnClickListener;

    public App_Frames_Adapter(Context context, List<Integer> itemList) {
        this.itemList = itemList;
        this.context = context;
    }

    /**
     * Returns the adapter so it can be chained after the constructor. It must be set before tiles
     * are bound, because the listener is attached only in onBindViewHolder.
     */
    public App_Frames_Adapter setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
        return this;
    }

    @Override
    public FramesHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's layout_ attributes are not applied.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_item_frame, null);
        return new FramesHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(FramesHolders holder, final int position) {

        Picasso.get().load(itemList.get(position)).centerCrop(Gravity.CENTER).fit().into(holder.ivFrame);
        // The tag is refreshed on every bind, so recycled views always report their current
        // position.
        holder.ivFrame.setTag(position);

        if (mOnClickListener != null) holder.ivFrame.setOnClickListener(mOnClickListener);
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    public class FramesHolders extends RecyclerView.ViewHolder {

        public ImageView ivFrame;

        public FramesHolders(View itemView) {
            super(itemView);
            ivFrame = itemView.findViewById(R.id.iv_frame);
        }
    }
}
