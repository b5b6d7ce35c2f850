/*
 * Supplies images for Html-parsed text by loading each img source with Glide and showing it once
 * the download finishes. getDrawable returns an empty URLDrawable at once. When Glide delivers the
 * image, the callback stores the bitmap, sizes the drawable and makes the host view lay out its
 * text again. The constructor chosen decides the host: it sets one of textView and
 * expandableTextView, and the other stays null.
 */
package com.dalvator.dalvator.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalvator.dalvator.weight.ExpandableTextView;
import com.zensavo.framework.utils.ImageUtil;

public class URLImageParser implements Html.ImageGetter {
    private TextView textView;
    private Context context;
    private ExpandableTextView expandableTextView;

    public URLImageParser(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }
    public URLImageParser(Context context, ExpandableTextView expandableTextView) {
        this.context = context;
        this.expandableTextView = expandableTextView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Until the load completes, this drawable has no bitmap and zero bounds, so it takes no
        // space and draws nothing.
        URLDrawable urlDrawable = new URLDrawable();
        Glide.with(context).load(source).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                Bitmap bitmap = ImageUtil.getBitmapFormDrawable(context,resource);
                urlDrawable.bitmap = bitmap;
                if(textView != null){
                    // Bounds are the bitmap's own size, matching what draw paints.
                    urlDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    textView.invalidate();
                    // Setting the same text again makes the view measure the image spans anew, so
                    // the new bounds take effect.
                    textView.setText(textView.getText());
                }
                if(expandableTextView != null){
                    urlDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    expandableTextView.invalidate();
                    expandableTextView.setText(expandableTextView.getText());
                }
            }
        });
        return urlDrawable;
    }

    private class URLDrawable extends BitmapDrawable {
        protected Bitmap bitmap;

        @Override
        public void draw(Canvas canvas) {
            // Skipping the draw while bitmap is null keeps the placeholder blank until the load
            // finishes.
            if(bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, getPaint());
            }
        }
    }
}
