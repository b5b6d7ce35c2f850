/*
 * Reads a SIM card's ICCID through a Bluetooth card reader, shows the order's IMSI, and submits
 * the write-card request for the order stored in MMKV. After the user confirms the opening hint
 * dialog, readSimCard posts a message to MyHandler, which retries reader registration on a timer
 * and then runs readICCIDTask in the background. The submit button needs both ICCID and IMSI text.
 * The view model's LiveData results then chain in order: write-card apply, then card activation,
 * then WriteSIMUI. Back or toolbar navigation cancels the order after confirmation, and
 * onStop/onRestart pause and resume a queued connection retry.
 */
package com.dalvator.dalvator.ui.select;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.MyApplication;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.OrderBean;
import com.dalvator.dalvator.bean.WriteCardBean;
import com.dalvator.dalvator.databinding.ActivitySelectWriteCardBinding;
import com.dalvator.dalvator.dialog.ConfirmDialog;
import com.dalvator.dalvator.dialog.HintDialog;
import com.dalvator.dalvator.dialog.HintDialog2;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.merchant_b.order.OrderUI;
import com.dalvator.dalvator.utils.GuidUtils;
import com.dalvator.dalvator.utils.NumberUtils;
import com.dalvator.dalvator.weight.NoFastClickListener;
import com.zensavo.framework.base.BaseUI;
import com.zensavo.framework.rxbus.RxBus;

import sunrise.api.CommonUtil;
import sunrise.bluetooth.SRBluetoothCardReader;

public class WriteCardUI extends BaseUI<WriteCardViewModel, ActivitySelectWriteCardBinding> {


    /**
     * Static, and replaced on every initView. The reader is built with this handler, so the
     * reader's own result codes arrive in MyHandler alongside the connection messages.
     */
    public static Handler uiHandler;
    /**
     * Set by the apply observer and passed to WriteSIMUI by the activation observer, so it is only
     * filled once apply has finished.
     */
    private WriteCardBean writeCardBean;
    private ProgressDialog processDia;
    /**
     * Message codes for MyHandler: 0X32 starts an ID card read, and 0X41A runs one connection
     * attempt.
     */
    private static final int REGISTER_BLUETOOTH = 0X32;
    private static final int REREGISTER_BLUETOOTH = 0X41A;
    /**
     * Replaced with a fresh instance after each failed registration.
     */
    private SRBluetoothCardReader mBlueReaderHelper;
    /**
     * Loaded in initData; every request, including cancel, is keyed by its orderNo.
     */
    OrderBean orderBean;

    /**
     * The no-animation transition is applied only when the context is an Activity.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, WriteCardUI.class);
        context.startActivity(starter);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
        }
    }

    @Override
    protected WriteCardViewModel initViewModel() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(WriteCardViewModel.class);
    }

    @Override
    protected void showError(Object msg) {
        // msg is cast to String, so any other type would throw here.
        ToastUtils.showShort((String) msg);
    }

    @Override
    protected void initView() {
        // Created before the reader below, because the reader is constructed with this handler.
        uiHandler = new MyHandler(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initToolBar(dataBinding.toolbar, true, "写卡");

        processDia = new ProgressDialog(context);
        processDia.setCanceledOnTouchOutside(false);
        processDia.setCancelable(false);
        processDia.setIndeterminate(true);
        processDia.setMessage("加载中...");

        initClick();
        addObserver();

        mBlueReaderHelper = new SRBluetoothCardReader(uiHandler, this);

        // Reading does not start until the user confirms this hint dialog.
        HintDialog.createLoadingDialog(WriteCardUI.this, "2", view -> {
            readSimCard();
        });
    }


    @Override
    protected void initData() {
        orderBean = MMKVDataManager.getInstance().getProduct();
        String number = NumberUtils.setNumber(orderBean.number);
        dataBinding.tvSelectNumber.setText(NumberUtils.setNumberColor(number));
        dataBinding.tvOrderInfoOrderNo.setText("订单号：" + orderBean.orderNo);
        dataBinding.tvOrderInfoTime.setText("生成时间：" + orderBean.operatorTime);

        // The result reaches tvWriteCardImsi through the observer, and submit later reads it back
        // from that view.
        viewModel.getIMSI(orderBean.orderNo);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Cancellation is sent only after confirmation; the cancel observer then opens OrderUI
            // and closes this screen.
            ConfirmDialog.createLoadingDialog(WriteCardUI.this, view -> {
                viewModel.writeCardCancel(orderBean.orderNo);
            });
        }
        return false;
    }

    /**
     * Connection attempt counter, reset by readSimCard and raised twice per attempt in MyHandler.
     */
    private int count = 0;

