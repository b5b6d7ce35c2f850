/*
 * Turns a data list into marquee row views: setData calls the subclass's generateMarqueeItemView
 * once per item and keeps the views, which MarqueeView reads through getMarqueeViews.
 */
package com.zensavo.framework.view;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the rows of a MarqueeView, one view per data item.
 */
public abstract class MarqueeFactory<V extends View, E> {
    private final List<V> mViews = new ArrayList<>();

    public MarqueeFactory(Context context) {
    }

    public abstract V generateMarqueeItemView(E data);

    public void setData(List<E> datas) {
        // Clearing first means each setData replaces the rows, and null data leaves an empty list.
        mViews.clear();
        if (datas != null) {
            for (E data : datas) {
                mViews.add(generateMarqueeItemView(data));
            }
        }
    }

    List<V> getMarqueeViews() {
        return mViews;
    }
}
