/*
 * Screen that writes an order's IMSI and SMS-centre number onto a SIM card through a Bluetooth
 * card reader, then reports the outcome to the server. The order arrives as a serialized
 * WriteCardBean extra, and initData copies its fields into text views; the write later reads the
 * IMSI and SMS-centre back from those views. Tapping submit asks the view model to start the
 * write, and its LiveData reply drives reader registration, the card write, and then a submit or a
 * refund call. Back and toolbar navigation go through a confirm dialog that cancels the order.
 * Reader callbacks arrive on the static uiHandler.
 */
package com.dalvator.dalvator.ui.select;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.MyApplication;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.WriteCardBean;
import com.dalvator.dalvator.databinding.ActivitySelectWriteCardBinding;
import com.dalvator.dalvator.dialog.ConfirmDialog;
import com.dalvator.dalvator.dialog.HintDialog2;
import com.dalvator.dalvator.ui.merchant_b.order.OrderUI;
import com.dalvator.dalvator.utils.GuidUtils;
import com.dalvator.dalvator.utils.NumberUtils;
import com.dalvator.dalvator.weight.NoFastClickListener;
import com.zensavo.framework.base.BaseUI;

import sunrise.api.CommonUtil;
import sunrise.bluetooth.SRBluetoothCardReader;

public class WriteSIMUI extends BaseUI<WriteCardViewModel, ActivitySelectWriteCardBinding> {

    /**
     * Order being written; it is set from the launch intent in initData, and its orderNo is passed
     * to every server call made here.
     */
    private WriteCardBean writeCardBean;

    /**
     * Bluetooth reader that reports to uiHandler; it is replaced with a fresh instance when
     * registration fails during a write.
     */
    private SRBluetoothCardReader mBlueReaderHelper;
    /**
     * Static, so it is shared by all instances and overwritten each time initView runs; a reader
     * receives whichever handler is current when it is built.
     */
    public static Handler uiHandler;
    /**
     * Modal progress dialog shown while the card is written; it cannot be dismissed by touch or by
     * back.
     */
    private ProgressDialog processDia;
    /**
     * Message code that MyHandler treats as a Bluetooth registration event; code 0 is success and
     * any other code is an error.
     */
    private static final int REGISTER_BLUETOOTH = 50;
    /**
     * 蓝牙标记
     */
    boolean isRegisterBT = false;

