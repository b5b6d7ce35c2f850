/*
 * Vertical ticker built on ViewFlipper: setMarqueeFactory swaps in the factory's row views, and
 * setAnimDuration installs the slide-up animation pair used whenever the flipper changes rows.
 */
package com.zensavo.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * A vertical marquee: shows the rows of its MarqueeFactory one at a time, each scrolling up out
 * of view as the next scrolls in (ViewFlipper's startFlipping/stopFlipping).
 */
public class MarqueeView extends ViewFlipper {
    private static final int DEFAULT_ANIM_DURATION = 500;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Installs the 500 ms animations here so flipping works without any setAnimDuration call.
        setAnimDuration(DEFAULT_ANIM_DURATION);
    }

    public void setMarqueeFactory(MarqueeFactory<? extends View, ?> factory) {
        // Old rows are dropped first, and the factory's setData must already have run, or there
        // are no views to add.
        removeAllViews();
        for (View view : factory.getMarqueeViews()) {
            addView(view);
        }
    }

    public void setAnimDuration(int duration) {
        // The incoming row starts one own height below (Y 1) and ends in place, while the outgoing
        // row moves from its place to one height above (Y -1), so both travel upward together.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        in.setDuration(duration);
        out.setDuration(duration);
        setInAnimation(in);
        setOutAnimation(out);
    }
}
