package com.zensavo.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageUtil {
    /**
     * compressImage shrinks a file above this size (in bytes).
     */
    private static final int MAX_SIZE = 100 * 1024;

    /**
     * The drawable as a bitmap of its own size (at least 1 x 1).
     */
    public static Bitmap getBitmapFormDrawable(Context context, Drawable drawable) {
        // The caller gets the drawable's own bitmap, not a copy, so recycling it also breaks the
        // drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1, and createBitmap rejects sizes below 1, so
        // both sides are clamped to 1.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A new file path in the shared Pictures folder, named by the current time.
     */
    public static String getPhotoName() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The millisecond part keeps two calls in the same second apart. Calls in the same
        // millisecond still get one name.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault()).format(new Date());
        return new File(dir, "IMG_" + name + ".jpg").getAbsolutePath();
    }

    /**
     * Writes bitmap to path as a JPEG of the given quality (0-100), making its folder if needed.
     */
    public static void saveBitmap(String path, Bitmap bitmap, int quality) {
        File file = new File(path);
        File dir = file.getParentFile();
        // The result of mkdirs is not checked. If the folder can't be made, the open below fails
        // and the IOException is only printed.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites the JPEG at path with a lower quality, step by step, until it is at most 100 KB
     * (or the quality is down to 10).
     */
    public static void compressImage(String path) {
        File file = new File(path);
        // Missing files and files of 100 KB or less are left untouched.
        if (!file.exists() || file.length() <= MAX_SIZE) {
            return;
        }
        // If the file can't be decoded, it is left as it was.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Qualities tried are 90, 80, ... 10, so at most nine encodes. If the result is still over
        // 100 KB at 10, it is written anyway.
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_SIZE && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The file is overwritten only once the final encoding is in memory.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
