package com.dalvator.dalvator.ui;

import static com.dalvator.dalvator.TestUi.row;
import static com.dalvator.dalvator.TestUi.until;
import static com.dalvator.dalvator.ui.Flow.idle;
import static com.dalvator.dalvator.ui.Flow.started;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.ui.tab.TabUI;

import backend.BackendServer;

/** Steps of the screen tests on top of TestUi and Flow: lists, images, the shown tab, SMS login. */
public final class Steps {

    private Steps() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T item(View list, int position) {
        // Unchecked: the caller's expected type decides T. A wrong type only fails where the
        // caller uses the value. The list must use a BaseQuickAdapter.
        return (T) ((BaseQuickAdapter<?, ?>) ((RecyclerView) list).getAdapter()).getItem(position);
    }

    public static java.util.List<?> items(View list) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) list).getAdapter()).getData();
    }

    public static int count(View list) {
        RecyclerView.Adapter<?> a = ((RecyclerView) list).getAdapter();
        // A list without an adapter counts as 0, so waits can start before the list is set up.
        return a == null ? 0 : a.getItemCount();
    }

    /** Taps the list item at position once it is laid out. */
    public static void tapItem(View list, int position) throws InterruptedException {
        row((RecyclerView) list, position).performClick();
        // Lets the click's work, such as requests and started screens, run before the next step.
        idle();
    }

    /** The view at or under root that shows the image whose URL ends with suffix, or null. */
    public static ImageView image(View root, String suffix) {
        if (root instanceof ImageView) {
            // Glide keeps its request on the view under this tag. The match wants the URL followed
            // by ",", so "/img/ad2.png" does not match "/img/ad2.png.webp".
            Object request = root.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
            if (request != null && request.toString().contains(suffix + ",")) {
                return (ImageView) root;
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ImageView v = image(((ViewGroup) root).getChildAt(i), suffix);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The tab host's fragment on show. */
    public static Fragment shown(FragmentActivity a) {
        // The first visible fragment. Null while none is visible, for example before the first is
        // attached.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    /** Logs in on the login screen with the SMS code the server sent; returns the tab host it starts. */
    public static Intent logIn(Activity login, String phone) throws InterruptedException {
        ((TextView) login.findViewById(R.id.et_login_mobile_number)).setText(phone);
        // Asks the backend for a code. The wait below polls the code the backend recorded for this
        // phone.
        login.findViewById(R.id.tv_login_verify_code).performClick();
        until(() -> BackendServer.smsCode(phone) != null);
        ((TextView) login.findViewById(R.id.et_login_verify_code)).setText(BackendServer.smsCode(phone));
        login.findViewById(R.id.ll_login_agreement).performClick();
        login.findViewById(R.id.tv_login_login).performClick();
        // Only waits for the tab host to start. The caller builds it from the returned intent.
        return started(TabUI.class);
    }
}
