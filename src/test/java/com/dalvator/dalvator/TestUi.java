package com.dalvator.dalvator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvator.dalvator.bean.UserInfoBean;
import com.dalvator.dalvator.manage.MMKVDataManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers for the screen tests beside ui.Steps and ui.Flow: the stored user, a screen's binding, list rows, toasts, dialogs, pickers, waiting. */
public final class TestUi {

    private TestUi() {
    }

    /** Stores the signed-in user as LoginUI does (userId is the phone). */
    public static UserInfoBean login(String phone, String type) {
        UserInfoBean user = new UserInfoBean();
        user.userId = phone;
        user.phone = phone;
        user.userTypeId = type;
        MMKVDataManager.getInstance().saveUserInfo(user);
        return user;
    }

    public static <B extends ViewDataBinding> B binding(Activity a) {
        // The content view's first child is the layout root. getBinding gives null if it wasn't
        // inflated with data binding.
        return DataBindingUtil.getBinding(((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0));
    }

    /** The item view at position, once the list has laid it out (scrolled to it, as a user would). */
    public static View row(RecyclerView rv, int position) throws InterruptedException {
        // Scrolls only while the row is not laid out, and fails after 10 s.
        until(() -> {
            if (rv.findViewHolderForAdapterPosition(position) != null) {
                return true;
            }
            rv.scrollToPosition(position);
            return false;
        });
        // Not null here, because until returned only once the holder existed.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of a view in the item at position, or null while it is not laid out. */
    public static String text(RecyclerView rv, int position, int id) {
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        return h == null ? null : ((TextView) h.itemView.findViewById(id)).getText().toString();
    }

    /** The text of the last toast (ToastUtils shows it in a view of its own). */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Without a custom view, Robolectric's recorded text is used. With one, the result is null
        // when it has no message view.
        if (t == null || t.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        TextView text = t.getView().findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

    /** The last shown dialog that holds a view with this id, or null. */
    public static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searched newest first, so the latest matching dialog wins. Hidden dialogs are skipped.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Waits for the screen to start target for a result; what it started before is skipped. */
    public static ShadowActivity.IntentForResult forResult(Activity a, Class<? extends Activity> target) throws InterruptedException {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        until(() -> {
            ShadowActivity.IntentForResult r;
            // Drains the queue, so starts for other targets are used up and lost. Draining stops
            // once the target is found, leaving later starts queued.
            while (found[0] == null && (r = shadowOf(a).getNextStartedActivityForResult()) != null) {
                // Intents with no component are skipped.
                if (r.intent.getComponent() != null && target.getName().equals(r.intent.getComponent().getClassName())) {
                    found[0] = r;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** True while a screen's loading dialog (a request in flight) is showing. */
    public static boolean loading() {
        // Any showing ProgressDialog counts, whichever screen opened it.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns the wheels of the picker shown over the activity (PickerView: dates, regions) to these
     * indexes, one wheel after another as a user would, then taps 完成.
     */
    public static void pick(Activity a, int... indexes) {
        List<NumberPicker> wheels = new ArrayList<>();
        View[] submit = new View[1];
        collect(a.getWindow().getDecorView(), wheels, submit);
        // Wheels are taken in layout order. More indexes than wheels, or no 完成 view, throws.
        for (int i = 0; i < indexes.length; i++) {
            NumberPicker wheel = wheels.get(i);
            int old = wheel.getValue();
            // setValue does not notify the listener, so it is called by hand. Dependent wheels
            // refill from the previous one, which is why the order matters.
            wheel.setValue(indexes[i]);
            if (shadowOf(wheel).getOnValueChangeListener() != null) {
                shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, indexes[i]);
            }
        }
        submit[0].performClick();
    }

    private static void collect(View v, List<NumberPicker> wheels, View[] submit) {
        // A NumberPicker's own children are not searched.
        if (v instanceof NumberPicker) {
            wheels.add((NumberPicker) v);
        } else if (v instanceof TextView && "完成".contentEquals(((TextView) v).getText())) {
            submit[0] = v;
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), wheels, submit);
            }
        }
    }

    /** Runs the main looper until the condition holds (at most 10 s), else fails. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        boolean[] held = new boolean[1];
        // Keeps the last result, since run returns the same way on success and on timeout.
        LaunchMain.Launch.run(Duration.ofSeconds(10), () -> held[0] = condition.getAsBoolean());
        // The last toast often carries the app's error, which explains the timeout.
        assertTrue("timed out; last toast: " + toast(), held[0]);
    }
}
