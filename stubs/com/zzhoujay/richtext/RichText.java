// Stand-in for RichText (com.zzhoujay.richtext), which no registry serves: shows HTML in a TextView.
// The HTML is parsed by the platform (Html.fromHtml) with clickable links; each <img> first shows a
// grey placeholder, the images are fetched on a background thread and the text is shown again with
// them. clear() stops pending fetches and lets the images go.
package com.zzhoujay.richtext;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RichText {

    private final String source;
    private final TextView textView;
    private final Map<String, Bitmap> images = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cleared;

    private RichText(String source, TextView textView) {
        this.source = source == null ? "" : source;
        this.textView = textView;
    }

    public static RichTextConfigBuild from(String source) {
        return new RichTextConfigBuild(source);
    }

    private void render() {
        Set<String> pending = new LinkedHashSet<>();
        CharSequence text = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, src -> {
            Bitmap bitmap = src == null ? null : images.get(src);
            if (bitmap != null) {
                Drawable drawable = new BitmapDrawable(textView.getResources(), bitmap);
                int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                int height = bitmap.getHeight();
                if (width > 0 && bitmap.getWidth() > width) {
                    height = bitmap.getHeight() * width / bitmap.getWidth();
                } else {
                    width = bitmap.getWidth();
                }
                drawable.setBounds(0, 0, width, height);
                return drawable;
            }
            if (src != null && (src.startsWith("http://") || src.startsWith("https://"))) {
                pending.add(src);
            }
            Drawable placeholder = new ColorDrawable(Color.LTGRAY);
            int size = (int) (textView.getTextSize() * 2);
            placeholder.setBounds(0, 0, size, size);
            return placeholder;
        }, null);
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        if (!pending.isEmpty()) {
            fetch(pending);
        }
    }

    private void fetch(Set<String> urls) {
        new Thread(() -> {
            boolean any = false;
            for (String url : urls) {
                if (cleared) {
                    return;
                }
                try (InputStream in = new URL(url).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        images.put(url, bitmap);
                        any = true;
                    }
                } catch (Exception e) {
                    // the placeholder stays for an image that cannot be fetched
                }
            }
            if (any && !cleared) {
                mainHandler.post(() -> {
                    if (!cleared) {
                        render();
                    }
                });
            }
        }).start();
    }

    /** Stops pending image fetches and drops the fetched images. */
    public void clear() {
        cleared = true;
        images.clear();
    }

    /** What RichText.from() returns: into() shows the HTML in a TextView. */
    public static class RichTextConfigBuild {

        private final String source;

        RichTextConfigBuild(String source) {
            this.source = source;
        }

        public RichText into(TextView textView) {
            RichText richText = new RichText(source, textView);
            richText.render();
            return richText;
        }
    }
}
