/*
 * Screen that prices a chosen recharge product and pays for it through WeChat, Alipay, account
 * balance or a QR code option. initData reads the product from the launching Intent and asks
 * PaymentViewModel for a price. The returned CalculateBean is cached, and the coupon picker, the
 * detail dialog, the confirm button and paySuccess all read it. Confirming sends a recharge
 * request, and its observed response either shows a hint dialog or starts the route chosen by
 * paymentType. Alipay results come back through mHandler, and the RxBus events PAY_SUCCESS and
 * PAY_FAILURE can end the flow from elsewhere.
 */
package com.dalvator.dalvator.ui.recharge.payment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.dalvator.dalvator.databinding.ActivityRechargePaymentBinding;
import com.dalvator.dalvator.dialog.HintDialog;
import com.dalvator.dalvator.dialog.PaymentDetailDialog;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.coupon.CouponUseUI;
import com.dalvator.dalvator.ui.payment.PaymentSuccessUI;
import com.dalvator.dalvator.ui.recharge.RechargeRecordUI;
import com.dalvator.dalvator.utils.NumberUtils;
import com.dalvator.dalvator.utils.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zensavo.framework.base.BaseUI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PaymentUI extends BaseUI<PaymentViewModel, ActivityRechargePaymentBinding> {


    /**
     * The message what-code used by the Alipay worker thread when it hands its result map to
     * mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Request code for the coupon picker, matched in onActivityResult.
     */
    private static final int COUPON = 101;

    private List<ItemBean> paymentTypeList = new ArrayList<>();
    private PaymentTypeAdapter paymentTypeAdapter;
    private int rechargeType;
    private String productMainId;
    private String productOptionalId;
    private String productCostId;
    private String costAmount;
    private String mobileNumber;
    private String qcellcore;
    /**
     * The selected channel is 0 for WeChat, 1 for Alipay, 2 for balance and 3 for QR code, and the
     * list click handler sets it. It starts at 0, so WeChat is used if the user never taps a row.
     */
    private int paymentType = 0;

    private String couponId;
    /**
     * Becomes "1" once a coupon has been returned, and is sent with the recharge together with
     * couponId, which is null until then.
     */
    private String isUseCoupon = "0";

    /**
     * Made once per activity instance and sent with every recharge call from it, so repeated
     * confirms on the same screen reuse one value.
     */
    private String payUuid = UUID.randomUUID().toString();
    private CalculateBean calculateBean;
    /**
     * Parsed with Double.parseDouble only at confirm time. It stays "0.0" for users whose
     * userTypeId is not "2", or until merchant info arrives.
     */
    private String accountBalance = "0.0";

    /**
     * The extra keys here must match those read in initData, where rechargeType defaults to 0 if
     * its extra is missing.
     */
    public static void start(Context context, int rechargeType, String productMainId, String productOptionalId, String productCostId, String costAmount, String mobileNumber, String qcellcore){
        context.startActivity(new Intent(context, PaymentUI.class)
                .putExtra("RECHARGE_TYPE", rechargeType)
                .putExtra("PRODUCT_MAIN_ID", productMainId)
                .putExtra("PRODUCT_OPTIONAL_ID", productOptionalId)
                .putExtra("PRODUCT_COST_ID", productCostId)
                .putExtra("COST_AMOUNT", costAmount)
                .putExtra("MOBILENUMBER", mobileNumber)
                .putExtra("QCELLCORE", qcellcore));
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_recharge_payment;
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    @Override
    protected PaymentViewModel initViewModel() {
        // Calling the application factory's create directly builds a new PaymentViewModel on each
        // call instead of fetching a stored one.
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(PaymentViewModel.class);
    }

    @Override
    protected void showError(Object obj) {
        ToastUtils.showShort((String) obj);
    }

    @Override
    protected void initView() {
        // initAdapter must run before addObserver, because the merchant-info observer calls
        // paymentTypeAdapter.setBalance and needs the adapter to exist.
        initToolBar(dataBinding.toolbar, true, "支付");
        initAdapter();
        initClick();
        initRxBus();
        addObserver();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null){
            rechargeType = intent.getIntExtra("RECHARGE_TYPE", 0);
            productMainId = intent.getStringExtra("PRODUCT_MAIN_ID");
            productOptionalId = intent.getStringExtra("PRODUCT_OPTIONAL_ID");
            productCostId = intent.getStringExtra("PRODUCT_COST_ID");
            costAmount = intent.getStringExtra("COST_AMOUNT");
            mobileNumber = intent.getStringExtra("MOBILENUMBER");
            qcellcore  = intent.getStringExtra("QCELLCORE");
        }

        String mobile = NumberUtils.setNumber(mobileNumber);
        dataBinding.includePayment.includePaymentBottom.tvPaymentSelectNumber.setText(NumberUtils.setNumberColor(mobile));
        dataBinding.includePayment.includePaymentBottom.tvPaymentQcellcore.setText(qcellcore);

        // couponId is still null here, so the first price is calculated without a coupon.
        viewModel.paymentCalculate(rechargeType, productOptionalId, productCostId, costAmount, couponId);

        // Balance is fetched only for userTypeId "2", the same users who get the balance row in
        // initAdapter.
        if ("2".equals(MMKVDataManager.getInstance().getUserInfo().userTypeId)) {
            viewModel.getMerchantInfo(MMKVDataManager.getInstance().getUserInfo().userId);
        }
    }


    private void initAdapter() {
        // The click handler later matches rows by display name, not by position, so the list can
        // differ by user type without breaking it. The WeChat and Alipay rows are always added.
        paymentTypeList.add(new ItemBean(R.mipmap.wechat_img, "微信"));
        paymentTypeList.add(new ItemBean(R.mipmap.alipay_img, "支付宝"));
        if ("2".equals(MMKVDataManager.getInstance().getUserInfo().userTypeId)) {
            paymentTypeList.add(new ItemBean(R.mipmap.balance_img, "余额"));
        }

        dataBinding.includePayment.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        paymentTypeAdapter = new PaymentTypeAdapter(paymentTypeList);
        dataBinding.includePayment.recyclerView.setAdapter(paymentTypeAdapter);
        // The adapter marks the tapped row, then paymentType is set from the row's name. The QR
        // code area is shown only for the QR row, and a name that matches none of the four leaves
        // paymentType unchanged.
        paymentTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
            paymentTypeAdapter.selPosition(position);
            if ("微信".equals(paymentTypeAdapter.getItem(position).name)){
                paymentType = 0;
                dataBinding.includePayment.llPaymentQrcode.setVisibility(View.GONE);
            }else if ("支付宝".equals(paymentTypeAdapter.getItem(position).name)){
                paymentType = 1;
                dataBinding.includePayment.llPaymentQrcode.setVisibility(View.GONE);
            }else if ("二维码".equals(paymentTypeAdapter.getItem(position).name)){
                paymentType = 3;
                dataBinding.includePayment.llPaymentQrcode.setVisibility(View.VISIBLE);
            }else if ("余额".equals(paymentTypeAdapter.getItem(position).name)){
                paymentType = 2;
                dataBinding.includePayment.llPaymentQrcode.setVisibility(View.GONE);
            }
        });
    }


    private void initClick() {
        dataBinding.includePayment.llPaymentCoupon.setOnClickListener(v -> {
            // Taps are ignored until a calculation has arrived, because the coupon screen is given
            // calculateBean.fee as a double; for example, a fee of "30.00" is passed as 30.0.
            if (calculateBean != null){
                Intent intent = new Intent(this, CouponUseUI.class);
                intent.putExtra("PAYMENT_AMOUNT", Double.parseDouble(calculateBean.fee));
                startActivityForResult(intent, COUPON);
            }
        });

        // The detail dialog gets calculateBean as it is, which is null before the first
        // calculation arrives.
        dataBinding.includePayment.includePaymentBottom.llPaymentDetail.setOnClickListener(v -> PaymentDetailDialog.createLoadingDialog(this, "0", calculateBean, view -> {
        }));
        dataBinding.includePayment.includePaymentBottom.tvPaymentConfirm.setOnClickListener(v -> {
            // The balance check applies only to paymentType 2 and only once a calculation exists.
            // For example, a balance of "20.0" and an actFee of "30.0" give 20.0 < 30.0, so the
            // request is blocked.
            if (calculateBean != null && Double.parseDouble(accountBalance) < Double.parseDouble(calculateBean.actFee) && paymentType == 2){
                ToastUtils.showShort("余额不足");
                return;
            }
            // Without a calculation, the tap only retries paymentCalculate, and the user must tap
            // again after the result arrives.
            if (calculateBean == null){
                viewModel.paymentCalculate(rechargeType, productOptionalId, productCostId, costAmount, couponId);
                return;
            }
            viewModel.recharge( mobileNumber,MMKVDataManager.getInstance().getUserInfo().userId,
                    productMainId, productOptionalId, productCostId, costAmount, calculateBean.fee,
                    calculateBean.actFee, paymentType, isUseCoupon, couponId, payUuid);
        });
    }

    private void initRxBus(){
        // Another component posts these events on the shared RxBus. Success reuses paySuccess, and
        // failure just closes this screen.
        mRxManager.on("PAY_SUCCESS", o -> paySuccess());
        mRxManager.on("PAY_FAILURE", o -> finish());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 0 is handled, and within it only the COUPON request. data must carry a
        // Serializable CouponBean under the key couponBean.
        switch (resultCode){
            case 0:
                switch (requestCode){
                    case COUPON:
                        if (data != null){
                            CouponBean couponBean = (CouponBean) data.getSerializableExtra("couponBean");
                            couponId = couponBean.coupon.couponId;
                            dataBinding.includePayment.tvPaymentCoupon.setText("-¥" + couponBean.coupon.couponPrice);
                            isUseCoupon = "1";
                            // Recalculating with the new couponId replaces calculateBean and
                            // refreshes the total through the calculation observer.
                            viewModel.paymentCalculate(rechargeType, productOptionalId, productCostId, costAmount, couponId);
                        }

                        break;

                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void addObserver(){
        viewModel.mMerchantInfoLiveData.observe(this, bean -> {
                // accountBalance changes only when data is present, so otherwise it keeps its
                // earlier value.
                if (bean.data != null) {
                    accountBalance = bean.data.accountBalance;
                    paymentTypeAdapter.setBalance(bean.data.accountBalance);
                }

        });

        viewModel.mPaymentCalculateLiveData.observe(this, bean -> {
            // Each result replaces the cache, so the latest calculation, for example one made
            // after a coupon, is what the balance check, recharge and paySuccess use.
            calculateBean = bean.data;
            dataBinding.includePayment.includePaymentBottom.tvPaymentTotalAmount.setText("¥" + bean.data.actFee);
        });

        viewModel.mRechargeLiveData.observe(this, bean -> {
            // A response with state 5 or 6 shows a hint dialog instead of paying, and the dialog's
            // button opens the recharge record screen. Any other state goes to the channel that
            // paymentType holds when the response arrives.
            if (bean.data.state == 5){
                HintDialog.createLoadingDialog(this, "6", view -> RechargeRecordUI.start(this));
                return;
            }
            if (bean.data.state == 6){
                HintDialog.createLoadingDialog(this, "7", view -> RechargeRecordUI.start(this));
                return;
            }
            switch (paymentType){
                case 0:
                    // Without the WeChat client, nothing is sent and the screen stays open.
                    if (!isWeixinAvilible(this)) {
                        ToastUtils.showShort("请安装微信客户端");
                        return;
                    }
                    IWXAPI api = WXAPIFactory.createWXAPI(this, null);
                    // 将该app注册到微信
                    api.registerApp(bean.data.wxPayRequest.appId);

                    // Every field is copied from the server's wxPayRequest, so the app builds no
                    // signature of its own.
                    PayReq request = new PayReq();
                    //应用ID
                    request.appId = bean.data.wxPayRequest.appId;
                    //发起支付的商户号
                    request.partnerId = bean.data.wxPayRequest.partnerId;
                    //微信返回的支付交易会话ID
                    request.prepayId = bean.data.wxPayRequest.prepayId;
                    request.packageValue = bean.data.wxPayRequest.packageValue;
                    //随机字符串
                    request.nonceStr = bean.data.wxPayRequest.nonceStr;
                    //时间戳
                    request.timeStamp = bean.data.wxPayRequest.timeStamp;
                    //签名
                    request.sign = bean.data.wxPayRequest.sign;
                    // No result is read here; the screen reacts to the outcome only through the
                    // PAY_SUCCESS and PAY_FAILURE bus events registered in initRxBus.
                    api.sendReq(request);
                    break;
                case 1:
                    // An empty order string means Alipay is not offered for this order, so the
                    // screen closes after the toast.
                    if (TextUtils.isEmpty(bean.data.aliPayRequest)) {
                        ToastUtils.showShort("暂不支持支付宝支付，请选择其他支付方式支付。");
                        finish();
                        return;
                    }
                    final String orderInfo = bean.data.aliPayRequest;
                    // payV2 blocks until the Alipay flow ends, so it runs on a new thread and
                    // passes its result map to mHandler for handling on the main thread.
                    Runnable payRunnable = () -> {
                        PayTask alipay = new PayTask(this);
                        Map<String, String> result = alipay.payV2(orderInfo, true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                    break;
                // Balance and QR code payments need no client SDK, so they go straight to the
                // success screen once the recharge response arrives.
                case 2:
                    paySuccess();
                    break;

                case 3:
                    paySuccess();
                    break;
                default:
                    break;
            }
        });
    }

    private void paySuccess(){
        // calculateBean.actFee is read here, so a calculation must already exist when this runs.
        PaymentSuccessUI.start(this,"0", calculateBean.actFee);
        finish();
    }

    /**
     * Created while the activity is being built, so it uses that thread's looper, and it receives
     * the Alipay result sent from the worker thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paySuccess();
                    } else {
                        // On failure only a toast is shown, and the screen stays open.
                        ToastUtils.showShort("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 判断是否安装了微信客户端
     * @param context
     * @return 没安装为false
     */
    public boolean isWeixinAvilible(Context context) {
        // Checks the package name of every installed app against the WeChat client's package. A
        // null package list is treated as not installed.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if(pinfo != null){
            for(int i = 0; i < pinfo.size(); i++){
                String pn = pinfo.get(i).packageName;
                if(pn.equals("com.tencent.mm")){
                    return true;
                }
            }
        }
        return false;
    }
}
