/*
 * Screen for paying the merchant deposit. It reads applyUuid from the intent, asks the view model
 * for the deposit amount and its explanation text, and offers a two-item payment list that sets
 * paymentType. The pay button requests a payment order. The response is sent either to the WeChat
 * SDK or to the Alipay SDK on a worker thread, whose result comes back through mHandler. Both a
 * "9000" Alipay status and a "PAY_SUCCESS" bus event lead to paySuccess. paySuccess opens the
 * success screen with the stored merchantApplyBean, closes the earlier application screens and
 * posts a refresh event.
 */
package com.dalvator.dalvator.ui.merchant_c.deposit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.adapter.PaymentTypeAdapter;
import com.dalvator.dalvator.bean.ArticleBean;
import com.dalvator.dalvator.bean.ItemBean;
import com.dalvator.dalvator.bean.MerchantApplyBean;
import com.dalvator.dalvator.databinding.ActivityMerchantDepositBinding;
import com.dalvator.dalvator.ui.merchant_c.agreement.AgreementUI;
import com.dalvator.dalvator.ui.merchant_c.certificate.CertificateMerchantUI;
import com.dalvator.dalvator.ui.merchant_c.certificate.CertificatePhotoUI;
import com.dalvator.dalvator.ui.merchant_c.certificate.CertificateUI;
import com.dalvator.dalvator.ui.merchant_c.partner.PartnerUI;
import com.dalvator.dalvator.ui.payment.PaymentSuccessUI;
import com.dalvator.dalvator.utils.PayResult;
import com.dalvator.dalvator.utils.URLImageParser;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zensavo.framework.base.BaseUI;
import com.zensavo.framework.rxbus.RxBus;
import com.zensavo.framework.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 缴纳押金
 */

public class DepositUI extends BaseUI<DepositViewModel, ActivityMerchantDepositBinding> {

    private PaymentTypeAdapter paymentTypeAdapter;
    private List<ItemBean> paymentTypeList = new ArrayList<>();
    /**
     * Taken from the launching intent; it stays null if the extra is missing and is passed as is
     * to depositPayment.
     */
    private String applyUuid;
    //支付方式
    private int paymentType = 0;//0-微信，1-支付宝
    //设置回调 handler
    private static final int SDK_PAY_FLAG = 3;
    /**
     * Set from the payment response and later handed to PaymentSuccessUI by paySuccess.
     */
    private MerchantApplyBean merchantApplyBean;

