/*
 * Runs a camera scanner and handles each decoded result according to the operation type passed in
 * the start intent. Type 0 sends the scan to ScanViewModel. When its card info comes back, the
 * product is saved and, after storage permission, the Bluetooth screen opens. Type 1 broadcasts
 * the raw text on RxBus under SCAN_RESULT and closes, and type 2 parses an invitation and offers
 * to open the partner screen. The camera starts only once camera permission is granted, and it is
 * stopped on each successful scan and in onStop.
 */
package com.dalvator.dalvator.ui.scan;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import androidx.lifecycle.ViewModelProvider;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.InviteBean;
import com.dalvator.dalvator.databinding.ActivityScanBinding;
import com.dalvator.dalvator.dialog.HintDialog;
import com.dalvator.dalvator.dialog.InviteDialog;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.merchant_c.partner.PartnerUI;
import com.dalvator.dalvator.ui.select.BluetoothUI;
import com.zensavo.framework.base.BaseUI;
import com.zensavo.framework.rxbus.RxBus;
import com.yanzhenjie.permission.AndPermission;

public class ScanUI extends BaseUI<ScanViewModel, ActivityScanBinding> implements QRCodeView.Delegate {

    private String operateType; //0 写入卡 1站点扫码 2邀请合伙人

    /**
     * The extra key is spelled opereteType here and in initView, and both must change together;
     * otherwise operateType stays null and no scan branch runs.
     */
    public static void start(Context context, String type) {
        Intent starter = new Intent(context, ScanUI.class).putExtra("opereteType", type);
        context.startActivity(starter);
    }

    @Override
    protected ScanViewModel initViewModel() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(ScanViewModel.class);
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_scan;
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    @Override
    protected void showError(Object errorMsg) {
        ToastUtils.showShort((String) errorMsg);
    }

    @Override
    protected void initView() {
        initToolBar(dataBinding.toolbar, true, "");

        Intent intent = getIntent();
        if (intent != null) {
            operateType = intent.getStringExtra("opereteType");
        }
        initQRCodeView();
        addObserver();
    }

    private void initQRCodeView() {
        // Permission is requested each time the screen is created. The camera starts only in
        // onGranted, while the delegate below is set whatever the outcome.
        AndPermission.with(getActivity())
                .runtime()
                .permission("android.permission.CAMERA")
                .onGranted(data -> {
                    dataBinding.zXingView.startCamera();
                    dataBinding.zXingView.startSpotAndShowRect();
                    // Types 0 and 2 scan QR codes and type 1 scans barcodes; any other value
                    // leaves the view's default style.
                    if ("0".equals(operateType) || "2".equals(operateType)) {
                        dataBinding.zXingView.changeToScanQRCodeStyle();
                    } else if ("1".equals(operateType)) {
                        dataBinding.zXingView.changeToScanBarcodeStyle();
                    }

                })
                .onDenied(data -> {
                    ToastUtils.showShort("获取权限失败");
                }).start();

        dataBinding.zXingView.setDelegate(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onStop() {
        // Scanning stops before the camera, in reverse order of startup; onRestart brings both
        // back when the screen returns.
        dataBinding.zXingView.stopSpotAndHiddenRect();
        dataBinding.zXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // This restarts scanning even when a successful scan had stopped the camera, so coming
        // back to this screen lets the user scan again.
        dataBinding.zXingView.startCamera();
        dataBinding.zXingView.startSpotAndShowRect();
    }

    @Override
    protected void onDestroy() {
        // Releases the scanner view before the activity is torn down.
        dataBinding.zXingView.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A short 200 ms buzz confirms a decode.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        // Stopping here prevents repeated callbacks for the same code. Only types 1 and 2 then
        // close the screen; type 0 stays open to wait for the server reply.
        dataBinding.zXingView.stopSpotAndHiddenRect();
        dataBinding.zXingView.stopCamera();
        if ("0".equals(operateType)) {
            viewModel.writeCardInfo(result, MMKVDataManager.getInstance().getUserInfo().userId);
        } else if ("1".equals(operateType)) {
            RxBus.getInstance().post("SCAN_RESULT", result);
            finish();
        } else if ("2".equals(operateType)) {
            InviteBean parsed;
            // A result that is not valid InviteBean JSON yields null, and then nothing happens: no
            // dialog, no finish, and the camera stays stopped.
            try {
                parsed = JSON.parseObject(result, InviteBean.class);
            } catch (JSONException e) {
                parsed = null;
            }
            final InviteBean inviteBean = parsed;
            if (inviteBean != null) {
                InviteDialog.createLoadingDialog(this, inviteBean, v -> {
                    // Cancel just closes the screen; confirm opens PartnerUI with "1" and the
                    // scanned invitation code, then closes.
                    if (v.getId() == R.id.tv_cancel) {
                        finish();
                    } else if (v.getId() == R.id.tv_confirm) {
                        PartnerUI.start(ScanUI.this, "1", inviteBean.invitationCode);
                        finish();
                    }
                });
            }
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // The flashlight is only ever switched on here; it is never switched off when the scene
        // brightens.
        if (isDark) {
            dataBinding.zXingView.openFlashlight();
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // A failure to open the camera is reported with the same text as a denied permission.
        ToastUtils.showShort("获取权限失败");
    }

    private void addObserver() {
        // This fires only for replies that passed both success checks in ScanViewModel, so data is
        // non-null here.
        viewModel.mWriteCardInfoLiveData.observe(this, orderBeanBaseBean -> {
            MMKVDataManager.getInstance().saveProduct(orderBeanBaseBean.data);
            // Storage permission is requested only after the user taps the hint dialog; if it is
            // denied, the screen stays open.
            HintDialog.createLoadingDialog(this, "1", (v) -> {
                AndPermission.with(this).runtime()
                        .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                        .onGranted(data1 -> {
                            BluetoothUI.start(this, "0");
                            finish();
                        })
                        .onDenied(data -> ToastUtils.showShort("获取权限失败"))
                        .start();
            });
        });
    }
}
