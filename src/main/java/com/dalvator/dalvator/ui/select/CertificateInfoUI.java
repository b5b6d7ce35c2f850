/*
 * Reads an ID card through a Bluetooth card reader, shows its fields, and sends them for
 * verification. Once the card is verified and the agreement is ticked, it opens a second
 * verification page. readIDCardBlueTooth registers the reader on a worker thread, and a
 * REGISTER_BLUETOOTH message on the static uiHandler then starts a read every 10 seconds until a
 * what 0 message brings the card JSON. readCardSuccess fills the text views, stores the values
 * through MMKVDataManager and calls verifyIdcard. The view model's LiveData observers then set
 * auditStatus, open the agreement, show the notice dialog and launch the returned URL. operateType
 * chooses between the two layouts and is saved before leaving.
 */
package com.dalvator.dalvator.ui.select;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.MyApplication;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.ArticleBean;
import com.dalvator.dalvator.bean.DataBean;
import com.dalvator.dalvator.bean.VersionInfoBean;
import com.dalvator.dalvator.databinding.ActivitySelectCertificateInfoBinding;
import com.dalvator.dalvator.dialog.PrivacyPolicyDialog;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.content.ContentUI;
import com.dalvator.dalvator.utils.GuidUtils;
import com.zensavo.framework.base.BaseUI;

import org.json.JSONException;
import org.json.JSONObject;

import sunrise.api.CommonUtil;
import sunrise.bluetooth.SRBluetoothCardReader;

public class CertificateInfoUI extends BaseUI<CertificateInfoViewModel, ActivitySelectCertificateInfoBinding> {

    /**
     * Message code meaning "registration done, start or repeat a read"; MyHandler treats code 0 as
     * a successful read and any other code as an error text in obj.
     */
    private static final int REGISTER_BLUETOOTH = 50;
    private SRBluetoothCardReader mBlueReaderHelper;
    private String operateType;
    /**
     * Result of registerBlueCard, written by the worker thread before REGISTER_BLUETOOTH is queued
     * and read when that message arrives a second later.
     */
    boolean isRegisterBT = false;
    /**
     * Static so the reader built with it and onDestroy's ownership check reach the same handler;
     * each initView replaces it with a handler bound to the new screen.
     */
    public static Handler uiHandler;
    private ProgressDialog processDia;
    private int iDReadingCount = 0;//蓝牙读卡次数

    private static final String ADDRESS = "ADDRESS";
    private static final String NAME = "NAME";
    private boolean isAgree;
    /**
     * True only after verifyIdcard returns data; readCardSuccess sets it back to false on every
     * read, so an earlier pass never covers a new card.
     */
    private boolean auditStatus;//实名认证审核结果

    /**
     * The address is stored in the application and also passed as an extra; registerBlueCard later
     * connects to the extra's value.
     */
    public static void start(Context context, String operateType, String address, String name) {
        MyApplication.getInstance().setsAddress(address);
        context.startActivity(new Intent(context, CertificateInfoUI.class).putExtra("opereteType", operateType).putExtra(ADDRESS, address).putExtra(NAME, name));
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
    }