    private void initClick() {
        dataBinding.toolbar.setNavigationOnClickListener(view -> {
            ConfirmDialog.createLoadingDialog(WriteCardUI.this, view1 -> {
                viewModel.writeCardCancel(orderBean.orderNo);
            });
        });

        // Re-enables the submit button, which submit greys out and disables, and then starts a
        // fresh read.
        dataBinding.llWriteCardAgain.setOnClickListener(view -> {
            dataBinding.tvWriteCardSubmit.setBackgroundResource(R.drawable.sp_bg_red_gradient_cor5);
            dataBinding.tvWriteCardSubmit.setClickable(true);
            dataBinding.tvWriteCardSubmit.setText("提交开卡申请");

            readSimCard();
        });

        dataBinding.tvWriteCardSubmit.setOnClickListener(new NoFastClickListener() {
            @Override
            public void noFastClick(View v) {
                // The views hold the state here: an empty ICCID only asks the user to read again.
                if (TextUtils.isEmpty(getICCID())) {
                    ToastUtils.showShort("重新读取");
                    return;
                }

                if (TextUtils.isEmpty(getIMSI())) {
                    // With no IMSI yet, it is requested again and the user must tap submit once
                    // more after it arrives.
                    viewModel.getIMSI(orderBean.orderNo);
                    return;
                }

                // Disabled before the request so a second apply cannot start until the retry
                // button re-enables it.
                dataBinding.tvWriteCardSubmit.setBackgroundResource(R.drawable.sp_bg_gray_time_cor5);
                dataBinding.tvWriteCardSubmit.setClickable(false);
                dataBinding.tvWriteCardSubmit.setText("提交开卡申请中，请稍后");
                viewModel.writeCardApply(orderBean.orderNo, getICCID());
            }
        });
    }


    private void addObserver() {
        //获取imsi
        viewModel.mIMSILiveData.observe(this, getIMSIBeanLoadingUiBean -> {
            dataBinding.tvWriteCardImsi.setText(getIMSIBeanLoadingUiBean.data.imsi);
        });
        //写卡申请
        viewModel.mWriteCardApplyLiveData.observe(this, writeCardBeanLoadingUiBean -> {
            // Stored before activation because the activation observer hands it to WriteSIMUI.
            // Activation uses the ID card number, name and address saved in MMKV.
            writeCardBean = writeCardBeanLoadingUiBean.data;
            runOnUiThread(() -> {
                viewModel.cardActivateComplete(orderBean.orderNo, MMKVDataManager.getInstance().getIdcardNo(),
                        MMKVDataManager.getInstance().getIdcardName(), MMKVDataManager.getInstance().getIdcardAddress());
            });
        });
        //激活卡
        viewModel.mCardActivateCompleteLiveData.observe(this, completeBeanLoadingUiBean -> {
            WriteSIMUI.start(this, writeCardBean);
            finish();
        });

        // Any error leads, after the dialog is confirmed, to an "ORDER_DATE" event with true on
        // RxBus and then closes the screen.
        viewModel.mErrorLiveData.observe(this, s -> {
            HintDialog2.createLoadingDialog(WriteCardUI.this, s, view -> {
                RxBus.getInstance().post("ORDER_DATE", true);
                finish();
            });
        });

        viewModel.mWriteCardCancelLiveData.observe(this, statusBeanLoadingUiBean -> {
            ToastUtils.showShort(statusBeanLoadingUiBean.data.stateMsg);
            OrderUI.start(this);
            finish();
        });
    }


    /**
     * Both getters trim the view text, so text made only of whitespace counts as empty.
     */
    private String getIMSI() {
        return dataBinding.tvWriteCardImsi.getText().toString().trim();
    }

    private String getICCID() {
        return dataBinding.tvWriteCardIccid.getText().toString().trim();
    }

    /**
     * The message is set only when the dialog is not already showing; while it is shown, new text
     * is ignored.
     */
    private void showLoadingDialog(String text) {
        if (!processDia.isShowing()) {
            processDia.setMessage(text);
            processDia.show();
        }
    }

    private void cancelLoadingDialog() {
        if (processDia.isShowing()) {
            processDia.cancel();
        }
    }

    /**
     * Resetting count gives each user-started read the full attempt budget; scrolling down brings
     * the ICCID fields into view.
     */
    private void readSimCard() {
        count = 0;
        dataBinding.nestedScrollView.fullScroll(View.FOCUS_DOWN);
        uiHandler.sendEmptyMessage(REREGISTER_BLUETOOTH);
    }

    boolean isRegisterBT = false;
    /**
     * Records in onStop whether a connection retry was queued, so onRestart can resume it.
     */
    private boolean retryPending = false;

    class MyHandler extends Handler {
        private WriteCardUI activity;

