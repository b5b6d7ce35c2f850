package com.dalvator.dalvator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/**
 * The start command (tools/start.sh): starts the backend stand-in, points the app at it
 * (dalvator.api.url) and runs the manifest's launcher activity under Robolectric, printing what
 * each screen shows. On the privacy dialog of the first run it taps 同意, as a user would, then
 * follows the splash to the tab host. Robolectric has no public API to open its sandbox outside a
 * JUnit runner, so main() hands one runner-annotated class to JUnitCore. Argument: the backend's
 * port (default: a free one).
 */
public final class LaunchMain {

    public static void main(String[] args) {
        // Port 0 lets the server take a free port, and server.port() reports the real one.
        BackendServer server = BackendServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        // Set before JUnitCore runs, in the same JVM, so the app under Robolectric reads this
        // address.
        System.setProperty("dalvator.api.url", "http://localhost:" + server.port() + "/");
        System.out.println("backend stand-in: http://localhost:" + server.port() + "/");
        Result result = new JUnitCore().run(Launch.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        server.stop();
        // The exit code is 0 only when the run passed, so the start script can tell.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void start() throws Exception {
            Context app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The launcher activity comes from the manifest, so a new one needs no change here.
            Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity splash = Robolectric.buildActivity(cls, launch).setup().get();
            // Lets the splash run its posted work, such as showing the privacy dialog, before it
            // is read.
            run(Duration.ofMillis(300), () -> false);
            show(splash);
            Dialog privacy = ShadowDialog.getLatestDialog();
            // The dialog shows only until consent is stored, so later runs skip the tap.
            if (privacy != null && privacy.isShowing()) {
                System.out.println("-> tap 同意");
                privacy.findViewById(R.id.tv_confirm).performClick();
            }
            Intent[] next = new Intent[1];
            // The array lets the lambda keep the intent, since getNextStartedActivity hands each
            // one out only once.
            run(Duration.ofSeconds(20), () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
            show(splash);
            if (next[0] == null) {
                throw new AssertionError("the splash started no activity");
            }
            // Robolectric records the start but does not create the next activity, so it is built
            // here from that intent.
            Activity tab = Robolectric.buildActivity(
                    Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
            run(Duration.ofSeconds(5), () -> false);
            show(tab);
        }

        /**
         * Runs the main looper (its clock too, for posted delays) while the app's requests go to
         * the backend on their own threads, until done says so or the time is up.
         */
        public static void run(Duration max, BooleanSupplier done) throws InterruptedException {
            // The deadline is real time because the backend answers in real time. Each turn moves
            // the looper 100 ms but takes at least 50 ms, so 20 s allows at most 400 turns, up to
            // 40 s of posted delays.
            long end = System.currentTimeMillis() + max.toMillis();
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // Checked after each idle, so work just posted has already run.
                if (done.getAsBoolean()) {
                    return;
                }
                // Gives the request threads time to answer before the next turn.
                Thread.sleep(50);
            }
        }

        static void show(Activity a) {
            System.out.println("== " + a.getClass().getSimpleName() + (a.isFinishing() ? " (finishing)" : ""));
            if (a instanceof FragmentActivity) {
                for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                    if (f.isVisible()) {
                        System.out.println("  fragment " + f.getClass().getSimpleName());
                    }
                }
            }
            dump(a.getWindow().getDecorView(), "  ");
            // The latest dialog may belong to an earlier screen, so it is printed only while
            // showing.
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) {
                System.out.println("  [dialog " + d.getClass().getSimpleName() + "]");
                dump(d.getWindow().getDecorView(), "    ");
            }
        }

        /** Prints the visible texts, one a line. */
        static void dump(View v, String indent) {
            // Hidden and gone subtrees are skipped whole.
            if (v.getVisibility() != View.VISIBLE) {
                return;
            }
            // Glide keeps its request in this tag on views it loads into. Other views have none.
            Object request = v.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
            if (v instanceof ImageView && request != null) {
                // Glide's request names what it loads: "...[model=<url>, size=..."
                Matcher m = Pattern.compile("\\[model=([^,]*)").matcher(request.toString());
                System.out.println(indent + "[image " + (m.find() ? m.group(1) : "?")
                        + (((ImageView) v).getDrawable() != null ? ", shown" : ", loading") + "]");
            }
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                String text = ((TextView) v).getText().toString().replace('\n', ' ');
                // Newlines are flattened and long texts cut to 80 characters, so each text stays
                // on one line.
                System.out.println(indent + (text.length() > 80 ? text.substring(0, 80) + "…" : text));
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    dump(g.getChildAt(i), indent);
                }
            }
        }
    }
}
