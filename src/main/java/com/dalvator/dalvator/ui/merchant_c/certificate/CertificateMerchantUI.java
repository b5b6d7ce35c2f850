/*
 * Drives the step where the user photographs themselves with the shop. A camera capture is
 * previewed in the upload image view and uploaded at once through CertificateViewModel, and the
 * module and picture ids that come back are kept in fields. The submit button sends those ids
 * together with the applyUuid from the launch intent, and success of that request opens DepositUI
 * with the same applyUuid. Submit is accepted only after an upload result has set merchantPicId.
 */
package com.dalvator.dalvator.ui.merchant_c.certificate;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.databinding.ActivityMerchantCertificateMerchantBinding;
import com.dalvator.dalvator.ui.merchant_c.deposit.DepositUI;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zensavo.framework.base.BaseUI;
import com.zensavo.framework.image.ImageLoader;
import com.zensavo.framework.utils.GlideCacheEngine;
import com.zensavo.framework.utils.GlideEngine;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CertificateMerchantUI extends BaseUI<CertificateViewModel, ActivityMerchantCertificateMerchantBinding> {

    /**
     * Reused for every capture: it is cleared and refilled, so each upload sends only the latest
     * photo.
     */
    private List<File> fileList = new ArrayList<>();
    private String applyUuid;
    private int merchantModuleId;
    /**
     * Stays 0 until an upload result arrives, and the submit handler reads 0 as no photo uploaded
     * yet.
     */
    private int merchantPicId;

    /**
     * Callers pass the applyUuid, which initData reads back from the same "applyUuid" extra.
     */
    public static void start(Context context, String applyUuid) {
        context.startActivity(new Intent(context, CertificateMerchantUI.class)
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
        initToolBar(dataBinding.toolbar, true, "身份验证");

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
        // The camera opens only after both storage and camera permissions are granted. Request
        // code 909 is the one onActivityResult matches, and with compression on the result may
        // carry a compressed path.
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
            if (merchantPicId == 0) {
                ToastUtils.showShort("请上传手持身份证与店铺合影");
                return;
            }

            viewModel.merchantApplyVerifyMerchant(applyUuid, merchantModuleId, merchantPicId);
        });
    }

    private void addObserver() {
        // Only the first entry of the upload result is read. A null or empty list leaves the
        // earlier ids in place, so a previous upload still counts for submit.
        viewModel.mUploadLiveData.observe(this, uploadBeanBaseBean -> {
            if (uploadBeanBaseBean.data != null && uploadBeanBaseBean.data.size() > 0) {
                merchantModuleId = uploadBeanBaseBean.data.get(0).picModuleId;
                merchantPicId = uploadBeanBaseBean.data.get(0).picId;
            }
        });

        // Any value posted here opens DepositUI, and the response body is not inspected.
        viewModel.mMerchantApplyVerifyMerchantLiveData.observe(this, baseBean -> DepositUI.start(CertificateMerchantUI.this, applyUuid));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 909) {
                String path;
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // Anything other than exactly one captured item is ignored, leaving the preview
                // and the earlier ids unchanged.
                if (selectList == null || selectList.size() != 1) {
                    return;
                }

                // Takes the compressed file when the picker produced one, and the original path
                // otherwise.
                if (selectList.get(0).isCompressed()) {
                    path = selectList.get(0).getCompressPath();
                } else {
                    path = selectList.get(0).getPath();
                }

                ImageLoader.getInstance().displayImage(this, path, dataBinding.ivCertificateUpload);

                if (fileList.size() > 0) {
                    fileList.clear();
                }
                fileList.add(new File(path));

                // The upload starts right after capture. Until its result is observed,
                // merchantPicId still holds the previous photo's id, or 0 on the first capture.
                viewModel.upload("certificateMerchant", "4", fileList);
            }
        }
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_merchant_certificate_merchant;
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

}
