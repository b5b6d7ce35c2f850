/*
 * Drives a merchant agreement-signing screen. It loads the agreement HTML through
 * AgreementViewModel and renders it, and depending on the operate type it either offers a
 * signature pad or shows an already signed picture. On confirm, once storage permissions are
 * granted, the drawn signature is saved to a file and uploaded. The first uploaded picture's ids
 * are then sent with applyUuid to update the application, and a successful update opens
 * CertificateUI. The three LiveData observers registered in addObserver chain these steps, each
 * one firing the next request.
 */
package com.dalvator.dalvator.ui.merchant_c.agreement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.databinding.ActivityMerchantAgreementBinding;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.merchant_c.certificate.CertificateUI;
import com.dalvator.dalvator.utils.URLImageParser;
import com.zensavo.framework.base.BaseUI;
import com.zensavo.framework.image.ImageLoader;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AgreementUI extends BaseUI<AgreementViewModel, ActivityMerchantAgreementBinding> {

    /**
     * Read from the intent in initData; it stays null when the screen is opened through the
     * two-argument start, and is passed on unchanged to merchantApplyUpdate.
     */
    String applyUuid;

    private String operateType;

    /**
     * Reused list that holds only the latest signature file; it is cleared before each add, so
     * every upload sends exactly one file.
     */
    private List<File> fileList = new ArrayList<>();

    /**
     * The extra keys written here must match the ones initData reads; the no-op transition is
     * applied only when the caller is an Activity, since overridePendingTransition is an Activity
     * method.
     */
    public static void start(Context context, String operateType, String applyUuid) {
        context.startActivity(new Intent(context, AgreementUI.class).putExtra("opereteType", operateType).putExtra("applyUuid", applyUuid));
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
        }
    }

    /**
     * Variant without applyUuid, so initData reads null for it.
     */
    public static void start(Context context, String operateType) {
        context.startActivity(new Intent(context, AgreementUI.class).putExtra("opereteType", operateType));
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
        }
    }

    @Override
    protected AgreementViewModel initViewModel() {
        // Calls the factory's create directly, which builds a new instance on every call rather
        // than going through a ViewModelProvider store.
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(AgreementViewModel.class);
    }

    @Override
    protected void showError(Object error) {
        // The view model only posts message strings (exception messages, bean.msg, stateMsg), so
        // the cast holds, though the string itself may be null.
        ToastUtils.showShort((String) error);
    }

    @Override
    protected void initView() {
        initToolBar(dataBinding.toolbar, true, "签约协议");
        initClick();
        addObserver();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            operateType = intent.getStringExtra("opereteType");
            applyUuid = intent.getStringExtra("applyUuid");
        }
        // Mode "0" lets the user sign (hint and confirm shown, stored image hidden); mode "1" only
        // displays the stored agreement picture from the cached merchant info; any other value, or
        // null, leaves the layout defaults.
        if ("0".equals(operateType)) {
            dataBinding.tvAgreementHint.setVisibility(View.VISIBLE);
            dataBinding.ivAgreementSign.setVisibility(View.GONE);
            dataBinding.tvAgreementConfirm.setVisibility(View.VISIBLE);
        } else if ("1".equals(operateType)) {
            dataBinding.tvAgreementHint.setVisibility(View.GONE);
            dataBinding.ivAgreementSign.setVisibility(View.VISIBLE);
            dataBinding.tvAgreementConfirm.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(this,
                    MMKVDataManager.getInstance().getMerchantInfo().agreementPicUrl, dataBinding.ivAgreementSign);
        }
        // The agreement text is requested in every mode.
        viewModel.agreement();

    }

    private void initClick() {
        // Touching the hint swaps it for the signature pad; returning true consumes the touch.
        dataBinding.tvAgreementHint.setOnTouchListener((v, event) -> {
            dataBinding.tvAgreementHint.setVisibility(View.GONE);
            dataBinding.rlAgreementSign.setVisibility(View.VISIBLE);
            return true;
        });
        dataBinding.tvAgreementClean.setOnClickListener(v -> dataBinding.svAgreementSign.clear());
        dataBinding.tvAgreementConfirm.setOnClickListener(v -> {
            // Saving and uploading run only inside onGranted, after both storage permissions are
            // granted.
            AndPermission.with(getActivity()).runtime().permission("android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE").onGranted(permissions -> {
                // getTouched stops an empty pad from being uploaded; instead a toast asks the user
                // to sign.
                if (dataBinding.svAgreementSign.getTouched()) {
                    try {
                        // If save throws, the exception is only logged, no upload happens and the
                        // user gets no message.
                        dataBinding.svAgreementSign.save("/sdcard/sign.png", true, 10);
                        if (fileList.size() > 0) {
                            fileList.clear();
                        }
                        // The uploaded file is taken from getSavePath, i.e. wherever the pad
                        // actually wrote the image.
                        fileList.add(new File(dataBinding.svAgreementSign.getSavePath()));
                        viewModel.upload("agreement", "4", fileList);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showShort("请签署您的姓名");
                }

            }).onDenied(permissions -> {
                // 授权失败
                ToastUtils.showShort("获取权限失败");
            }).start();

        });
    }

    private void addObserver() {
        // 获取协议内容
        viewModel.mAgreementLiveData.observe(this, bean -> {
            if (bean.data != null) {
                // URLImageParser acts as the image getter, so img tags in the agreement HTML are
                // loaded into this TextView; no tag handler is supplied.
                dataBinding.tvAgreementContent.setText(Html.fromHtml(bean.data, new URLImageParser(this, dataBinding.tvAgreementContent), null));
            }
        });
        // 关联协议，加申请，上传
        viewModel.mUploadLiveData.observe(this, bean -> {
            // Only the first upload entry is used: its picModuleId and picId link the signature to
            // the application, with applyState "1".
            if (bean.data != null && bean.data.size() > 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewModel.merchantApplyUpdate(applyUuid, "1", bean.data.get(0).picModuleId, bean.data.get(0).picId);
                    }
                });
            }
        });
        // 商户信息更新，加申请成功
        viewModel.mMerchantApplyUpdateLiveData.observe(this, bean -> {
            // The view model posts here only when the update returned stateCode 0, so this opens
            // the certificate step with the applyUuid the server returned.
            CertificateUI.start(this, bean.data.applyUuid);
        });
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_merchant_agreement;
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }
}