    /**
     * Launches the screen with the order under the key that initData reads back. initData
     * dereferences writeCardBean without a null check, so this is the required entry point. The
     * transition override needs an Activity, so it is skipped for other contexts.
     */
    public static void start(Context context, WriteCardBean writeCardBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("writeCardBean", writeCardBean);
        Intent intent = new Intent(context, WriteSIMUI.class)
                .putExtras(bundle);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
        }
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_select_write_card;
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    @Override
    protected WriteCardViewModel initViewModel() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(WriteCardViewModel.class);
    }

    @Override
    protected void showError(Object errorMsg) {
        ToastUtils.showShort((String) errorMsg);
    }

    @Override
    protected void initView() {
        // The handler must exist before the reader is built further down, because the reader is
        // handed this reference.
        uiHandler = new MyHandler(this);
        // 设置读卡SDK的凭证
        CommonUtil.getInstance().setPassword("YOUR_PASSWORD");
        CommonUtil.getInstance().setAppKey("YOUR_APP_KEY");
        CommonUtil.getInstance().setAppSecret("YOUR_APP_SECRET");
        // Keeps the screen on so the device does not sleep during a Bluetooth write.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initToolBar(dataBinding.toolbar, true, "写入SIM卡");


        // The dialog is made non-cancelable, so the user cannot hide the loading state while a
        // write is running.
        processDia = new ProgressDialog(context);
        processDia.setCanceledOnTouchOutside(false);
        processDia.setCancelable(false);
        processDia.setIndeterminate(true);
        processDia.setMessage("加载中...");
        initClick();
        addObserver();

        // Registration first runs on a separate thread at launch, using the address stored on the
        // application.
        mBlueReaderHelper = new SRBluetoothCardReader(uiHandler, this);

        new Thread(new Runnable() {
            @Override
            public void run() {
                mBlueReaderHelper.registerBlueCard(MyApplication.getInstance().getsAddress());
            }
        }).start();
    }

    @Override
    protected void initData() {
        dataBinding.llOrderInfo.setVisibility(View.GONE);
        Intent intent = getIntent();
        if (intent != null) {
            writeCardBean = (WriteCardBean) intent.getSerializableExtra("writeCardBean");
        }
        dataBinding.llWriteCardAgain.setVisibility(View.GONE);
        dataBinding.tvWriteCardExplain.setText("注意：请把号卡板插入设备卡槽中（有芯片的一面朝上），然后点击写入sim卡。");
        dataBinding.tvWriteCardDes.setText("短信中心号码");
        dataBinding.tvWriteCardSubmit.setText("写入SIM卡");
        // The number is formatted and then coloured for display. The IMSI and SMS-centre views set
        // here are what getIMSI and getSmscent read at write time, so changing what goes into them
        // changes what is written to the card.
        String sNumber = NumberUtils.setNumber(writeCardBean.number);
        dataBinding.tvSelectNumber.setText(NumberUtils.setNumberColor(sNumber));
        dataBinding.tvWriteCardIccid.setText(writeCardBean.iccid);
        dataBinding.tvWriteCardImsi.setText(writeCardBean.imsi);
        dataBinding.tvWriteCardIccidNumber.setText(writeCardBean.smscent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens a confirmation. Confirming cancels the order on the server, and the cancel
        // observer then opens the order list and closes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ConfirmDialog.createLoadingDialog(this, view -> {
                viewModel.writeCardCancel(writeCardBean.orderNo);
            });
        }
        return false;//返回false
    }

    private void initClick() {
        // Toolbar navigation follows the same confirm-then-cancel path as the back key.
        dataBinding.toolbar.setNavigationOnClickListener(view -> {
            ConfirmDialog.createLoadingDialog(this, view1 -> {
                viewModel.writeCardCancel(writeCardBean.orderNo);
            });
        });

        dataBinding.tvWriteCardSubmit.setOnClickListener(new NoFastClickListener() {
            @Override
            public void noFastClick(View v) {
                // The button is greyed out and made unclickable until a result arrives; it is
                // re-enabled only on the registration-failure path.
                dataBinding.tvWriteCardSubmit.setBackgroundResource(R.drawable.sp_bg_gray_time_cor5);
                dataBinding.tvWriteCardSubmit.setClickable(false);
                dataBinding.tvWriteCardSubmit.setText("写卡中，请稍后");
                viewModel.writeCardOperate(writeCardBean.orderNo);
            }
        });
    }


    // 添加观察者
    private void addObserver() {
        //开始写入sim
        viewModel.mWriteCardOperateLiveData.observe(this, bean -> {
            // A true bean.data means the server allowed the write; false shows the server message
            // and closes the screen.
            if (bean.data) {
                showLoadingDialog();
                // The reader is registered again right before writing, on the main thread where
                // observers run, with the address stored on the application.
                boolean registered = mBlueReaderHelper.registerBlueCard(MyApplication.getInstance().getsAddress());
                if (!registered) {
                    cancelLoadingDialog();
                    Toast.makeText(this, "注册蓝牙失败", Toast.LENGTH_LONG).show();
                    // On failure the old reader is unregistered and replaced by a new one that is
                    // registered at once. The submit button is then restored so the user can
                    // retry.
                    mBlueReaderHelper.unRegisterBlueCard();

                    mBlueReaderHelper = new SRBluetoothCardReader(uiHandler, this);
                    mBlueReaderHelper.registerBlueCard(MyApplication.getInstance().getsAddress());
                    dataBinding.tvWriteCardSubmit.setBackgroundResource(R.drawable.sp_bg_red_gradient_cor5);
                    dataBinding.tvWriteCardSubmit.setClickable(true);
                    dataBinding.tvWriteCardSubmit.setText("写入SIM卡");
                } else {
                    // A successful write is confirmed to the server with writeCardSubmit, and a
                    // failed one triggers writeCardRefund for the same order.
                    boolean writeSim = mBlueReaderHelper.writeSimCard(getIMSI(),getSmscent());
                    if (writeSim) {
                        cancelLoadingDialog();
                        ToastUtils.showShort("写卡成功");
                        viewModel.writeCardSubmit(writeCardBean.orderNo);
                    } else {
                        cancelLoadingDialog();
                        ToastUtils.showShort("写卡失败");
                        viewModel.writeCardRefund(writeCardBean.orderNo);
                    }
                }
            } else {
                ToastUtils.showShort(bean.msg);
                finish();
            }
        });

        //写入成功
        viewModel.mWriteCardSubmitLiveData.observe(this, bean -> {
            // The server accepted the write: show its state message, open the completion screen
            // with the same order, and close this one.
            ToastUtils.showShort(bean.data.stateMsg);
            CompleteUI.start(this,writeCardBean);
            finish();
        });

        //退单
        viewModel.mWriteCardRefundLiveData.observe(this, bean -> {
            // The refund after a failed write is done, and the screen simply closes.
            ToastUtils.showShort(bean.data.stateMsg);
            finish();
        });

        //错误提示
        viewModel.mErrorLiveData.observe(this, msg -> {
            // Any view-model error is shown in a dialog whose button closes the screen.
            HintDialog2.createLoadingDialog(this, msg, view -> {
                finish();
            });
        });

        // Reached after the back or navigation confirmation; the user returns to the order list.
        viewModel.mWriteCardCancelLiveData.observe(this, bean -> {
            ToastUtils.showShort(bean.data.stateMsg);
            OrderUI.start(this);
            finish();
        });
    }

    /**
     * Trimmed text of the IMSI view, which holds writeCardBean.imsi.
     */
    private String getIMSI() {
        return dataBinding.tvWriteCardImsi.getText().toString().trim();
    }

    /**
     * Trimmed text of tvWriteCardIccidNumber, which initData fills with writeCardBean.smscent.
     */
    private String getSmscent() {
        return dataBinding.tvWriteCardIccidNumber.getText().toString().trim();
    }

    /**
     * The isShowing check stops repeated calls from showing the dialog twice; the message is reset
     * on each show.
     */
    private void showLoadingDialog() {
        if (!processDia.isShowing()) {
            processDia.setMessage("加载中...");
            processDia.show();
        }
    }

    /**
     * Does nothing when the dialog is already hidden, so callers need not track its state.
     */
    private void cancelLoadingDialog() {
        if (processDia.isShowing()) {
            processDia.cancel();
        }
    }

    /**
     * The reader's success message only closes the loading dialog; the write result itself comes
     * from the return value of writeSimCard.
     */
    private void handleReturnSuccessMsg(Message msg) {
        cancelLoadingDialog();
    }

    /**
     * Error messages from the reader carry their text in msg.obj, which is cast to String.
     */
    private void handleReturnErrorMsg(Message msg) {
        cancelLoadingDialog();
        ToastUtils.showShort((String) msg.obj);
    }

    /**
     * Inner class, so it reaches the activity's fields and methods directly.
     */
    class MyHandler extends Handler {
        private WriteSIMUI activity;

        MyHandler(WriteSIMUI activity) {
            this.activity = activity;
        }


        @Override
        public void handleMessage(Message msg) {
            // Code 0 is success, REGISTER_BLUETOOTH starts an ID card read when isRegisterBT is
            // set, and any other code is handled as an error.
            if (msg.what == 0) {
                handleReturnSuccessMsg(msg);
            } else if (msg.what == REGISTER_BLUETOOTH) {
                if (isRegisterBT) {
                    // Before each read, a fresh serial from GuidUtils is set on CommonUtil, all on
                    // a worker thread.
                    new Thread() {
                        public void run() {
                            GuidUtils.getInstance().newRandom();
                            String id = GuidUtils.getInstance().getCurrentId();
                            CommonUtil.getInstance().setBusiSerial(id);
                            mBlueReaderHelper.readIDCardByJson();
                        }
                    }.start();

                } else {
                    // When the flag is false, the user is asked to check the Bluetooth connection
                    // and loading ends.
                    Toast.makeText(context, "请确认蓝牙设备已连接", Toast.LENGTH_LONG).show();
                    cancelLoadingDialog();
                }
            } else {
                handleReturnErrorMsg(msg);
            }
        }

    }
}
