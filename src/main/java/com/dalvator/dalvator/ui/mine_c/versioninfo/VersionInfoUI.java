/*
 * Shows the app's version screen: the installed version name is set locally, while logo, app name,
 * approval text and link targets come from a server request made through VersionInfoViewModel. The
 * reply reaches this screen only through mVersionInfoLiveData, whose observer keeps the returned
 * bean and fills the views. Each click handler reads that bean and does nothing while it is null,
 * so the company, agreement and update rows do nothing until a reply with data arrives.
 */
package com.dalvator.dalvator.ui.mine_c.versioninfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.VersionInfoBean;
import com.dalvator.dalvator.databinding.ActivityMineVersionInfoBinding;
import com.dalvator.dalvator.ui.content.ContentUI;
import com.zensavo.framework.base.BaseUI;
import com.zensavo.framework.image.ImageLoader;

public class VersionInfoUI extends BaseUI<VersionInfoViewModel, ActivityMineVersionInfoBinding> {

    //版本信息
    private VersionInfoBean versionInfoBean;

    public static void start(Context context) {
        context.startActivity(new Intent(context, VersionInfoUI.class));
        // overridePendingTransition exists only on Activity, so the no-animation transition is
        // applied only when the caller is one.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
        }
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_mine_version_info;
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    /**
     * 初始化ViewModel
     */
    @Override
    protected VersionInfoViewModel initViewModel() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(VersionInfoViewModel.class);
    }

    /**
     * 错误
     */
    @Override
    protected void showError(Object errorMessage) {
        // The cast expects a String; the ViewModel in this document posts either an exception
        // message or the server's msg as its error value.
        ToastUtils.showShort((String) errorMessage);
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        initToolBar(dataBinding.toolbar, true, "版本信息");
        initClick();

        addObserver();
    }

    /**
     *
     * 初始化数据
     */
    @Override
    protected void initData() {
        // Set from the installed app, so it shows even if the request fails, e.g. version name
        // 1.2.0 appears as v1.2.0.
        dataBinding.tvVersionInfoVersion.setText("v" + AppUtils.getAppVersionName());

        viewModel.versionInfo();
    }


    /**
     * 按钮点击事件
     */
    private void initClick(){
        //公司信息
        dataBinding.clVersionInfoCompany.setOnClickListener(v -> {
            if (versionInfoBean != null) {
                ContentUI.start(this, "公司信息", versionInfoBean.company);
            }
        });
        //隐私协议
        dataBinding.clVersionInfoAgreement.setOnClickListener(v -> {
            if (versionInfoBean != null) {
                ContentUI.start(this, "隐私协议和星桥服务协议", versionInfoBean.agreement);
            }
        });
        //版本更新
        dataBinding.clVersionInfoUpdate.setOnClickListener(v -> {
            if (versionInfoBean != null) {
                // Any difference between the installed version name and the server's appVersion
                // counts as an update, because the strings are compared for equality, not order:
                // with 1.2.0 installed, both 1.3.0 and 1.1.0 take this branch.
                if (!AppUtils.getAppVersionName().equals(versionInfoBean.appVersion)) {//有新版本
                    // Only links beginning with http are opened through ACTION_VIEW; any other
                    // link makes the click do nothing, with no toast.
                    if (versionInfoBean.downloadLink.startsWith("http")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(versionInfoBean.downloadLink));
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.showShort("已是最新版本");
                }
            }
        });
    }

    /**
     * 添加观察者监听
     */
    private void addObserver(){
        //版本信息
        viewModel.mVersionInfoLiveData.observe(this, baseBean -> {
            if (baseBean.data != null) {
                // Kept for the click handlers; a reply without data leaves the previous bean and
                // views as they were.
                versionInfoBean = baseBean.data;
                ImageLoader.getInstance().displayImage(this, baseBean.data.appLogo, dataBinding.ivVersionInfoLogo, R.mipmap.logo);
                dataBinding.tvVersionInfoName.setText(baseBean.data.appNameCn);
                dataBinding.tvVersionInfoCertificate.setText(baseBean.data.approveMsg);
            }
        });
    }
}
