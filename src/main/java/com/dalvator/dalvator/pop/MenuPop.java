package com.dalvator.dalvator.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dalvator.dalvator.R;

/**
 * The title bar's "more" drop-down (scan, share). The caller sets one listener for both items and
 * tells them apart by id (tv_menu_scan, tv_menu_share); touching outside closes the menu.
 */
public class MenuPop extends PopupWindow {

    private final View tvMenuScan;
    private final View tvMenuShare;

    public MenuPop(Activity activity) {
        // The final true makes the popup focusable, so it takes key events such as back.
        // WRAP_CONTENT sizes the window to the menu layout.
        super(LayoutInflater.from(activity).inflate(R.layout.pop_menu, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        tvMenuScan = getContentView().findViewById(R.id.tv_menu_scan);
        tvMenuShare = getContentView().findViewById(R.id.tv_menu_share);
        // Outside touches dismiss the popup together with the background drawable. Transparent
        // keeps the layout's own look.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Replaces any listener set earlier on both items.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        tvMenuScan.setOnClickListener(onClickListener);
        tvMenuShare.setOnClickListener(onClickListener);
    }
}
