/*
 * Shows the merchant's invitation code and share poster, and lets the user save the poster or
 * share it through WeChat. initData reads the stored merchant info, writes the code text and loads
 * the poster with Glide; when the image arrives it is shown and also converted into the bitmap
 * field. The save and WeChat clicks, wired in initView, read that field at click time. They see
 * null until the poster has loaded, and savePhoto then reports a failure.
 */
package com.dalvator.dalvator.ui.mine_b.share;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.MerchantInfoBean;
import com.dalvator.dalvator.databinding.ActivityMineShareBinding;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.utils.WechatUtils;
import com.yanzhenjie.permission.AndPermission;
import com.zensavo.framework.base.BaseUI;
import com.zensavo.framework.utils.ImageUtil;

import java.io.File;

/**
 * The merchant's share page: invitation code and share poster from the merchant info that the
 * mine tab stored; the poster can be saved to the gallery or shared to WeChat as an image.
 */
public class ShareUI extends BaseUI<ShareViewModel, ActivityMineShareBinding> {

    /**
     * Set once the poster has loaded; save and share report a failure until then.
     */
    private Bitmap bitmap;

    /**
     * A plain launch. The no-op animation override needs an Activity, so other contexts get the
     * default transition.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ShareUI.class));
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
        }
    }

    @Override
    protected ShareViewModel initViewModel() {
        // create builds a fresh ShareViewModel directly, rather than going through a
        // ViewModelProvider's store.
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(ShareViewModel.class);
    }

    @Override
    protected void showError(Object errorMsg) {
        // Treats the error object as a String; any other type throws ClassCastException.
        ToastUtils.showShort((String) errorMsg);
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_mine_share;
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    @Override
    protected void initView() {
        initToolBar(dataBinding.toolbar, true, "分享");
        dataBinding.llShareSave.setOnClickListener(v -> savePhoto(bitmap));
        // Passes the field as it stands at click time, which is null before the poster has loaded.
        dataBinding.llShareWechat.setOnClickListener(v -> WechatUtils.newInstance().initWechatOauth(this, "1", bitmap));
    }

    @Override
    protected void initData() {
        MerchantInfoBean merchantInfoBean = MMKVDataManager.getInstance().getMerchantInfo();
        dataBinding.tvShareInviteCode.setText("邀请码 " + merchantInfoBean.invitationCode);
        // SimpleTarget handles only the ready callback. On a failed load nothing is set, so bitmap
        // stays null and each save attempt fails.
        Glide.with(this).load(merchantInfoBean.sharePoster).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // The bitmap is kept for saving and sharing, while the original drawable goes on
                // screen.
                bitmap = ImageUtil.getBitmapFormDrawable(ShareUI.this, resource);
                dataBinding.ivShareQrcode.setImageDrawable(resource);
            }
        });
    }

    /**
     * 保存图片到相册
     */
    private void savePhoto(Bitmap bitmap) {
        // Asks for storage write permission at run time on every save. The save itself runs only
        // in onGranted.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(permissions -> {
                    if (bitmap != null) {
                        String name = ImageUtil.getPhotoName();
                        // The same name goes to saveBitmap, compressImage and the scan broadcast,
                        // and the broadcast treats it as a file path.
                        ImageUtil.saveBitmap(name, bitmap, 50);
                        ImageUtil.compressImage(name);
                        // Separately from the file above, this inserts the bitmap into the gallery
                        // with the title and description sharePoster.
                        MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "sharePoster", "sharePoster");
                        // Asks the media scanner to index the file saved under name.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(name))));
                        ToastUtils.showShort("保存成功");
                    } else {
                        // Reached when the poster has not loaded yet.
                        ToastUtils.showShort("保存失败");
                    }
                })
                .onDenied(permissions -> ToastUtils.showShort("获取权限失败"))
                .start();
    }
}