        MyHandler(WriteCardUI activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REREGISTER_BLUETOOTH:
                    // count goes up twice per attempt, once in the test and once here, so the
                    // limit of 20 allows 10 attempts; attempt holds the post-test value, so
                    // attempt/2+1 shows 1, 2, 3 and so on.
                    if (count++ < 20) {
                        int attempt = count++;
                        showLoadingDialog("正在第" + (attempt / 2 + 1) + "次链接蓝牙，请确认读卡器是否开启");
                        // Registers with the device address kept in MyApplication. On failure the
                        // next attempt runs 5000 ms later, so the tenth attempt starts about 45 s
                        // after the first. When the test at 20 then fails, the user gets the
                        // failure toast.
                        Boolean result = mBlueReaderHelper.registerBlueCard(MyApplication.getInstance().getsAddress());
                        if (!result) {
                            mBlueReaderHelper.unRegisterBlueCard();
                            mBlueReaderHelper = new SRBluetoothCardReader(uiHandler, WriteCardUI.this);
                            uiHandler.sendEmptyMessageDelayed(REREGISTER_BLUETOOTH, 5000);
                        } else {
                            cancelLoadingDialog();
                            // Registration succeeded, so the loading dialog closes and the ICCID
                            // read starts.
                            readICCIDTask();
                        }
                    } else {
                        cancelLoadingDialog();
                        Toast.makeText(context, "蓝牙连接失败", Toast.LENGTH_LONG).show();
                    }
                    break;
                // 0 is the reader's success message; every other unhandled code is treated as an error
                case 0:
                    handleReturnSuccessMsg(msg);
                    break;
                // A new busiSerial is generated and set into CommonUtil before readIDCardByJson
                // runs on a separate thread; the result comes back to this handler as a message.
                case REGISTER_BLUETOOTH:
                    if (isRegisterBT) {
                        processDia.setMessage("请插入卡...");
                        new Thread() {
                            public void run() {
                                GuidUtils.getInstance().newRandom();
                                String busiSrial = GuidUtils.getInstance().getCurrentId();
                                CommonUtil.getInstance().setBusiSerial(busiSrial);
                                mBlueReaderHelper.readIDCardByJson();
                            }
                        }.start();
                    } else {
                        Toast.makeText(context, "请确认蓝牙设备已连接", Toast.LENGTH_LONG).show();
                        cancelLoadingDialog();
                    }
                    break;
                default:
                    handleReturnErrorMsg(msg);
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        // Leaving the screen unregisters the reader and clears CommonUtil, so a connection does
        // not stay open while the screen is hidden. A queued connection retry is held until restart.
        retryPending = uiHandler.hasMessages(REREGISTER_BLUETOOTH);
        // Dropping the queued retry stops attempts from running while the screen is hidden.
        uiHandler.removeMessages(REREGISTER_BLUETOOTH);
        if (mBlueReaderHelper != null) {

            mBlueReaderHelper.unRegisterBlueCard();

        }

        CommonUtil.clear();

        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // count is not reset, so a resumed retry continues the same attempt budget.
        if (retryPending) {
            retryPending = false;
            uiHandler.sendEmptyMessage(REREGISTER_BLUETOOTH);
        }
    }


    protected void readICCIDTask() {

        // A separate dialog from processDia; it ignores outside touches, and it is dismissed when
        // the read completes.
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("开始读卡......");
        dialog.show();

        new AsyncTask<Object, Object, String>() {
            @Override
            protected String doInBackground(Object... objects) {
                // Registers again on the background thread before reading; a failed registration
                // is reported as "-1".
                Boolean result = mBlueReaderHelper.registerBlueCard(MyApplication.getInstance().getsAddress());
                if (result) {
                    return mBlueReaderHelper.readICCID();
                } else {
                    return "-1";
                }
            }

            @Override
            protected void onPostExecute(String s) {
                dialog.dismiss();
                super.onPostExecute(s);
                // "-1" or "-2" count as failure and clear both ICCID views. For example, "-1"
                // leaves tvWriteCardIccid empty, so submit asks for a re-read; any other string
                // fills both views.
                boolean failed = "-2".equals(s) || "-1".equals(s);
                dataBinding.tvWriteCardIccid.setText(failed ? "" : s);
                dataBinding.tvWriteCardIccidNumber.setText(!failed ? s : "");
                if (failed) {
                    ToastUtils.showShort("读卡失败");
                } else {
                    ToastUtils.showShort("读卡成功");
                }
            }
        }.execute();
    }


    /**
     * The success and error handlers ignore the message contents: each only closes the loading
     * dialog and shows a toast.
     */
    private void handleReturnSuccessMsg(Message msg) {
        cancelLoadingDialog();
        ToastUtils.showShort("读卡成功");
    }

    private void handleReturnErrorMsg(Message msg) {
        cancelLoadingDialog();
        ToastUtils.showShort("读卡失败");
    }


    @Override
    protected int onCreate() {
        // Layout used by BaseUI to build this screen.
        return R.layout.activity_select_write_card;
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }


}