    @Override
    protected CertificateInfoViewModel initViewModel() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(CertificateInfoViewModel.class);
    }

    @Override
    protected void showError(Object data) {
        ToastUtils.showShort((String) data);
    }

    @Override
    protected void initView() {
        uiHandler = new MyHandler(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//窗口保存屏幕高亮
        initToolBar(dataBinding.toolbar, true, "实名认证");
        Intent intent = getIntent();
        if (intent != null) {
            operateType = intent.getStringExtra("opereteType");
        }

        // Operate type "0" shows the certificate-info block and "1" the activate block; any other
        // value leaves the layout as inflated.
        if ("0".equals(operateType)) {
            dataBinding.llCertificateInfo.setVisibility(View.VISIBLE);
            dataBinding.llCertificateInfoActivate.setVisibility(View.GONE);
        } else if ("1".equals(operateType)) {
            dataBinding.llCertificateInfo.setVisibility(View.GONE);
            dataBinding.llCertificateInfoActivate.setVisibility(View.VISIBLE);
        }

        // Neither touch nor back can dismiss it, so it stays until cancelLoadingDialog runs on a
        // read, a failed registration or an error message.
        processDia = new ProgressDialog(context);
        processDia.setCanceledOnTouchOutside(false);
        processDia.setCancelable(false);
        processDia.setIndeterminate(true);
        processDia.setMessage("加载中...");

        initClick();
        // initBlue hands uiHandler to the reader, so it must come after the handler is assigned
        // above.
        initBlue();
        addObserver();
    }

    private void initBlue() {
        // The credentials are set on the CommonUtil singleton before the reader is built; onStop
        // clears them, so this method is called again from onRestart.
        CommonUtil.getInstance().setPassword("YOUR_PASSWORD");//密钥
        CommonUtil.getInstance().setAppKey("YOUR_APP_KEY");
        CommonUtil.getInstance().setAppSecret("YOUR_APP_SECRET");
        mBlueReaderHelper = new SRBluetoothCardReader(uiHandler, this);
    }

    @Override
    protected void initData() {
        // The first read starts as soon as the screen opens, using the address passed to start().
        readIDCardBlueTooth();
    }

    private void initClick() {
        //重新读取
        dataBinding.includeCertificateInfo.llCertificateInfoAgain.setOnClickListener(view -> {
            readIDCardBlueTooth();
        });
        //同意协议勾选框
        dataBinding.includeCertificateInfo.llCertificateInfoAgreement.setOnClickListener(view -> {
            //已勾选，取消勾选
            if (isAgree) {
                isAgree = !isAgree;
                dataBinding.includeCertificateInfo.ivCertificateInfoAgreement.setImageResource(R.drawable.unselected_agreement);
            }//未勾选，勾选
            else {
                isAgree = !isAgree;
                dataBinding.includeCertificateInfo.ivCertificateInfoAgreement.setImageResource(R.drawable.selected_agreement);
            }
        });
        //入网协议
        dataBinding.includeCertificateInfo.tvCertificateInfoAgreement.setOnClickListener(view -> {
            viewModel.agreement();
        });
        //完成验证，进行二次实名验证
        dataBinding.includeCertificateInfo.tvCertificateInfoCheck.setOnClickListener(view -> {

            // Both checks gate versionInfo, whose notice dialog is the only path to check, so an
            // unverified card or an unticked box never reaches the second verification.
            if (!auditStatus) {
                ToastUtils.showShort("证件审核未通过");
                return;
            }

            if (!isAgree) {
                ToastUtils.showShort("您还没有同意《懂的入网协议》");
                return;
            }
            viewModel.versionInfo();
        });
    }

    private void addObserver() {
        //协议
        viewModel.mAgreementLiveData.observe(this, articleBeanBaseBean -> {
            if (articleBeanBaseBean.data != null) {
                ContentUI.start(this, articleBeanBaseBean.data.title, articleBeanBaseBean.data.content);
            }
        });

        //审核情况
        viewModel.mVerifyIdcardLiveData.observe(this, verifyIDCardBaseBean -> {
            // Only a response with non-null data marks the card as passed; otherwise auditStatus
            // stays false and the label is left as it was.
            if (verifyIDCardBaseBean.data != null) {
                auditStatus = true;
                dataBinding.includeCertificateInfo.tvCertificateInfoAuditStatus.setText("审核通过");
                dataBinding.includeCertificateInfo.ivCertificateInfoAuditStatus.setVisibility(View.VISIBLE);
            }
        });

        //跳转二次实名验证
        viewModel.mCheckLiveData.observe(this, dataBeanBaseBean -> {
            // biz_no and operateType are saved to MMKV before the returned URL is opened by
            // whatever app handles ACTION_VIEW.
            MMKVDataManager.getInstance().saveBIZNO(dataBeanBaseBean.data.data.biz_no);
            MMKVDataManager.getInstance().saveOperateType(operateType);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dataBeanBaseBean.data.data.url));
            startActivity(intent);
        });

        viewModel.mVersionInfoLiveData.observe(this, versionInfoBeanBaseBean -> {
            PrivacyPolicyDialog.createContentDialog(this, "用户须知", versionInfoBeanBaseBean.data.bak1, view -> {
                int id = view.getId();
                if (R.id.tv_confirm == id) {
                    // Only the confirm button sends check, with the stored user's id and a fixed
                    // code.
                    viewModel.check(MMKVDataManager.getInstance().getUserInfo().userId, "DL_shxh_001");
                }

            });
        });
    }

    /**
     * These getters read the trimmed text of the views, so verifyIdcard sends exactly what is
     * displayed.
     */
    private String getIdcard() {
        return dataBinding.includeCertificateInfo.tvCertificateInfoIdcard.getText().toString().trim();
    }

    private String getName() {
        return dataBinding.includeCertificateInfo.tvCertificateInfoName.getText().toString().trim();
    }

    private String getExp() {
        return dataBinding.includeCertificateInfo.tvCertificateInfoExp.getText().toString().trim();
    }

    /**
     * The message is reset because MyHandler switches it to the place-card prompt, and the
     * isShowing check stops repeated reads from stacking dialogs.
     */
    private void showLoadingDialog() {
        if (!processDia.isShowing()) {
            processDia.setMessage("加载中...");
            processDia.show();
        }
    }

    private void cancelLoadingDialog() {
        if (processDia.isShowing()) {
            processDia.cancel();
        }
    }

    /**
     * 读取二代证
     */
    protected void readIDCardBlueTooth() {
        showLoadingDialog();

        // Registration blocks, so it runs off the main thread; REGISTER_BLUETOOTH is queued only
        // after registerBlueCard has returned and isRegisterBT holds its result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                iDReadingCount++;
                isRegisterBT = mBlueReaderHelper.registerBlueCard(getIntent().getStringExtra(ADDRESS));
                uiHandler.sendEmptyMessageDelayed(REGISTER_BLUETOOTH, 1000);
            }
        }).start();
    }

    @Override
    protected void onStop() {
        if (mBlueReaderHelper != null) {
            // The reader is unregistered and CommonUtil is cleared whenever the screen stops.
            // Coming back therefore needs a new read; onRestart sets the credentials and reader up again.
            mBlueReaderHelper.unRegisterBlueCard();
        }
        CommonUtil.clear();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        initBlue();
    }

    @Override
    protected void onDestroy() {
        // Pending REGISTER_BLUETOOTH messages are removed only when the static handler still
        // belongs to this screen, which ends its read loop without touching a newer screen's loop.
        if (uiHandler instanceof MyHandler && ((MyHandler) uiHandler).activity == this) {
            uiHandler.removeMessages(REGISTER_BLUETOOTH);
        }
        super.onDestroy();
    }

    /**
     * Expects JSON with idType, name, idNum, effectDate, expireDate and address; a missing idType
     * is tolerated, but any other missing key throws and skips the remaining display and save
     * steps.
     */
    private void readCardSuccess(String cardInfo) {

        JSONObject idCard = null;
        try {
            idCard = new JSONObject(cardInfo);
            String idType = null;// 证件类型
            try {
                idType = idCard.getString("idType");
            } catch (JSONException e) {
            }
            // Each branch shows the name the same way, whatever the idType is.
            if (idType != null && idType.equals("I")) {
                dataBinding.includeCertificateInfo.tvCertificateInfoName.setText(idCard.getString("name"));
            } else if (idType != null && idType.equals("J")) {
                dataBinding.includeCertificateInfo.tvCertificateInfoName.setText(idCard.getString("name"));

            } else {
                dataBinding.includeCertificateInfo.tvCertificateInfoName.setText(idCard.getString("name"));
            }

            dataBinding.includeCertificateInfo.tvCertificateInfoIdcard.setText(idCard.getString("idNum"));
            // Validity is shown as effectDate, then " - ", then expireDate, and getExp sends that
            // joined text for verification.
            dataBinding.includeCertificateInfo.tvCertificateInfoExp.setText(idCard.getString("effectDate") + " - " + idCard.getString("expireDate"));
            String address = idCard.getString("address");
            //保存信息到本地
            MMKVDataManager.getInstance().saveIdcardNo(dataBinding.includeCertificateInfo.tvCertificateInfoIdcard.getText().toString().trim());
            MMKVDataManager.getInstance().saveIdcardName(dataBinding.includeCertificateInfo.tvCertificateInfoName.getText().toString().trim());
            MMKVDataManager.getInstance().saveIdcardAddress(address);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This runs even when parsing failed, so verification then uses whatever the views already
        // held.
        auditStatus = false;
        viewModel.verifyIdcard(getIdcard(), getName(), getExp());
    }


    /**
     * 处理成功读取证书信息
     */
    private void handleReturnSuccessMsg(Message msg) {
        // For code 0, msg.obj is the card JSON string produced by readIDCardByJson.
        cancelLoadingDialog();
        String cardInfo = (String) msg.obj;
        readCardSuccess(cardInfo);
    }


    /**
     * 读取二代证，广播返回操作
     */
    class MyHandler extends Handler {
        /**
         * Only onDestroy reads this, to tell whether uiHandler still belongs to that screen; as an
         * inner class, the handler reaches the other members of the screen directly.
         */
        private CertificateInfoUI activity;

        MyHandler(CertificateInfoUI activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    handleReturnSuccessMsg(msg);
                    // Clearing every message also drops the queued 10 s REGISTER_BLUETOOTH, so no
                    // further read starts after a card has been read.
                    uiHandler.removeCallbacksAndMessages(null);
                    break;

                case REGISTER_BLUETOOTH:
                    if (isRegisterBT) {
                        processDia.setMessage("请放上身份证...");
                        new Thread() {
                            @Override
                            public void run() {
                                // Each attempt sets a fresh GUID as the business serial before
                                // readIDCardByJson, which runs on its own thread so the handler is
                                // not blocked.
                                GuidUtils.getInstance().newRandom();
                                String guid = GuidUtils.getInstance().getCurrentId();
                                CommonUtil.getInstance().setBusiSerial(guid);
                                mBlueReaderHelper.readIDCardByJson();
                            }
                        }.start();
                        // Reads repeat every 10 s until a what 0 message arrives or the screen
                        // is destroyed.
                        uiHandler.sendEmptyMessageDelayed(REGISTER_BLUETOOTH, 10000);
                    } else {
                        // Registration failed and no retry is queued; the loading dialog closes
                        // and a new attempt needs the re-read button.
                        Toast.makeText(context, "请重启蓝牙设备再点击重新读取", Toast.LENGTH_LONG).show();
                        cancelLoadingDialog();
                    }
                    break;
                // any other code is the reader SDK's error, its text in obj (e.g. its licence refusal)
                default:
                    cancelLoadingDialog();
                    ToastUtils.showShort((String) msg.obj);
                    break;
            }
        }
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_select_certificate_info;
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }
}
