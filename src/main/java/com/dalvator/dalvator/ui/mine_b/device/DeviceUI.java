/*
 * Lets a merchant view or bind a device by its serial number. initData asks DeviceViewModel for
 * the device of the stored user id, and the observer either leaves the serial field editable with
 * scan and bind controls, or shows the bound serial read-only. A scan started from either scan
 * control comes back as a "SCAN_RESULT" event from mRxManager and fills the field. Pressing bind
 * sends the trimmed field text; once the bind succeeds, the result message is shown and the screen
 * closes.
 */
package com.dalvator.dalvator.ui.mine_b.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.databinding.ActivityMineDeviceBinding;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.scan.ScanUI;
import com.zensavo.framework.base.BaseUI;

public class DeviceUI extends BaseUI<DeviceViewModel, ActivityMineDeviceBinding> {

    public static void start(Context context) {
        Intent intent = new Intent(context, DeviceUI.class);
        context.startActivity(intent);
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
    }

    @Override
    protected DeviceViewModel initViewModel() {
        return ViewModelProvider.
                AndroidViewModelFactory.getInstance(getApplication()).create(DeviceViewModel.class);
    }

    @Override
    protected void showError(Object errorMsg) {
        ToastUtils.showShort((String) errorMsg);
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_mine_device;
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    @Override
    protected void initView() {
        initToolBar(dataBinding.toolbar, true, "我的设备");
        initClick();
        addObserver();
        initRxBus();
    }

    @Override
    protected void initData() {
        viewModel.device(MMKVDataManager.getInstance().getUserInfo().userId);
    }

    /**
     * 接收通知
     */
    private void initRxBus() {
        // Only String payloads are handled; any other payload type is ignored silently.
        mRxManager.on("SCAN_RESULT", o -> {
            if (o instanceof String) {
                String scanResult = (String) o;
                // Results shorter than 14 characters are rejected. For example, a 13-character
                // code only shows a toast and leaves the field as it was, while a 14-character
                // code replaces the field's text.
                if (scanResult.length() >= 14) {
                    dataBinding.etDeviceSerialNumber.setText(scanResult);
                } else {
                    ToastUtils.showShort("请重新扫描或输入设备序列号");
                }
            }
        });
    }

    private void initClick() {
        dataBinding.ivDeviceScan.setOnClickListener(v -> ScanUI.start(this, "1"));
        dataBinding.llDeviceOperate.setOnClickListener(v -> ScanUI.start(this, "1"));
        // The user id and the serial number are read when the button is tapped, so any edit made
        // after scanning is what gets sent.
        dataBinding.tvDeviceBind.setOnClickListener(v -> viewModel.deviceBind(MMKVDataManager.getInstance().getUserInfo().userId, getDeviceSerialNumber()));
    }

    private void addObserver() {
        viewModel.mDeviceLiveData.observe(this, deviceBeanBaseBean -> {
            if (deviceBeanBaseBean.data != null) {
                // stateCode 1 is checked first and puts the screen in entry mode. If it is not 1
                // and equipmentState is 0, the screen shows the bound serial. Any other
                // combination leaves the views as they are.
                if (deviceBeanBaseBean.data.stateCode == 1) {
                    dataBinding.etDeviceSerialNumber.setInputType(InputType.TYPE_CLASS_TEXT);
                    dataBinding.llDeviceOperate.setVisibility(View.VISIBLE);
                    dataBinding.tvDeviceBind.setVisibility(View.VISIBLE);
                    dataBinding.tvDeviceDes.setText("输入设备序列号");
                } else if (deviceBeanBaseBean.data.equipmentState == 0) {
                    // TYPE_NULL suppresses the soft keyboard, so the bound serial cannot be typed
                    // over, and the scan and bind controls are hidden as well.
                    dataBinding.etDeviceSerialNumber.setInputType(InputType.TYPE_NULL);
                    dataBinding.llDeviceOperate.setVisibility(View.GONE);
                    dataBinding.tvDeviceBind.setVisibility(View.GONE);
                    dataBinding.etDeviceSerialNumber.setText(deviceBeanBaseBean.data.serialNumber);
                    dataBinding.tvDeviceDes.setText("设备序列号");
                }
            }
        });
        viewModel.mDeviceBindLiveData.observe(this, deviceBeanBaseBean -> {
            // The view model posts here only when data is present and stateCode is 0, so
            // data.stateMsg can be read without a null check.
            ToastUtils.showShort(deviceBeanBaseBean.data.stateMsg);
            finish();
        });
    }

    private String getDeviceSerialNumber() {
        // The value is trimmed, so input made only of spaces reaches deviceBind as an empty string
        // and is rejected there.
        return dataBinding.etDeviceSerialNumber.getText().toString().trim();
    }
}