    public static void start(Context context, String applyUuid) {
        Intent intent = new Intent(context, DepositUI.class);
        intent.putExtra("applyUuid", applyUuid);
        context.startActivity(intent);
        // overridePendingTransition exists only on Activity, so it is skipped for other contexts.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
        }
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_merchant_deposit;
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    @Override
    protected DepositViewModel initViewModel() {
        ViewModelProvider.AndroidViewModelFactory androidViewModelFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication());
        return androidViewModelFactory.create(DepositViewModel.class);
    }

    @Override
    protected void showError(Object msg) {
        // Assumes every error value is a String; the cast fails for any other type.
        ToastUtils.showShort((String) msg);
    }

    @Override
    protected void initView() {
        initToolBar(dataBinding.toolbar, true, "缴纳押金");

        initAdapter();
        initClick();
        initRxBus();
        addObserver();
    }

    @Override
    protected void initData() {
        // The amount and explanation requests below do not depend on applyUuid, so they run even
        // when the extra is absent.
        Intent intent = getIntent();
        if (intent != null) {
            applyUuid = intent.getStringExtra("applyUuid");
        }
        viewModel.depositCalculate();
        viewModel.explainDeposit();
    }

    private void initAdapter() {
        paymentTypeList.add(new ItemBean(R.mipmap.wechat_img, "微信"));
        paymentTypeList.add(new ItemBean(R.mipmap.alipay_img, "支付宝"));

        dataBinding.rvDepositPayment.setLayoutManager(new LinearLayoutManager(getActivity()));
        paymentTypeAdapter = new PaymentTypeAdapter(paymentTypeList);
        dataBinding.rvDepositPayment.setAdapter(paymentTypeAdapter);
        // The selected item's display name is mapped back to a code. For example, tapping position
        // 1 ("支付宝") sets paymentType to 1, and a name matching neither label leaves the code
        // unchanged.
        paymentTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
                paymentTypeAdapter.selPosition(position);
                if ("微信".equals(paymentTypeAdapter.getItem(position).name)) {
                    paymentType = 0;
                } else if ("支付宝".equals(paymentTypeAdapter.getItem(position).name)) {
                    paymentType = 1;
                }
        });
    }

    private void initClick() {
        dataBinding.tvDepositPayment.setOnClickListener((v) -> {
            // Sends whichever paymentType is current at the moment of the click.
            viewModel.depositPayment(applyUuid, paymentType);
        });
    }

    private void initRxBus() {
        //支付成功
        mRxManager.on("PAY_SUCCESS", object -> {
            paySuccess();
        });
    }

    private void addObserver() {
        viewModel.mExplainDepositLiveData.observe(this, bean -> {//缴纳押金说明
            if (bean.data != null) {
                // The explanation is HTML, and URLImageParser loads its images into the same
                // TextView.
                dataBinding.tvDepositExplain.setText(Html.fromHtml(((ArticleBean) bean.data).content, new URLImageParser(this, dataBinding.tvDepositExplain), null));
            }
        });
        viewModel.mDepositCalculateLiveData.observe(this, bean -> {//缴纳押金计算
            if (bean.data != null) {
                // The amount is shown twice: once as the deposit and once as the amount to pay.
                dataBinding.tvDepositDeposit.setText("¥" + String.valueOf(bean.data));
                dataBinding.tvDepositPaymentAmount.setText("¥" + String.valueOf(bean.data));
            }
        });
        viewModel.mDepositPaymentLiveData.observe(this, bean -> {//缴纳押金支付
            // Stored before branching so that paySuccess can pass it on, whichever channel
            // completes the payment.
            merchantApplyBean = ((MerchantApplyBean)bean.data);
            if (paymentType == 0) {
                // Without the app installed nothing is sent, and the user only sees a toast.
                if (!isWeixinAvilible(this)) {
                    ToastUtils.showShort("请安装微信客户端");
                    return;
                }
                IWXAPI WXapi = WXAPIFactory.createWXAPI(this, null);
                // The app id from the server response is registered before the request built from
                // that response is sent.
                WXapi.registerApp(((MerchantApplyBean) bean.data).wxPayRequest.appId);
                PayReq request = new PayReq();
                request.appId = ((MerchantApplyBean) bean.data).wxPayRequest.appId;
                request.partnerId = ((MerchantApplyBean) bean.data).wxPayRequest.partnerId;
                request.prepayId = ((MerchantApplyBean) bean.data).wxPayRequest.prepayId;
                request.packageValue = ((MerchantApplyBean) bean.data).wxPayRequest.packageValue;
                request.nonceStr = ((MerchantApplyBean) bean.data).wxPayRequest.nonceStr;
                request.timeStamp = ((MerchantApplyBean) bean.data).wxPayRequest.timeStamp;
                request.sign = ((MerchantApplyBean) bean.data).wxPayRequest.sign;
                WXapi.sendReq(request);
            } else if (paymentType == 1) {
                // payV2 is not run on the main thread: the result map travels in a Message to
                // mHandler, which is bound to the thread that built the activity.
                Runnable runnable = () -> {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(DepositUI.this);
                    // 调用支付接口，获取支付结果
                    Map<String, String> result = alipay.payV2(((MerchantApplyBean) bean.data).aliPayRequest, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                };

                Thread payThread = new Thread(runnable);
                payThread.start();
            }
        });
    }

    /**
     * 获取支付宝 SDK 异步返回的数据
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Only resultStatus drives the outcome of a payment.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paySuccess();
                    } else {
                        ToastUtils.showShort("支付失败");
                    }
                    break;
                }
            }
        }
    };

    private void paySuccess() {
        // The string "2" and the stored merchantApplyBean are passed to the success screen.
        PaymentSuccessUI.start(DepositUI.this, "2", merchantApplyBean);
        // Closes the earlier screens of the application flow so that going back does not return
        // into it.
        ActivityUtil.getInstance().finishActivity(CertificateMerchantUI.class);
        ActivityUtil.getInstance().finishActivity(CertificatePhotoUI.class);
        ActivityUtil.getInstance().finishActivity(CertificateUI.class);
        ActivityUtil.getInstance().finishActivity(AgreementUI.class);
        ActivityUtil.getInstance().finishActivity(PartnerUI.class);
        // Subscribers to "MERCHANT_REFRESH" receive true before this screen finishes.
        RxBus.getInstance().post("MERCHANT_REFRESH", true);
        finish();
    }

    /**
     * 判断手机是否安装微信
     */
    public boolean isWeixinAvilible(Context context) {
        // Scans every installed package by name and returns true on the first exact match; a null
        // list or no match gives false.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }
}
