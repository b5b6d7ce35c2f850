/*
 * Renders the front and back of an identity card as bitmaps from two asset templates and saves
 * them as JPEG files in the cache directory. Text fields and the decoded avatar are drawn at fixed
 * pixel positions. makeCard is the entry point: parseCard fills the instance fields from an
 * IdentityCardZ, and drawFrontImage and drawBackImage then read those fields, so they must run
 * after parseCard. The Result carries the two files under the keys cardon and cardoff with code 0,
 * or code -1 and the exception message when drawing fails.
 */
package sunrise;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;

import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.log.Logger2;
import com.renletro.result.Result;
import com.renletro.result.ResultInfo;
import com.renletro.reader.StringUtil2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

// 身份证照片生成类
public class CardImageBuilder {
    private Context context;

    private String name;// 姓名
    private String gender;// 性别
    private String ethnicity;// 民族
    private String birth;// 出生日期
    private String address; // 住址
    private String cardNo;// 身份证号

    private String authority;// 签发机关
    private String validFrom;// 有效期起始日期
    private String validTo;// 有效期截止日期

    /**
     * Raw avatar bytes, turned into a bitmap by IDImageUtil.dealIDImage during front rendering.
     */
    private byte[] avatar;// 头像

    public CardImageBuilder(Activity activity) {
        this.context = activity;
    }

    public CardImageBuilder(Context context) {
        this.context = context;
    }

    // 生成身份证正面照片
    private Bitmap drawFrontImage() throws Exception {
        // A missing template asset throws here, and makeCard turns that into an error Result.
        InputStream inputStream = context.getResources().getAssets().open("on.jpg");
        Bitmap cardImg = BitmapFactory.decodeStream(inputStream);
        // decodeStream yields an immutable bitmap, so the Canvas needs a mutable ARGB_8888 copy to
        // draw on.
        Bitmap overlay = cardImg.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap identityHeadImg = IDImageUtil.dealIDImage(avatar);
        Canvas canvas = new Canvas(overlay);
        Paint paint = new Paint();
        paint.setTextSize(43); // 姓名
        canvas.drawText(name, 187, 119, paint);
        paint.setTextSize(34); // 性别
        canvas.drawText(gender, 187, 193, paint);
        canvas.drawText(ethnicity, 375, 193, paint);

        // The address wraps at 11 characters, and a third line takes everything past 22, e.g. 30
        // characters are drawn as 11, 11 and 8.
        if (address.length() > 22) {
            canvas.drawText(address.substring(0, 11), 187, 340, paint);
            canvas.drawText(address.substring(11, 22), 187, 388, paint);
            canvas.drawText(address.substring(22), 187, 428, paint);
        } else if (address.length() > 11) {
            canvas.drawText(address.substring(0, 11), 187, 340, paint);
            canvas.drawText(address.substring(11), 187, 388, paint);
        } else {
            canvas.drawText(address, 187, 340, paint);
        }

        // 绘制出生日期
        String date_year = "";// 年
        String date_month = "";// 月
        String date_day = "";// 日
        // An empty birth or one in an unrecognised format falls back to characters 6 to 13 of the
        // card number. An 8-character birth is read as yyyyMMdd, and one containing 年 is split at
        // 年, 月 and 日.
        if (StringUtil2.isEmpty(birth)) {
            date_year = this.cardNo.substring(6, 10);
            date_month = this.cardNo.substring(10, 12);
            date_day = this.cardNo.substring(12, 14);
        } else if (this.birth.length() == 8) {
            date_year = this.birth.substring(0, 4);
            date_month = this.birth.substring(4, 6);
            date_day = this.birth.substring(6);
        } else if (this.birth.indexOf("年") != -1) {
            date_year = this.birth.substring(0, this.birth.indexOf("年"));
            date_month = this.birth.substring(this.birth.indexOf("年") + 1, this.birth.indexOf("月"));
            date_day = this.birth.substring(this.birth.indexOf("月") + 1, this.birth.indexOf("日"));
        } else {
            date_year = this.cardNo.substring(6, 10);
            date_month = this.cardNo.substring(10, 12);
            date_day = this.cardNo.substring(12, 14);
        }
        paint.setTextSize(37);
        canvas.drawText(date_year, 187, 266, paint);
        canvas.drawText(date_month, 330, 266, paint);
        canvas.drawText(date_day, 415, 266, paint);

        paint.setTextSize(45);// 身份证号
        canvas.drawText(cardNo, 330, 525, paint);

        Matrix matrix = new Matrix();
        matrix.setScale(600, 85, 290, 356);

        // The source rectangle assumes a 290x356 avatar. dstRect enlarges it three times in each
        // direction, to 870x1068, placed at (600, 85) on the template.
        Rect srcRect = new Rect(0, 0, 290, 356);
        Rect dstRect = new Rect(600, 85, 1470, 1153);
        paint.setAntiAlias(true);
        // Bitmap filtering and antialiasing smooth the threefold enlargement.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(identityHeadImg, srcRect, dstRect, paint);
        return overlay;
    }

