/*
 * Writes a bitmap as PNG to a file under the SDK root folder, creating the folder first. It
 * returns whether compress succeeded, and logs and returns false when the folder or the file
 * cannot be written.
 */
package com.renletro.am;

import android.graphics.Bitmap;

import com.renletro.af.StateCodes;
import com.renletro.log.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Saves a bitmap under {@link StateCodes#ROOT_PATH}, as PNG data whatever the name's extension. */
public class BitmapSaver {

    public boolean save(Bitmap bitmap, String name) {
        File dir = new File(StateCodes.ROOT_PATH);
        if (!dir.exists() && !dir.mkdirs()) {
            Logger2.error(getClass(), "cannot create " + dir);
            return false;
        }
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            // PNG is lossless, so the quality value 100 has no effect; an existing file of the
            // same name is overwritten.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Logger2.error(getClass(), e);
            return false;
        }
    }
}
