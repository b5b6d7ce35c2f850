/*
 * Shows a grid of image paths, where non-null entries display the image with a delete icon. A null
 * entry becomes the add tile, unless getItemViewType has marked its position as HIDE_ADD.
 * setMaxSelected stores the limit and rebinds every row so those types are recomputed. The delete
 * icon's click is registered on every row and handled through the host's item-child click
 * listener.
 */
package com.dalvator.dalvator.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvator.dalvator.R;
import com.zensavo.framework.image.ImageLoader;

import java.util.List;

/**
 * Image picker grid; a null item is the add slot, hidden once positions reach maxSelected.
 */
public class ImageDeleteAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Defaults to 0 until setMaxSelected is called.
     */
    private int maxSelected;

    /**
     * View type returned for positions past the limit; convert compares against it to hide the add
     * tile.
     */
    private static final int HIDE_ADD = 1010;

    @Override
    public int getItemViewType(int position) {
        // With maxSelected 9, positions 9 and later return HIDE_ADD; while maxSelected is 0,
        // every position is hidden.
        if (position > maxSelected - 1) {
            return HIDE_ADD;
        }
        return super.getItemViewType(position);
    }

    public void setMaxSelected(int maxSelected) {
        this.maxSelected = maxSelected;
        // A full refresh is needed because changing the limit can change the view type of any
        // position.
        notifyDataSetChanged();
    }

    public ImageDeleteAdapter(List<String> data) {
        super(R.layout.item_img_delete, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        FrameLayout rootView = (FrameLayout) helper.getView(R.id.fl_root);
        ImageView imageView = (ImageView) helper.getView(R.id.iv_img);
        ImageView deleteView = (ImageView) helper.getView(R.id.iv_img_delete);
        if (item == null) {
            // Hides the whole cell instead of removing the null entry from the data.
            if (helper.getItemViewType() == HIDE_ADD) {
                rootView.setVisibility(View.GONE);
            } else {
                rootView.setVisibility(View.VISIBLE);
                // The add tile has no delete icon, so its registered delete click cannot be
                // triggered.
                deleteView.setVisibility(View.GONE);
                imageView.setImageResource(R.mipmap.add_img);
            }
        } else {
            // A non-null path is shown even at a HIDE_ADD position, because the type is only
            // checked for null items.
            deleteView.setVisibility(View.VISIBLE);
            // DiskCacheStrategy.NONE makes Glide skip its disk cache for this load.
            ImageLoader.getInstance().displayImageByDiskCacheStrategy(mContext, item, DiskCacheStrategy.NONE, imageView);
        }
        helper.addOnClickListener(R.id.iv_img_delete);
    }


}
