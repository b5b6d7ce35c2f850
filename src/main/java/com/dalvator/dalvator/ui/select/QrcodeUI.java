/*
 * Shows an order QR image that Glide loads from the "content" extra, and lets the user save it to
 * the gallery or share it through WechatUtils. initData loads the image and keeps a Bitmap copy in
 * the bitmap field, which both buttons read. Until Glide delivers, that field is null, so saving
 * reports failure and sharing passes null. Saving first asks for the external-storage runtime
 * permission.
 */
package com.dalvator.dalvator.ui.select;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.databinding.ActivitySelectQrcodeBinding;
import com.dalvator.dalvator.utils.WechatUtils;
import com.zensavo.framework.base.BaseNoModelUI;
import com.zensavo.framework.utils.ImageUtil;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;

public class QrcodeUI extends BaseNoModelUI<ActivitySelectQrcodeBinding> {
    private String content;
    /**
     * Bitmap made from the loaded drawable; null until onResourceReady runs.
     */
    private Bitmap bitmap;

    public static void start(Context mContext, String content) {
        mContext.startActivity(new Intent(mContext, QrcodeUI.class).putExtra("content", content));
        if (mContext instanceof Activity) {
            ((Activity) mContext).overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
        }
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_select_qrcode;
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    @Override
    protected void initView() {
        initToolBar(dataBinding.toolbar, true, "订单二维码");
        initClick();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Without an Intent, content stays null and that null is what Glide is asked to load.
        if(intent != null){
            content = intent.getStringExtra("content");
        }
        // A SimpleTarget receives the drawable itself rather than filling a view, so the bitmap
        // copy can be made before it is shown.
        Glide.with(this).load(content).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                bitmap = ImageUtil.getBitmapFormDrawable(QrcodeUI.this, resource);
                dataBinding.ivQrcode.setImageDrawable(resource);
            }
        });
    }


    private void initClick() {
        dataBinding.tvQrcodeSave.setOnClickListener(v -> {
            savePhoto(bitmap);
        });
        dataBinding.tvQrcodeShare.setOnClickListener(v -> {
            // "1" and the current bitmap are passed on as they stand.
            WechatUtils.newInstance().initWechatOauth(this, "1", bitmap);
        });
    }


    /**
     * 保存图片到相册
     */
    private void savePhoto(Bitmap bitmap) {
        // The save runs only in onGranted; a denied permission shows a toast and writes nothing.
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .onGranted(permissions -> {
                    if (bitmap != null) {
                        String name = ImageUtil.getPhotoName();
                        // The file is written at quality 50 under the generated name, then
                        // compressed, and the same bitmap is also inserted into MediaStore.
                        ImageUtil.saveBitmap(name, bitmap, 50);
                        ImageUtil.compressImage(name);
                        MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "qrcode", "qrcode");
                        // From KitKat the saved file is scanned by a path built from the generated
                        // name; earlier versions announce the whole external storage as mounted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(name))));
                        } else {
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                        }
                        ToastUtils.showShort("保存成功");
                    } else {
                        ToastUtils.showShort("保存失败");
                    }
                })
                .onDenied(permissions -> {
                    ToastUtils.showShort("获取权限失败");
                })
                .start();
    }

}
