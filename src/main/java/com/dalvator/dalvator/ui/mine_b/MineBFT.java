/*
 * Merchant "mine" tab: shows the cached avatar and name, loads merchant info and the unread
 * message count through MineBViewModel, and displays the invite code text and QR image. initView
 * sets the status-bar spacer, swipe refresh, click handlers, LiveData observers and an RxBus
 * listener; initData starts the first refresh. Swipe, the RxBus event and initData all go through
 * onRefresh to getMerchantInfo, whose observer caches the info in MMKVDataManager and stops the
 * spinner, while failures reach showError, which also stops it. A long press on the QR image saves
 * the loaded bitmap to the gallery once storage permission is granted.
 */
package com.dalvator.dalvator.ui.mine_b;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.databinding.FragmentMineBBinding;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.mine_b.account.AccountUI;
import com.dalvator.dalvator.ui.mine_b.certificateinfo.CertificateInfoUI;
import com.dalvator.dalvator.ui.mine_b.device.DeviceUI;
import com.dalvator.dalvator.ui.mine_b.merchantlogout.MerchantLogoutUI;
import com.dalvator.dalvator.ui.mine_b.paymentinfo.PaymentInfoUI;
import com.dalvator.dalvator.ui.mine_b.share.ShareUI;
import com.dalvator.dalvator.ui.mine_c.message.MessageUI;
import com.dalvator.dalvator.ui.mine_c.userinfo.UserInfoUI;
import com.zensavo.framework.base.BaseFt;
import com.zensavo.framework.image.ImageLoader;
import com.zensavo.framework.utils.ImageUtil;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;

