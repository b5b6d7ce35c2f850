/*
 * Stand-in: the native WLT photo decoder (file to file). The WLT format is proprietary; this
 * stand-in decodes nothing and writes a plain grey 102 x 126 PNG as the photo.
 */
package cn.com.shptbm.idcr;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class DecodeWlt {

    public int Wlt2Bmp(String wltPath, String bmpPath) throws IOException {
        Bitmap photo = Bitmap.createBitmap(102, 126, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFFC0C0C0);
        try (FileOutputStream out = new FileOutputStream(bmpPath)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return 1;
    }
}
