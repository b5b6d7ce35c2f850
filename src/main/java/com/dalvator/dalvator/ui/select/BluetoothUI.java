/*
 * Lets the user pick a Bluetooth card reader and passes it on to CertificateInfoUI. On setup it
 * lists up to five bonded devices, unbonds any beyond those, and starts a discovery 500 ms later.
 * The broadcast receiver appends newly found unbonded devices whose names start with "SR" to
 * mData, the same list the RecyclerView adapter shows. Each entry is the device name, a newline
 * and the MAC address, and tapping one splits it back apart and starts CertificateInfoUI with the
 * operate type given to start(). The switch turns the adapter on and off, and onResume syncs the
 * switch to the adapter's real state.
 */
package com.dalvator.dalvator.ui.select;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.adapter.SelectDeviceAdapter;
import com.dalvator.dalvator.databinding.ActivitySelectBluetoothBinding;
import com.zensavo.framework.base.BaseNoModelUI;
import com.zensavo.framework.view.SwitchButton;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;

public class BluetoothUI extends BaseNoModelUI<ActivitySelectBluetoothBinding> {

    /**
     * Set in initData and null on devices without Bluetooth, so doDiscovery and onDestroy check it
     * before use.
     */
    private BluetoothAdapter mBtAdapter;
    private SelectDeviceAdapter selectDeviceAdapter;
    /**
     * Display strings shared by selectDeviceAdapter and mReceiver; the adapter holds this same
     * list, so every change is followed by notifyDataSetChanged.
     */
    private ArrayList<String> mData;
    private String operateType;

    /**
     * The operate type goes under the "opereteType" extra, and the item click later reads it back
     * and forwards it unchanged; when called from an Activity, no transition animation is shown.
     */
    public static void start(Context context, String operateType) {
        context.startActivity(new Intent(context, BluetoothUI.class).putExtra("opereteType", operateType));
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
    }

    @Override
    protected void initView() {
        initToolBar(dataBinding.toolbar,true,"连接蓝牙设备");
        // Toggling calls enable() or disable() directly on the default adapter and does nothing
        // when the device has no Bluetooth.
        dataBinding.sbBluetooth.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter != null) {
                    if (isChecked) {
                        bluetoothAdapter.enable();
                    } else {
                        bluetoothAdapter.disable();
                    }
                }
            }
        });
        dataBinding.tvBluetoothScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doDiscovery();
            }
        });
        // initData and mReceiver write into mData and selectDeviceAdapter, which are only created
        // here.
        initAdapter();
    }

    @Override
    protected void initData() {
        // Both actions go to the same mReceiver, registered before the null adapter check so the
        // single unregister in onDestroy always has a matching registration.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        this.registerReceiver(mReceiver, filter);
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.registerReceiver(this.mReceiver, filter);

        // getDefaultAdapter() returns null on devices without Bluetooth, and this path then stops
        // before getBondedDevices().
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBtAdapter == null) {
            return;
        }
        Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
        if (pairedDevices.size() > 0) {
            int i = 0;
            // Bonded devices are taken in set iteration order: with seven bonded, i 0 to 4 are
            // listed and the devices at i 5 and 6 are unbonded.
            for (BluetoothDevice device : pairedDevices) {
                if (i < 5) {
                    mData.add(device.getName() + "\n" + device.getAddress());
                } else {
                    unpairDevice(device.getAddress());
                }
                i++;
            }
            selectDeviceAdapter.notifyDataSetChanged();
        }
        // The delayed post runs on the main thread, so the first scan begins half a second after
        // the bonded list is shown.
        dataBinding.sbBluetooth.postDelayed(new Runnable() {
            @Override
            public void run() {
                doDiscovery();
            }
        }, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            // Re-reads isEnabled() each time the screen returns, so the switch reflects Bluetooth
            // turned on or off while away.
            dataBinding.sbBluetooth.setChecked( bluetoothAdapter.isEnabled());
        }
    }

    private void initAdapter() {
        mData = new ArrayList<>();
        dataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        selectDeviceAdapter = new SelectDeviceAdapter(mData);
        dataBinding.recyclerView.setAdapter(selectDeviceAdapter);
        selectDeviceAdapter.setOnItemClickListener((adapter, view, position) -> {
            String address = selectDeviceAdapter.getItem(position);
            // entries shorter than a MAC address (e.g. the "no device" placeholder) cannot be connected
            if (address.length() < 17) {
                ToastUtils.showShort("连接蓝牙出错");
                return;
            }
            // For "SR01\nAA:BB:CC:DD:EE:FF" the last 17 characters give the MAC and name becomes
            // "SR01\n" with the newline kept; only if the MAC matches six colon-separated hex
            // pairs does the next screen start and this one finish.
            String address2 = address.substring(address.length() - 17);
            String name = address.substring(0, address.length() - 17);
            if (address2.matches("([0-9a-fA-F][0-9a-fA-F]:){5}([0-9a-fA-F][0-9a-fA-F])")) {
                CertificateInfoUI.start(this,getIntent().getStringExtra("opereteType"), address2, name);
                finish();
            } else {
                ToastUtils.showShort("连接蓝牙出错");
            }
        });
    }

    /**
     * BluetoothDevice has no public unbond call, so the hidden removeBond method is called by
     * reflection; any exception, including a missing method, is ignored so the loop in initData
     * carries on.
     */
    private void unpairDevice(String blueaddress) {
        try {
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(blueaddress);
            Method m = device.getClass()
                    .getMethod("removeBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
        }
    }

    /**
     * A scan already running is cancelled first so startDiscovery begins a fresh one; the scanning
     * title stays until ACTION_DISCOVERY_FINISHED resets it.
     */
    private void doDiscovery() {
        if (mBtAdapter == null) {
            return;
        }
        setProgressBarIndeterminateVisibility(true);
        dataBinding.title.setText("正在扫描设备..");
        if (mBtAdapter.isDiscovering()) {
            mBtAdapter.cancelDiscovery();
        }
        mBtAdapter.startDiscovery();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBtAdapter != null) {
            // Discovery is adapter-wide, so it is cancelled here or it would keep running after
            // the screen is gone.
            mBtAdapter.cancelDiscovery();
        }
        this.unregisterReceiver(mReceiver);
    }

    /**
     * 利用广播封装的接收器，接收搜索信息
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Bonded devices are skipped because initData has already listed or unbonded them.
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    if (device != null && device.getName() != null && !device.getName().equals("")) {
                        // The placeholder entry is dropped as soon as any named device is found,
                        // even one without the "SR" prefix.
                        if (mData.remove("无可用设备")) {
                            selectDeviceAdapter.notifyDataSetChanged();
                        }
                        if (device.getName().startsWith("SR")) {
                            // Duplicates are detected on the whole "name\naddress" string, so a
                            // device reported twice in one scan is listed once.
                            if (!mData.contains(device.getName() + "\n"
                                    + device.getAddress())) {
                                mData.add(device.getName() + "\n"
                                        + device.getAddress());
                                selectDeviceAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                // When discovery is finished, change the Activity title
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // The placeholder is added only when the list is completely empty, so any bonded
                // entry suppresses it.
                if (mData.size() == 0) {
                    mData.add("无可用设备");
                    selectDeviceAdapter.notifyDataSetChanged();
                }
                setProgressBarIndeterminateVisibility(false);
                dataBinding.title.setText("连接蓝牙设备");
            }
        }
    };

    @Override
    protected int onCreate() {
        return R.layout.activity_select_bluetooth;
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }
}
