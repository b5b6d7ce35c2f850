package com.dalvator.dalvator.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvator.dalvator.LaunchMain;
import com.dalvator.dalvator.bean.UserInfoBean;
import com.dalvator.dalvator.manage.MMKVDataManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** What the job tests do on screens: wait, read toasts, tap list items, follow started screens. */
public final class Steps {

    private Steps() {
    }

    /** Pumps the main looper while replies come in, until done holds (at most 15 s). */
    public static void until(BooleanSupplier done) throws InterruptedException {
        LaunchMain.Launch.run(Duration.ofSeconds(15), done);
    }

    public static void settle() throws InterruptedException {
        LaunchMain.Launch.run(Duration.ofMillis(300), () -> false);
    }

    /** The text of the last toast shown (ToastUtils puts it in the toast's own view), or null. */
    public static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        TextView v = t.getView() == null ? null : t.getView().findViewById(android.R.id.message);
        return v == null ? String.valueOf(ShadowToast.getTextOfLatestToast()) : v.getText().toString();
    }

    /** Waits for a toast with this text. */
    public static String toast(String text) throws InterruptedException {
        until(() -> text.equals(toast()));
        return toast();
    }

    /** Waits for the next screen that a started, and returns its intent. */
    public static Intent next(Activity a) throws InterruptedException {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        if (next[0] == null) {
            throw new AssertionError(a.getClass().getSimpleName() + " started no screen");
        }
        return next[0];
    }

    /** Builds the screen that an intent names, as the system would start it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static void login(String phone, String type) {
        UserInfoBean user = new UserInfoBean();
        user.userId = phone;
        user.phone = phone;
        user.userTypeId = type;
        MMKVDataManager.getInstance().saveUserInfo(user);
    }

    @SuppressWarnings("unchecked")
    public static <T> BaseQuickAdapter<T, ?> adapter(View recyclerView) {
        return (BaseQuickAdapter<T, ?>) ((RecyclerView) recyclerView).getAdapter();
    }

    public static int count(View recyclerView) {
        RecyclerView.Adapter<?> a = ((RecyclerView) recyclerView).getAdapter();
        return a == null ? 0 : a.getItemCount();
    }

    /** Taps the list item at position (laid out first, as on screen). */
    public static void tapItem(View recyclerView, int position) throws InterruptedException {
        RecyclerView rv = (RecyclerView) recyclerView;
        settle();
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        if (h == null) {
            throw new AssertionError("no item " + position + " in " + rv.getAdapter().getItemCount());
        }
        h.itemView.performClick();
        settle();
    }

    /** The view under root that shows the image whose URL ends with suffix. */
    public static ImageView image(View root, String suffix) {
        if (root instanceof ImageView) {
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

    /** The tab's fragment on show. */
    public static Fragment shown(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