public class MineBFT extends BaseFt<MineBViewModel, FragmentMineBBinding> implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * QR bitmap from the last Glide load; null until the first load, in which case savePhoto only
     * shows its failure toast.
     */
    Bitmap bitmap;

    @Override
    protected MineBViewModel initViewModel() {
        // Builds the view model directly from the application-scoped AndroidViewModelFactory.
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()).create(MineBViewModel.class);
    }

    @Override
    protected int onCreate() {
        return R.layout.fragment_mine_b;
    }

    @Override
    protected void showError(Object errorMsg) {
        // The error value is cast to String, then the spinner is stopped so a failed request does
        // not leave it running.
        ToastUtils.showShort((String) errorMsg);
        finishRefresh();
    }

    @Override
    protected void initView() {
        setTop();
        initRefresh();
        initClick();
        addObserver();
        initRxBus();
    }

    @Override
    protected void initData() {
        // Calling setRefreshing(true) does not fire the listener, so the spinner is shown here and
        // onRefresh is called by hand.
        dataBinding.swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    // 刷新信息
    private void initRxBus() {
        mRxManager.on("refreshMerchantInfo", o -> {
            // Only a Boolean payload triggers a refresh; its value is ignored, so true and false
            // both reload.
            if (o instanceof Boolean) {
                onRefresh();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume the avatar and name are read again from the cached user info and the
        // message count is requested again, so the header and badge reflect changes made on other
        // screens.
        ImageLoader.getInstance().displayCircleImage(getActivity(), MMKVDataManager.getInstance().getUserInfo().logo, dataBinding.ivMineAvatar, R.mipmap.default_avatar);
        dataBinding.tvMineUsername.setText(MMKVDataManager.getInstance().getUserInfo().userName);
        viewModel.message(MMKVDataManager.getInstance().getUserInfo().userId);
    }

    /**
     * init refresh
     */
    private void initRefresh() {
        dataBinding.swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_dark);
        dataBinding.swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * 点击事件
     */
    private void initClick() {
        dataBinding.llMineSetting.setOnClickListener(view -> UserInfoUI.start(getActivity()));
        dataBinding.rlMineMessage.setOnClickListener(view -> MessageUI.start(getActivity()));
        dataBinding.llMineDevice.setOnClickListener(view -> DeviceUI.start(getActivity()));
        // Returning false leaves the long press unconsumed.
        dataBinding.ivMineInviteCode.setOnLongClickListener(view -> {
            savePhoto(bitmap);
            return false;
        });
        dataBinding.tvMineShare.setOnClickListener(view -> ShareUI.start(getActivity()));
        dataBinding.clMinePaymentInfo.setOnClickListener(view -> PaymentInfoUI.start(getActivity()));
        dataBinding.clMineAccount.setOnClickListener(view -> AccountUI.start(getActivity()));
        dataBinding.clMineCertificateInfo.setOnClickListener(view -> CertificateInfoUI.start(getActivity()));
        dataBinding.clMineMerchantLogout.setOnClickListener(view -> MerchantLogoutUI.start(getActivity()));
    }

    /**
     * finish Refresh
     */
    private void finishRefresh() {
        // Both null checks let this run from late callbacks when the binding or the layout is not
        // set.
        if (dataBinding != null) {
            if (dataBinding.swipeRefreshLayout != null) {
                dataBinding.swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Offline: toast and stop the spinner here, since no response will arrive to stop it.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getResources().getString(R.string.no_wifi));
            finishRefresh();
            return;
        }
        // The logged-in userId is sent as the merchantId; getMerchantInfo has no connectivity
        // check of its own, so the one above is its only guard.
        viewModel.getMerchantInfo(MMKVDataManager.getInstance().getUserInfo().userId);
    }

    /**
     * 回调
     */
    private void addObserver() {

        viewModel.mMerchantInfoLiveData.observe(this, merchantInfoBeanBaseBean -> {
            // With null data nothing is cached or shown, but the spinner is still stopped below.
            if (merchantInfoBeanBaseBean.data != null) {
                // 记录商家信息
                MMKVDataManager.getInstance().saveMerchantInfo(merchantInfoBeanBaseBean.data);
                // 显示邀请码
                dataBinding.tvMineInviteCode.setText("邀请码 " + merchantInfoBeanBaseBean.data.invitationCode);
                // 显示二维码
                Glide.with(getActivity())
                        .load(merchantInfoBeanBaseBean.data.invitationQrCode)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                // The drawable is shown while a bitmap copy is kept for the
                                // long-press save.
                                bitmap = ImageUtil.getBitmapFormDrawable(getActivity(), resource);
                                dataBinding.ivMineInviteCode.setImageDrawable(resource);
                            }
                        });
            }
            finishRefresh();
        });

        viewModel.mMessageLiveData.observe(this, messageResponseBaseBean -> {
            if (messageResponseBaseBean.data != null) {
                // Badge rule: a count of 150 shows "99+", 7 shows "7", and 0 or less hides it;
                // null data leaves the badge as it was.
                if (messageResponseBaseBean.data.count > 99) {
                    dataBinding.tvMineMessageNumber.setVisibility(View.VISIBLE);
                    dataBinding.tvMineMessageNumber.setText("99+");
                } else if (messageResponseBaseBean.data.count > 0) {
                    dataBinding.tvMineMessageNumber.setVisibility(View.VISIBLE);
                    dataBinding.tvMineMessageNumber.setText("" + messageResponseBaseBean.data.count);
                } else {
                    dataBinding.tvMineMessageNumber.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * save photo
     */
    private void savePhoto(Bitmap bitmap) {
        // Storage permission is requested at runtime; on grant, ImageUtil writes the bitmap to a
        // file, and the bitmap is also inserted into MediaStore under the title "inviteCode".
        AndPermission.with(MineBFT.this)
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(permissions -> {
                    if (bitmap != null) {
                        String imageName = ImageUtil.getPhotoName();
                        ImageUtil.saveBitmap(imageName, bitmap, 50);
                        ImageUtil.compressImage(imageName);
                        MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, "inviteCode", "inviteCode");
                        // notify the gallery
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            // From KitKat on, only the saved file is scanned; older releases
                            // broadcast MEDIA_MOUNTED for the whole external storage root.
                            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imageName))));
                        } else {
                            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                        }
                        ToastUtils.showShort("保存成功");
                    } else {
                        ToastUtils.showShort("保存失败");
                    }
                })
                .onDenied(permissions -> ToastUtils.showShort("获取权限失败"))
                .start();
    }

    /**
     * 设置状态栏高度
     */
    private void setTop() {
        // The spacer's height is set to the status bar height; the cast requires vTop's layout
        // params to be MarginLayoutParams.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dataBinding.vTop.getLayoutParams();
        layoutParams.height = getStatusHeight();
        dataBinding.vTop.setLayoutParams(layoutParams);
    }

    /**
     * 获取系统的状态栏高度
     */
    public int getStatusHeight() {
        // Reads the internal status_bar_height dimen id through reflection and converts it to
        // pixels; any exception leaves 0, so the spacer collapses to no height.
        int statusHeight = 0;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

}
