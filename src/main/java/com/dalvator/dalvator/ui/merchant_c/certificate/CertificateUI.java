/*
 * Collects both sides of an identity card, uploading each picture as soon as it is picked and
 * keeping the module and picture ids returned for each side. The front and back flows differ only
 * in their request code, file list, upload tag and the live data their ids are read from. The next
 * button requires both picture ids to be nonzero before it calls merchantApplyUpdate. The
 * applyUuid in that call's response is what gets passed on to CertificatePhotoUI.
 */
package com.dalvator.dalvator.ui.merchant_c.certificate;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.databinding.ActivityMerchantCertificateBinding;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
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

public class CertificateUI extends BaseUI<CertificateViewModel, ActivityMerchantCertificateBinding> {

    /**
     * Each side has its own list, cleared before every add so that it holds one file. As a result,
     * each upload sends only that side's latest picture.
     */
    private List<File> idcardFrontPhotoList = new ArrayList<>();
    private List<File> idcardBackPhotoList = new ArrayList<>();

    /**
     * These ids default to 0, and the next handler reads 0 as that side not yet uploaded.
     */
    private int idcardFrontModuleId;
    private int idcardFrontPicId;
    private int idcardBackModuleId;
    private int idcardBackPicId;

    /**
     * Request codes passed to forResult and matched in onActivityResult to tell which side a
     * picked image belongs to.
     */
    private static final int IDCARD_FRONT_IMG = 1;
    private static final int IDCARD_BACK_IMG = 2;

    private String applyUuid;

    public static void start(Context context, String applyUuid) {
        context.startActivity(new Intent(context, CertificateUI.class)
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
        // Opens the gallery in single-selection mode with a camera entry, a 1:1 aspect ratio
        // setting, no GIFs and compression. Storage and camera permissions must be granted first,
        // and the result returns under IDCARD_FRONT_IMG.
        dataBinding.includeCertificate.ivCertificateIdcardFront.setOnClickListener(v -> AndPermission
            .with(this)
            .runtime()
            .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            .onGranted(permissions -> PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())
                    .selectionMode(PictureConfig.SINGLE)
                    .previewImage(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .compress(true)
                    .imageSpanCount(3)
                    .withAspectRatio(1, 1)
                    .hideBottomControls(false)
                    .isGif(false)
                    .openClickSound(false)
                    .minimumCompressSize(100)
                    .forResult(IDCARD_FRONT_IMG))
            .onDenied(permissions -> ToastUtils.showShort("获取权限失败"))
            .start());

        // Uses the same picker settings as the front side. Only the request code differs, so that
        // code alone decides which side the result updates.
        dataBinding.includeCertificate.ivCertificateIdcardBack.setOnClickListener(v -> AndPermission
            .with(this)
            .runtime()
            .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            .onGranted(permissions -> PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())
                    .selectionMode(PictureConfig.SINGLE)
                    .previewImage(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .compress(true)
                    .imageSpanCount(3)
                    .withAspectRatio(1, 1)
                    .hideBottomControls(false)
                    .isGif(false)
                    .openClickSound(false)
                    .minimumCompressSize(100)
                    .forResult(IDCARD_BACK_IMG))
            .onDenied(permissions -> ToastUtils.showShort("获取权限失败"))
            .start());

        dataBinding.includeCertificate.tvCertificateNext.setOnClickListener(v -> {
            // The front is checked first, so with neither side uploaded the toast asks for the
            // front.
            if (idcardFrontPicId == 0) {
                ToastUtils.showShort("请上传证件照片面");
                return;
            }

            if (idcardBackPicId == 0) {
                ToastUtils.showShort("请上传证件国徽面");
                return;
            }

            // Both sides' module and picture ids go into one request, together with the applyUuid
            // from the launch intent.
            viewModel.merchantApplyUpdate(applyUuid, "2", idcardFrontModuleId, idcardFrontPicId, idcardBackModuleId, idcardBackPicId,true);
        });
    }

    private void addObserver() {
        // Only the first entry is kept. A result without entries leaves the earlier front ids, so
        // a previous upload of this side still counts.
        viewModel.mUploadIdcardFrontLiveData.observe(this, uploadBeanBaseBean -> {
            if (uploadBeanBaseBean.data != null && uploadBeanBaseBean.data.size() > 0) {
                idcardFrontModuleId = uploadBeanBaseBean.data.get(0).picModuleId;
                idcardFrontPicId = uploadBeanBaseBean.data.get(0).picId;
            }
        });

        // Mirrors the front observer but writes only the back-side ids, so the two sides never
        // overwrite each other.
        viewModel.mUploadIdcardBackLiveData.observe(this, uploadBeanBaseBean -> {
            if (uploadBeanBaseBean.data != null && uploadBeanBaseBean.data.size() > 0) {
                idcardBackModuleId = uploadBeanBaseBean.data.get(0).picModuleId;
                idcardBackPicId = uploadBeanBaseBean.data.get(0).picId;
            }
        });

        // The next screen gets the applyUuid from this response, not the one this screen was
        // started with.
        viewModel.mMerchantApplyUpdateLiveData.observe(this, baseBean -> {
            CertificatePhotoUI.start(this, baseBean.data.applyUuid);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns without RESULT_OK and changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case IDCARD_FRONT_IMG:
                    // The picker runs in single mode, so only the first item is read.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    String path;
                    // Uses the compressed path when compression produced one, so the preview and
                    // the upload use the same file.
                    if (selectList.get(0).isCompressed()) {
                        path = selectList.get(0).getCompressPath();
                    } else {
                        path = selectList.get(0).getPath();
                    }
                    ImageLoader.getInstance().displayImage(this, path, dataBinding.includeCertificate.ivCertificateIdcardFront);

                    if (idcardFrontPhotoList.size() > 0) {
                        idcardFrontPhotoList.clear();
                    }
                    idcardFrontPhotoList.add(new File(path));

                    // The upload starts immediately. Until its result is observed,
                    // idcardFrontPicId keeps its previous value, which is 0 on a first pick.
                    viewModel.upload("certificateFront", "4", idcardFrontPhotoList);
                    break;
                case IDCARD_BACK_IMG:
                    List<LocalMedia> selectList2 = PictureSelector.obtainMultipleResult(data);
                    String path2;
                    if (selectList2.get(0).isCompressed()) {
                        path2 = selectList2.get(0).getCompressPath();
                    } else {
                        path2 = selectList2.get(0).getPath();
                    }
                    ImageLoader.getInstance().displayImage(this, path2, dataBinding.includeCertificate.ivCertificateIdcardBack);

                    if (idcardBackPhotoList.size() > 0) {
                        idcardBackPhotoList.clear();
                    }
                    idcardBackPhotoList.add(new File(path2));

                    // The back side uses its own tag and list, and its ids are read from
                    // mUploadIdcardBackLiveData.
                    viewModel.upload("certificateBack", "4", idcardBackPhotoList);
                    break;
            }
        }
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_merchant_certificate;
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

}
