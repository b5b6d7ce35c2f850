/*
 * Turns ID card portrait bytes into bitmaps or base64 JPEG text, and recolours bitmap pixels. A
 * 1024-byte portrait is treated as WLT data: decodeImage writes it to a file in the external
 * storage root, DecodeWlt converts that file to a PNG file, and decodeImageToFileInputStream
 * reopens the PNG for BitmapFactory. Those fixed file paths are state shared by every call, and
 * the PNG must be written before it is opened. Portraits of any other length are handed straight
 * to BitmapFactory. Card image creation is passed on to CardImageBuilder.
 */
package sunrise;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.util.Base64;

import cn.com.shptbm.idcr.DecodeWlt;

import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.reader.DebugLog;
import com.renletro.log.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class IDImageUtil {

    /**
     * Bitmap 转为 base64字符串
     */
    public static String bitmapToBase64(Bitmap bitmap) {

        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // Quality 100 is the highest JPEG setting, so the compressed bytes are as close to
                // the bitmap as JPEG allows.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns
                // everything written after close.
                byte[] bitmapBytes = baos.toByteArray();
                // DEFAULT flags wrap the output with line breaks every 76 characters; the result
                // stays null for a null bitmap or after an IOException.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Flushing and closing a second time is harmless for a ByteArrayOutputStream.
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 返回头像
     */
    public static Bitmap dealIDImage(byte[] avatar) {
        Bitmap bitmap = null;
        try {
            // Only a length of exactly 1024 selects the WLT file path. A null array throws here
            // and is caught, so the method returns null, as it does when decoding fails.
            if (avatar.length == 1024) {
                // If the PNG could not be opened, the stream passed here is null.
                bitmap = BitmapFactory.decodeStream(decodeImageToFileInputStream(avatar));
            } else {
                bitmap = BitmapFactory.decodeByteArray(avatar, 0, avatar.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 1024个字节(WLT格式)的头像返回null，其他原样返回
     */
    public static byte[] dealIDImageToByteArray(byte[] avatar) {
        byte[] bytes = null;
        try {
            // A 1024-byte input leaves bytes null, so the result is null. Any other length returns
            // the caller's own array, not a copy.
            if (avatar.length == 1024) {
                decodeImage(null);
            } else {
                bytes = avatar;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * 解码图片
     */
    private static void decodeImage(byte[] name) {
        // Both paths are built the same way in decodeImageToFileInputStream, which depends on them
        // matching.
        final String wltFileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/123.wlt";
        final String bmpFileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/123.png";
        // Deleting the old PNG first means a failed decode leaves no file, so a stale portrait
        // from an earlier call is never read back.
        new File(bmpFileName).delete();
        try {
            FileOutputStream wltOutputStream = new FileOutputStream(new File(wltFileName));
            try {
                wltOutputStream.write(name);
                wltOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            //进行解码成位图
            new DecodeWlt().Wlt2Bmp(wltFileName, bmpFileName);
        } catch (FileNotFoundException e) {
            //解码头像失败
            DebugLog.writeLog("解码头像失败");
            Logger2.log("解码头像失败");
            e.printStackTrace();
        } catch (Throwable e) {
            //解码头像失败，不支持64位处理器
            DebugLog.writeLog("解码头像失败，不支持64位处理器");
            Logger2.log("解码头像失败，不支持64位处理器");
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no PNG exists after decoding, for example when the decode failed and the
     * earlier delete removed the old file.
     */
    private static FileInputStream decodeImageToFileInputStream(byte[] avatar) {
        decodeImage(avatar);

        FileInputStream imageInputStream = null;
        final String bmpFileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/123.png";
        try {
            imageInputStream = new FileInputStream(bmpFileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return imageInputStream;
    }


    /**
     * Makes near-white pixels transparent while keeping their colour. A pixel (a=255, r=230,
     * g=240, b=250) becomes (0, 230, 240, 250), but one with any channel at 224 stays opaque. The
     * result is a new ARGB_8888 bitmap of the same size.
     */
    public static Bitmap getImageToChange(Bitmap bitmap) {

        Bitmap bitmaptwo = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    int color = bitmap.getPixel(j, i);
                    int g = Color.green(color);
                    int r = Color.red(color);
                    int b = Color.blue(color);
                    int a = Color.alpha(color);
                    if (g >= 225 && r >= 225 && b >= 225) {
                        a = 0;
                    }
                    bitmaptwo.setPixel(j, i, Color.argb(a, r, g, b));
                }
            }
        }
        return bitmaptwo;
    }


    /**
     * Undoes transparency: only pixels with alpha exactly 0 become opaque white, so (0, 10, 10,
     * 10) turns into (255, 255, 255, 255). Partly transparent pixels are copied unchanged.
     */
    public static Bitmap getImageToChange2(Bitmap bitmap) {

        Bitmap bitmaptwo = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    int color = bitmap.getPixel(j, i);
                    int g = Color.green(color);
                    int r = Color.red(color);
                    int b = Color.blue(color);
                    int a = Color.alpha(color);
                    if (a == 0) {
                        a = 255;
                        g = 255;
                        r = 255;
                        b = 255;
                    }
                    bitmaptwo.setPixel(j, i, Color.argb(a, r, g, b));
                }
            }
        }
        return bitmaptwo;
    }

    /**
     * An Activity argument resolves to this overload. Both overloads build a fresh
     * CardImageBuilder and return makeCard's result as an Object.
     */
    public static Object makeIDImage(Activity activity, IdentityCardZ info) {
        return new CardImageBuilder(activity).makeCard(info);
    }

    public static Object makeIDImage(Context context, IdentityCardZ info) {
        return new CardImageBuilder(context).makeCard(info);
    }

}
