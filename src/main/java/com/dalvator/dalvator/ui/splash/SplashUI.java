/*
 * Shows a splash screen and, on first use, asks for privacy-policy consent before loading app
 * info. Consent is persisted and the application is initialised only when the user confirms;
 * cancelling closes the screen. After the app-info request, successful or not, the screen waits
 * two seconds and then opens TabUI. If the response has data, its start-page image is shown during
 * that wait.
 */
package com.dalvator.dalvator.ui.splash;


import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.MyApplication;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.databinding.ActivitySplashBinding;
import com.dalvator.dalvator.dialog.PrivacyPolicyDialog;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.tab.TabUI;
import com.zensavo.framework.base.BaseUI;
import com.zensavo.framework.image.ImageLoader;

public class SplashUI extends BaseUI<SplashViewModel, ActivitySplashBinding> {
    @Override
    protected int onCreate() {
        return R.layout.activity_splash;
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    @Override
    protected SplashViewModel initViewModel() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(SplashViewModel.class);
    }

    @Override
    protected void showError(Object o) {
        // A failed or offline request still leads on to the tab screen after the toast, so the
        // user is never left on the splash screen.
        ToastUtils.showShort((String)o);
        startActivity();
    }

    @Override
    protected void initView() {
        // The flag stays true until the user confirms the dialog. Confirming saves false, so later
        // launches skip the dialog and go straight to initPermission.
        if(MMKVDataManager.getInstance().getIsOpen()) {
            PrivacyPolicyDialog.createLoadingDialog(this, v -> {
                if (v.getId() == R.id.tv_cancel) {
                    finish();
                } else if (v.getId() == R.id.tv_confirm) {
                    ((MyApplication) getApplication()).init();
                    MMKVDataManager.getInstance().saveIsOpen(false);
                    initPermission();
                }
            });
        }else{
            initPermission();
        }
    }

    @Override
    protected void initData() {
    }

    private void initPermission() {
        //数据展示
        viewModel.appInfo();

        addObserver();
    }

    private void addObserver() {
        viewModel.mAppInfoLiveData.observe(this, bean -> {
            if (bean.data != null) {
                // The image load begins first, and navigation is then delayed, which gives the
                // start page time to appear.
                ImageLoader.getInstance().displayImage(SplashUI.this, bean.data.startPages, dataBinding.ivSplash);

                startActivity();
            } else {
                startActivity();
            }
        });
    }

    private void startActivity() {
        // A fixed 2000 ms delay is posted on the image view. Every path (data, no data, error)
        // ends here, so each one opens TabUI and finishes the splash screen.
        dataBinding.ivSplash.postDelayed(() -> {
            //跳转
            TabUI.start(SplashUI.this);
            finish();
        }, 2000);
    }

}
