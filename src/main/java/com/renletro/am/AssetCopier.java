/*
 * Creates the target folder when missing, then streams the named asset into a file there in 8 KB
 * chunks, replacing any file of that name.
 */
package com.renletro.am;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies a file from the app's assets to a folder. */
public class AssetCopier {

    private AssetCopier() {
    }

    public static void copyAsset(Context context, String assetName, String dir, String name) throws IOException {
        File folder = new File(dir);
        // A folder that cannot be created is reported as an IOException, the same way as a failed
        // open or write; both streams are closed by try-with-resources.
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(new File(folder, name))) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }
}
