/*
 * Shows a payment result screen whose title, amount and shipping block depend on an operateType
 * string passed in the launching Intent. Each of the three start overloads supplies that type
 * together with either a plain amount, a MerchantApplyBean or a CardApplyBean. initView reads them
 * back, fills the layout, then wires the buttons and observes PaySuccessViewModel. For type 2 the
 * complete button sends an application update, and the screen closes only after the view model
 * reports success. For other types the button closes the screen or navigates directly.
 */
package com.dalvator.dalvator.ui.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.CardApplyBean;
import com.dalvator.dalvator.bean.MerchantApplyBean;
import com.dalvator.dalvator.databinding.ActivityPaymentSuccessBinding;
import com.dalvator.dalvator.ui.merchant_b.order.OrderUI;
import com.dalvator.dalvator.ui.select.SelectUI;
import com.dalvator.dalvator.ui.select.WriteCardUI;
import com.zensavo.framework.base.BaseUI;
import com.zensavo.framework.utils.ActivityUtil;

public class PaymentSuccessUI extends
        BaseUI<PaySuccessViewModel, ActivityPaymentSuccessBinding> {
    /**
     * Set once in initView from the extras. Its values "0" to "5" choose which layout fields are
     * filled and how the back key and the complete button behave.
     */
    private String operateType;
    private String paymentAmount;
    private MerchantApplyBean merchantApplyBean;
    private CardApplyBean cardApplyBean;

    /**
     * Used for the types that show a plain amount, which are 0, 1 and 5 in initView; the extra key
     * is spelled opereteType and must match the key read there.
     */
    public static void start(Context context, String operateType, String paymentAmount) {
        context.startActivity(new Intent(context, PaymentSuccessUI.class)
                .putExtra("opereteType", operateType)
                .putExtra("PAYMENT_AMOUNT", paymentAmount));
    }

    /**
     * The bean travels as a Serializable extra. Type 2 reads its cash, userName, phone and
     * addressShipping for display, and its applyUuid and payId when the complete button is
     * pressed.
     */
    public static void start(Context context, String operateType, MerchantApplyBean merchantApplyBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("merchantApplyBean", merchantApplyBean);
        context.startActivity(new Intent(context, PaymentSuccessUI.class)
                .putExtra("opereteType", operateType)
                .putExtras(bundle));
    }

    /**
     * Types 3 and 4 read paymentAmount, name, phone, the four address parts and count from this
     * bean.
     */
    public static void start(Context context,String operateType, CardApplyBean cardApplyBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("cardApplyBean", cardApplyBean);
        context.startActivity(new Intent(context, PaymentSuccessUI.class)
                .putExtra("opereteType", operateType)
                .putExtras(bundle));
    }

    @Override
    protected PaySuccessViewModel initViewModel() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(
                getApplication()).create(PaySuccessViewModel.class);
    }

    @Override
    protected void showError(Object message) {
        ToastUtils.showShort((String) message);
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_payment_success;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        initToolBar(dataBinding.toolbar, true, "支付成功");
        // All four extras are read whatever the type; any extra the chosen start overload did not
        // set comes back null.
        Intent intent = getIntent();
        if (intent != null) {
            operateType = intent.getStringExtra("opereteType");
            paymentAmount = intent.getStringExtra("PAYMENT_AMOUNT");
            merchantApplyBean = (MerchantApplyBean) intent.getSerializableExtra("merchantApplyBean");
            cardApplyBean = (CardApplyBean) intent.getSerializableExtra("cardApplyBean");
        }

        // Types 0 and 1 show the same texts with the plain amount and hide the shipping block;
        // type 1 also hides the toolbar. A type not listed, including null, leaves the layout as
        // inflated.
        if ("0".equals(operateType)) {
            dataBinding.tvPaymentSuccessContent.setText("支付成功");
            dataBinding.tvPaymentSuccessAmount.setText("¥" + paymentAmount);
            dataBinding.llPaymentSuccess.setVisibility(View.GONE);
        } else if ("1".equals(operateType)) {
            dataBinding.toolbar.setVisibility(View.GONE);
            dataBinding.tvPaymentSuccessContent.setText("支付成功");
            dataBinding.tvPaymentSuccessAmount.setText("¥" + paymentAmount);
            dataBinding.llPaymentSuccess.setVisibility(View.GONE);
        }else if ("2".equals(operateType)) {
            dataBinding.tvPaymentSuccessContent.setText("押金缴纳成功");
            dataBinding.tvPaymentSuccessAmount.setText("¥" + merchantApplyBean.cash);
            dataBinding.llPaymentSuccess.setVisibility(View.VISIBLE);
            dataBinding.tvPaymentSuccessExplain.setText("请等待平台审核，\n通过审核后为您邮寄设备，请留意接听平台电话");
            dataBinding.tvPaymentSuccessDes.setText("邮寄信息");
            dataBinding.tvPaymentSuccessName.setText(merchantApplyBean.userName + "  " +merchantApplyBean.phone);
            dataBinding.tvPaymentSuccessAddress.setText(merchantApplyBean.addressShipping);
            dataBinding.llPaymentSuccessQuantity.setVisibility(View.GONE);
        } else if ("3".equals(operateType)) {
            dataBinding.tvPaymentSuccessContent.setText("白卡购买支付成功");
            dataBinding.tvPaymentSuccessAmount.setText("¥" + cardApplyBean.paymentAmount);
            dataBinding.llPaymentSuccess.setVisibility(View.VISIBLE);
            dataBinding.tvPaymentSuccessExplain.setText("你的申请已提交，请留意物流信息");
            dataBinding.tvPaymentSuccessDes.setText("收货信息");
            dataBinding.tvPaymentSuccessName.setText(cardApplyBean.name + "  " +cardApplyBean.phone);
            // The address is the plain concatenation of province, city, area and street with no
            // separators between them.
            dataBinding.tvPaymentSuccessAddress.setText(cardApplyBean.addressProvince + cardApplyBean.addressCity + cardApplyBean.addressArea + cardApplyBean.address);
            dataBinding.llPaymentSuccessQuantity.setVisibility(View.VISIBLE);
            dataBinding.tvPaymentSuccessQuantity.setText(cardApplyBean.count + "张");
        } else if ("4".equals(operateType)) {
            dataBinding.tvPaymentSuccessContent.setText("成卡购买支付成功");
            dataBinding.tvPaymentSuccessAmount.setText("¥" + cardApplyBean.paymentAmount);
            dataBinding.llPaymentSuccess.setVisibility(View.VISIBLE);
            dataBinding.tvPaymentSuccessExplain.setText("你的申请已提交，请留意物流信息");
            dataBinding.tvPaymentSuccessDes.setText("收货信息");
            dataBinding.tvPaymentSuccessName.setText(cardApplyBean.name + "  " + cardApplyBean.phone);
            dataBinding.tvPaymentSuccessAddress.setText(cardApplyBean.addressProvince + cardApplyBean.addressCity + cardApplyBean.addressArea + cardApplyBean.address);
            dataBinding.llPaymentSuccessQuantity.setVisibility(View.VISIBLE);
            dataBinding.tvPaymentSuccessQuantity.setText(cardApplyBean.count + "张");
        }else if ("5".equals(operateType)) {
            dataBinding.tvPaymentSuccessContent.setText("该成卡已成功激活");
            dataBinding.tvPaymentSuccessAmount.setText("¥" + paymentAmount);
            dataBinding.llPaymentSuccess.setVisibility(View.GONE);
        }

        initClick();
        addObserver();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For type 1 the back key opens WriteCardUI before finishing; every other type just
        // finishes. The event is still passed to super afterwards.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if ("1".equals(operateType)) {
                WriteCardUI.start(this);
                finish();
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initClick() {
        // The order button opens OrderUI and leaves this screen open underneath.
        dataBinding.tvPaymentSuccessOrder.setOnClickListener(view -> OrderUI.start(this));
        dataBinding.tvPaymentSuccessComplete.setOnClickListener(view -> {
            // Type 1 starts WriteCardUI and also closes SelectUI through ActivityUtil. Type 2 does
            // not finish here: it sends applyState "3" with isPay true and waits for the observer
            // below.
            if ("1".equals(operateType)) {
                WriteCardUI.start(this);
                finish();
                ActivityUtil.getInstance().finishActivity(SelectUI.class);
            } else if ("2".equals(operateType)) {
                viewModel.merchantApplyUpdate(merchantApplyBean.applyUuid, "3", true, merchantApplyBean.payId);
            } else {
                finish();
            }
        });
    }

    private void addObserver() {
        // A value is posted only for a response with code 200 and stateCode 0, so the screen
        // closes after a successful update; failures go to error instead and leave it open.
        viewModel.mMerchantApplyUpdateLiveData.observe(this, bean -> {
            finish();
        });
    }
}
