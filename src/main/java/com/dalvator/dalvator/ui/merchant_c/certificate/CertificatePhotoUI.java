/*
 * Handles the step where a single photo is taken with the camera and sent with the application id.
 * The capture path is held in photoPath and previewed, but nothing is uploaded until submit, which
 * passes the file straight to CertificateViewModel.merchantApplyVerify. Success of that request
 * opens CertificateMerchantUI with the same applyUuid that came in the launch intent.
 */
package com.dalvator.dalvator.ui.merchant_c.certificate;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.databinding.ActivityMerchantCertificatePhotoBinding;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zensavo.framework.base.BaseUI;
import com.zensavo.framework.image.ImageLoader;
import com.zensavo.framework.utils.GlideCacheEngine;
import com.zensavo.framework.utils.GlideEngine;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

public class CertificatePhotoUI extends BaseUI<CertificateViewModel, ActivityMerchantCertificatePhotoBinding> {

    /**
     * Null until a capture returns, and each new capture overwrites it. Submit refuses to send
     * while it is empty.
     */
    private String photoPath;
    private String applyUuid;

    public static void start(Context context, String applyUuid) {
        context.startActivity(new Intent(context, CertificatePhotoUI.class)
                .putExtra("applyUuid", applyUuid));
    }

    @Override
    protected CertificateViewModel initViewModel() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(CertificateViewModel.class);
    }

    @Override
    protected void showError(Object errorMsg) {
        ToastUtils.showShort((String) errorMsg);
    }

    @Override
    protected void initView() {
        initToolBar(dataBinding.toolbar, true, "拍摄照片");

        initClick();

        addObserver();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            applyUuid = intent.getStringExtra("applyUuid");
        }
    }

    private void initClick() {
        // The camera opens only after storage and camera permissions are granted, and request code
        // 909 ties the capture to onActivityResult.
        dataBinding.ivCertificateUpload.setOnClickListener(v -> AndPermission
            .with(getActivity())
            .runtime()
            .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            .onGranted(permissions -> PictureSelector.create(this)
                    .openCamera(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())
                    .compress(true)
                    .minimumCompressSize(100)
                    .forResult(909))
            .onDenied(permissions -> ToastUtils.showShort("获取权限失败"))
            .start());

        dataBinding.tvCertificateSubmit.setOnClickListener(v -> {
            // TextUtils.isEmpty covers both null and "", so submit is blocked when no capture has
            // completed.
            if (TextUtils.isEmpty(photoPath)) {
                ToastUtils.showShort("请上传照片");
                return;
            }

            // Unlike the other two steps, this sends the raw file rather than ids from an earlier
            // upload.
            viewModel.merchantApplyVerify(applyUuid, new File(photoPath));
        });
    }

    private void addObserver() {
        // Any posted result moves on to the next step without the response being inspected.
        viewModel.mMerchantApplyVerifyLiveData.observe(this, baseBean -> CertificateMerchantUI.start(CertificatePhotoUI.this, applyUuid));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 909) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // Only a result holding exactly one item is used. Otherwise photoPath keeps its
                // previous value.
                if (selectList == null || selectList.size() != 1) {
                    return;
                }

                // Prefers the compressed path when compression ran, so the file sent on submit is
                // the same one previewed here.
                if (selectList.get(0).isCompressed()) {
                    photoPath = selectList.get(0).getCompressPath();
                } else {
                    photoPath = selectList.get(0).getPath();
                }

                // The preview is shown in ivCertificatePhoto, while the tap target that starts the
                // camera is ivCertificateUpload.
                ImageLoader.getInstance().displayImage(this, photoPath, dataBinding.ivCertificatePhoto);
            }
        }
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_merchant_certificate_photo;
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

}