    // 生成身份证反面照片
    private Bitmap drawBackImage() throws Exception {
        InputStream inputStream = context.getResources().getAssets().open("off.jpg");
        Bitmap cardImg = BitmapFactory.decodeStream(inputStream);
        Bitmap overlay = cardImg.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(overlay);
        Paint paint = new Paint();
        paint.setTextSize(33);// 签发机关
        canvas.drawText(authority, 405, 457, paint);
        // An 8-character yyyyMMdd date becomes yyyy.MM.dd. The field itself is overwritten, so a
        // second call sees 10 characters and leaves it alone.
        if (validFrom.length() == 8) {
            validFrom = validFrom.substring(0, 4) + "." + validFrom.substring(4, 6) + "." + validFrom.substring(6);
        }
        if (validTo.length() == 8) {
            validTo = validTo.substring(0, 4) + "." + validTo.substring(4, 6) + "." + validTo.substring(6);
        }
        paint.setTextSize(32);
        canvas.drawText(validFrom + "-" + validTo, 405, 530, paint);// 有效期
        return overlay;
    }

    /**
     * 解析身份证信息
     */
    private void parseCard(IdentityCardZ info) {
        this.name = info.name;
        this.gender = info.gender;
        // Removes every 族 character from the ethnicity before it is drawn.
        this.ethnicity = info.ethnicity.replace("族", "");
        this.birth = info.birth;
        this.address = info.address;
        this.cardNo = info.cardNo;

        this.authority = info.authority;
        // The first 8 characters of period are the start date. The end date is read from index 9:
        // to the end of the string when period is shorter than 16, otherwise through index 16. For
        // example, a 17-character period gives an 8-character end date.
        this.validFrom = info.period.substring(0, 8);
        if (info.period.length() < 16) {
            this.validTo = info.period.substring(9, info.period.length());
        } else {
            this.validTo = info.period.substring(9, 17);
        }

        this.avatar = info.avatar;
    }

    /**
     * 创建身份证的正反面图像
     */
    public Object makeCard(IdentityCardZ info) {
        // Runs before the try block, so an exception while parsing propagates out of makeCard
        // instead of becoming an error Result.
        parseCard(info);
        try {
            // Both images go to a fixed temp folder under the cache directory, so each call
            // overwrites the previous pair.
            File dir = new File(context.getCacheDir(), "temp");
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File frontImageFile = new File(dir, "on.jpg");
            Bitmap frontImage = drawFrontImage();
            try {
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(frontImageFile));
                // A write failure is only printed. The file is still put in the result.
                frontImage.compress(Bitmap.CompressFormat.JPEG, 100, bos);

                bos.flush();
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            File backImageFile = new File(dir, "off.jpg");
            Bitmap backImage = drawBackImage();
            try {
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(backImageFile));
                backImage.compress(Bitmap.CompressFormat.JPEG, 100, bos);

                bos.flush();
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Callers look up the two files by these keys.
            Map<String, Object> results = new HashMap<String, Object>();
            results.put("cardon", frontImageFile);
            results.put("cardoff", backImageFile);
            return new Result(new ResultInfo(0, "生成成功"), results);
        } catch (Exception e) {
            Logger2.logTagged("IDCardImg", "身份证照片生成报错===========================================");
            return new Result(new ResultInfo(-1, "错误：" + e.getMessage()), null);
        }
    }

}
