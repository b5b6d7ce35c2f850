/*
 * Screen that shows the merchant's collection code image and lets the user replace it. Tapping
 * update asks for storage and camera permission, then opens a single-image picker with square
 * cropping and compression under request code 188. The chosen file is uploaded through the view
 * model. The first uploaded item's ids are then sent to update the collection code, and on success
 * the screen posts a merchant info refresh and closes. Errors from either request are shown as
 * toasts.
 */
package com.dalvator.dalvator.ui.mine_b.paymentinfo;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.databinding.ActivityMinePaymentInfoBinding;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zensavo.framework.base.BaseUI;
import com.zensavo.framework.image.ImageLoader;
import com.zensavo.framework.rxbus.RxBus;
import com.zensavo.framework.utils.GlideCacheEngine;
import com.zensavo.framework.utils.GlideEngine;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付信息
 */
public class PaymentInfoUI extends BaseUI<PaymentInfoViewModel, ActivityMinePaymentInfoBinding> {
    /**
     * Holds at most the file picked last, because it is cleared before each new pick is added.
     */
    private List<File> fileList = new ArrayList<>();

    public static void start(Context context)
    {
        context.startActivity(new Intent(context, PaymentInfoUI.class));
    }

    @Override
    protected int onCreate()
    {
        return R.layout.activity_mine_payment_info;
    }

    @Override
    protected PaymentInfoViewModel initViewModel()
    {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())
                .create(PaymentInfoViewModel.class);
    }

    @Override
    protected void initView()
    {
        initToolBar(dataBinding.toolbar, true, "支付信息");
        initClick();
        addObserver();
    }

    @Override
    protected void initData()
    {
        // Skipping the disk cache means the image is loaded from the URL each time rather than
        // from an older stored copy.
        ImageLoader.getInstance().displayImageByDiskCacheStrategy(this, MMKVDataManager.getInstance().getMerchantInfo().collectionCodeUrl,
                DiskCacheStrategy.NONE, dataBinding.ivPaymentInfoCollectionCode);
    }

    private void initClick()
    {
        dataBinding.tvPaymentInfoUpdate.setOnClickListener(view -> {
            // The picker opens only once both permissions are granted; a denial shows a toast and
            // nothing else happens.
            AndPermission.with(getActivity())
                    .runtime()
                    .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA")
                    .onGranted(permissions -> {
                        // The request code 188 passed to forResult must match the check in
                        // onActivityResult.
                        PictureSelector.create(PaymentInfoUI.this).openGallery(PictureMimeType.ofImage())
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())
                                .selectionMode(1)// 单选
                                .previewImage(true)
                                .isCamera(true)
                                .isZoomAnim(true)
                                .enableCrop(true)// 是否裁剪
                                .compress(true)// 是否压缩
                                .imageSpanCount(3)// 每行显示个数 int
                                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                                .isGif(false)// 是否显示gif图片 boolean
                                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                                .openClickSound(false)// 是否开启点击声音
                                .minimumCompressSize(100)// 小于多少KB的图片不压缩
                                .forResult(188);
                    })
                    .onDenied(permissions -> ToastUtils.showShort("获取权限失败"))
                    .start();
        });
    }

    private void addObserver()
    {
        viewModel.mUploadLiveData.observe(this, bean -> {
            // A null or empty upload result is ignored, so the update step never runs without a
            // picture id.
            if (bean.data != null && bean.data.size() > 0)
            {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        // Only the first uploaded item is used, and the user id is sent as the
                        // merchant id.
                        viewModel.updateCollectionCode(MMKVDataManager.getInstance().getUserInfo().userId, bean.data.get(0).picModuleId, bean
                                .data.get(0).picId);
                    }
                });
            }
        });
        viewModel.mUpdateCollectionCodeLiveData.observe(this, bean -> {
            ToastUtils.showShort(bean.data.stateMsg);
            // Posts true under the key "refreshMerchantInfo" on RxBus before closing, for any
            // subscriber of that key.
            RxBus.getInstance().post("refreshMerchantInfo", true);
            finish();
        });
    }

    @Override
    protected void showError(Object errorMsg)
    {
        // The base class passes the error as an Object, and it is cast to String, which is the
        // type the view model posts.
        ToastUtils.showShort((String) errorMsg);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 188)
        {
            List<LocalMedia> mLocalMedias = PictureSelector.obtainMultipleResult(data);
            // Goes on only with exactly one result, matching the single-select mode; zero or
            // several results are ignored.
            if (mLocalMedias != null && mLocalMedias.size() == 1)
            {
                String imagePath = "";
                // Uses the compressed copy when the picker made one, and otherwise the original
                // path.
                if (mLocalMedias.get(0).isCompressed())
                {
                    imagePath = mLocalMedias.get(0).getCompressPath();
                }
                else
                {
                    imagePath = mLocalMedias.get(0).getPath();
                }

                if (fileList.size() > 0)
                {
                    fileList.clear();
                }
                fileList.add(new File(imagePath));
                // The flag "updateCollectionCode" and module "5" are sent as given, and the view
                // model signs them together with a nonce.
                viewModel.upload("updateCollectionCode", "5", fileList);
            }
        }
    }

    @Override
    protected int toolbar()
    {
        return R.id.toolbar;
    }

}
