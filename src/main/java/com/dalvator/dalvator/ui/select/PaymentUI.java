/*
 * Lets the user pay for the order stored in MMKV: it shows the server-calculated price, lets a
 * coupon be applied, and starts payment through the chosen channel. initData reads the stored
 * OrderBean and asks PaymentViewModel for a price calculation and the merchant balance; the
 * observers in addObserver keep the returned CalculateBean, which the coupon picker, detail
 * dialog, confirm button and paySuccess all read. Confirming posts the order with paymentType and
 * the calculated amounts. The reply then goes to the WeChat SDK, or to the Alipay SDK on a worker
 * thread whose result returns through mHandler, or straight to paySuccess. Picking a coupon reruns
 * the calculation with its id.
 */
package com.dalvator.dalvator.ui.select;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.adapter.PaymentTypeAdapter;
import com.dalvator.dalvator.bean.CalculateBean;
import com.dalvator.dalvator.bean.CouponBean;
import com.dalvator.dalvator.bean.ItemBean;
import com.dalvator.dalvator.bean.OrderBean;
import com.dalvator.dalvator.databinding.ActivitySelectPaymentBinding;
import com.dalvator.dalvator.dialog.PaymentDetailDialog;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.coupon.CouponUseUI;
import com.dalvator.dalvator.ui.payment.PaymentSuccessUI;
import com.dalvator.dalvator.utils.NumberUtils;
import com.dalvator.dalvator.utils.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zensavo.framework.base.BaseUI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PaymentUI extends BaseUI<PaymentViewModel, ActivitySelectPaymentBinding> {

    /**
     * Rows shown by the payment-type adapter; the order of the adds in initAdapter fixes each
     * row's position.
     */
    private List<ItemBean> paymentTypeList = new ArrayList<>();
    private PaymentTypeAdapter paymentTypeAdapter;
    /**
     * Channel code sent to the server and used to dispatch the payment reply: 0 WeChat, 1 Alipay,
     * 2 balance, 3 QR code. It starts at 0 and changes only when a row is tapped.
     */
    private int paymentType = 0;
    /**
     * Null until a coupon comes back from CouponUseUI; from then on it is passed to every later
     * price calculation and to the payment request.
     */
    private String couponId;
    /**
     * Latest successful price calculation; null until the first one arrives, and the coupon,
     * detail, confirm and success paths all depend on it.
     */
    private CalculateBean calculateBean;
    /**
     * Order being paid, read from MMKV in initData; the payment reply is later saved back over it.
     */
    private OrderBean selectProductBean;
    /**
     * Tags the message the Alipay worker thread posts to mHandler.
     */
    private static final int SDK_PAY_FLAG = 2;
    /**
     * Request code for CouponUseUI, checked in onActivityResult.
     */
    private static final int COUPON = 101;
    /**
     * Sent to the server as useCoupon: "0" until a coupon is returned, then "1".
     */
    private String isUseCoupon = "0";

    @Override
    protected PaymentViewModel initViewModel() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(PaymentViewModel.class);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, PaymentUI.class));
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
        }
    }

    @Override
    protected void showError(Object msg) {
        ToastUtils.showShort((String) msg);
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_select_payment;
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    @Override
    protected void initView() {
        initToolBar(dataBinding.toolbar, true, "支付");
        // initAdapter must run before addObserver, because the merchant-info observer calls
        // setBalance on paymentTypeAdapter.
        initAdapter();
        initClick();
        addObserver();
        initRxBus();
    }

    @Override
    protected void initData() {
        selectProductBean = MMKVDataManager.getInstance().getProduct();
    // Without a stored order no calculation or balance request is made, so calculateBean stays
    // null.
    if (selectProductBean != null) {
        String number = NumberUtils.setNumber(selectProductBean.number);
        dataBinding.includePayment.includePaymentBottom.tvPaymentSelectNumber.setText(NumberUtils.setNumberColor(number));
        // couponId is still null here, so the first calculation is made without a coupon.
        viewModel.productCalculate(selectProductBean.number, selectProductBean.mainId, selectProductBean.optionalId, selectProductBean.billId, selectProductBean.bill, couponId);
        // The current user's id is sent as the merchantId; the account balance it returns is shown
        // in the balance row.
        viewModel.getMerchantInfo(MMKVDataManager.getInstance().getUserInfo().userId);
    }
    }

    private void initAdapter() {
        paymentTypeList.add(new ItemBean(R.mipmap.wechat_img, "微信"));
        paymentTypeList.add(new ItemBean(R.mipmap.alipay_img, "支付宝"));
        paymentTypeList.add(new ItemBean(R.mipmap.balance_img, "余额"));
        dataBinding.includePayment.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        paymentTypeAdapter = new PaymentTypeAdapter(paymentTypeList);
        dataBinding.includePayment.recyclerView.setAdapter(paymentTypeAdapter);
        // Tapping a row marks it selected and maps its label text to paymentType; the QR-code
        // panel is visible only for the "二维码" label. Because matching is on the label, renaming a
        // label in the adds above leaves paymentType unchanged when that row is tapped.
        paymentTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
            paymentTypeAdapter.selPosition(position);
            if ("微信".equals(paymentTypeAdapter.getItem(position).name)) {
                paymentType = 0;
                dataBinding.includePayment.llPaymentQrcode.setVisibility(View.GONE);
            } else if ("支付宝".equals(paymentTypeAdapter.getItem(position).name)) {
                paymentType = 1;
                dataBinding.includePayment.llPaymentQrcode.setVisibility(View.GONE);
            } else if ("二维码".equals(paymentTypeAdapter.getItem(position).name)) {
                paymentType = 3;
                dataBinding.includePayment.llPaymentQrcode.setVisibility(View.VISIBLE);
            } else if ("余额".equals(paymentTypeAdapter.getItem(position).name)) {
                paymentType = 2;
                dataBinding.includePayment.llPaymentQrcode.setVisibility(View.GONE);
            }
        });
    }

    private void initClick() {
        dataBinding.includePayment.llPaymentCoupon.setOnClickListener(v -> {
            // The picker opens only after a calculation has arrived, since the fee string is
            // parsed to a double for PAYMENT_AMOUNT, e.g. "88.50" becomes 88.5.
            if(calculateBean!=null) {
                Intent intent = new Intent(this, CouponUseUI.class);
                intent.putExtra("PAYMENT_AMOUNT", Double.parseDouble(calculateBean.fee));
                startActivityForResult(intent, COUPON);
            }
        });
        dataBinding.includePayment.includePaymentBottom.cbPaymentIncomeEye.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Checked shows the income amount as plain text; unchecked masks it with password
            // dots.
            if (isChecked) {
                dataBinding.includePayment.includePaymentBottom.tvPaymentIncomeAmount.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                dataBinding.includePayment.includePaymentBottom.tvPaymentIncomeAmount.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
        dataBinding.includePayment.includePaymentBottom.llPaymentDetail.setOnClickListener(v -> {
            // The current calculation is handed to the dialog; its callback does nothing here.
            PaymentDetailDialog.createLoadingDialog(this, "1", calculateBean, v1 -> {
            });
        });
        dataBinding.includePayment.includePaymentBottom.tvPaymentConfirm.setOnClickListener(v -> {
            // With no calculation yet, the tap only requests one again; the user has to tap again
            // once it arrives.
            if(calculateBean == null){
                viewModel.productCalculate(selectProductBean.number, selectProductBean.mainId, selectProductBean.optionalId, selectProductBean.billId, selectProductBean.bill, couponId);
                return;
            }
            // Amounts come from the server calculation, not local arithmetic, so a coupon change
            // only affects payment after its recalculation has been observed.
            viewModel.payment(selectProductBean, paymentType, calculateBean.fee, calculateBean.actFee, calculateBean.income, isUseCoupon, couponId);
        });
    }


    private void initRxBus() {
        // Opens the success screen and finishes when the "PAY_SUCCESS" event is posted; the WeChat
        // branch in addObserver has no other success path in this class.
        mRxManager.on("PAY_SUCCESS", o -> {
            paySuccess();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A coupon is applied only when resultCode is 0 and an Intent came back; its id and price
        // are shown, isUseCoupon becomes "1", and the price is recalculated with that id.
        if (resultCode == 0 && requestCode == COUPON) {
            if (data != null) {
                CouponBean couponBean = (CouponBean) data.getSerializableExtra("couponBean");
                couponId = couponBean.coupon.couponId;
                dataBinding.includePayment.tvPaymentCoupon.setText("-¥" + couponBean.coupon.couponPrice);
                isUseCoupon = "1";
                viewModel.productCalculate(selectProductBean.number, selectProductBean.mainId, selectProductBean.optionalId, selectProductBean.billId, selectProductBean.bill, couponId);
            }
        }
    }

    private void addObserver() {
        viewModel.mMerchantInfoLiveData.observe(this, bean -> {
            // Replies without data are ignored, leaving the balance row as it was.
            if (bean.data != null) {
                paymentTypeAdapter.setBalance(bean.data.accountBalance);
            }
        });
        viewModel.mProductCalculateLiveData.observe(this, bean -> {
            // Each successful calculation replaces calculateBean and the shown total, which is
            // actFee.
            calculateBean = bean.data;
            dataBinding.includePayment.includePaymentBottom.tvPaymentTotalAmount.setText("¥"+bean.data.actFee);
            // The income row appears only for users whose userTypeId is "2", and it is masked
            // again on every new calculation.
            if("2".equals(MMKVDataManager.getInstance().getUserInfo().userTypeId)){
                dataBinding.includePayment.includePaymentBottom.llPaymentIncome.setVisibility(View.VISIBLE);
                dataBinding.includePayment.includePaymentBottom.tvPaymentIncomeAmount.setTransformationMethod(PasswordTransformationMethod.getInstance());
                dataBinding.includePayment.includePaymentBottom.tvPaymentIncomeAmount.setText(bean.data.income);
            }
        });
        viewModel.mPaymentLiveData.observe(this, bean -> {
            // The returned order replaces the stored product before dispatch, so later getProduct
            // reads see the server's order.
            MMKVDataManager.getInstance().saveProduct(bean.data);
            if (paymentType == 0) {
                // Returns before any SDK call when the WeChat package is absent; the server
                // payment request has already succeeded by then.
                if (!isWeixinAvilible(this)) {
                    ToastUtils.showShort("请安装微信客户端");
                    return;
                }
                // The API is created with a null app id and then registered with the one from the
                // server reply; every PayReq field is copied unchanged from wxPayRequest.
                IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

                msgApi.registerApp(bean.data.wxPayRequest.appId);

                PayReq request = new PayReq();
                request.appId = bean.data.wxPayRequest.appId;
                request.partnerId = bean.data.wxPayRequest.partnerId;
                request.prepayId = bean.data.wxPayRequest.prepayId;
                request.packageValue = bean.data.wxPayRequest.packageValue;
                request.nonceStr = bean.data.wxPayRequest.nonceStr;
                request.timeStamp = bean.data.wxPayRequest.timeStamp;
                request.sign = bean.data.wxPayRequest.sign;
                msgApi.sendReq(request);
            } else if (paymentType == 1) {
                String aliPayRequest = bean.data.aliPayRequest;
                // payV2 blocks until the Alipay flow ends, so it runs on a new thread; its result
                // map goes back through mHandler so the outcome is handled on the main thread.
                Runnable payRunnable = () -> {
                    PayTask alipay = new PayTask(this);
                    Map<String, String> result = alipay.payV2(aliPayRequest, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else if(paymentType == 2 || paymentType == 3){
                paySuccess();
            }
        });
    }

    private void paySuccess(){
        // Passes "1" and the calculated actFee to the success screen, then closes this one;
        // calculateBean must be non-null here.
        PaymentSuccessUI.start(this, "1", calculateBean.actFee);
        finish();
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so it delivers on
     * the main thread; only SDK_PAY_FLAG messages are acted on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paySuccess();
                    } else {
                        // Any other status shows the failure toast and keeps this screen open so
                        // another attempt can be made.
                        ToastUtils.showShort("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    //检测微信客户端是否已安装方法
    public boolean isWeixinAvilible(Context context) {
        // Lists every installed package and scans them one by one for an exact "com.tencent.mm"
        // match; a null list counts as not installed.
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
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
