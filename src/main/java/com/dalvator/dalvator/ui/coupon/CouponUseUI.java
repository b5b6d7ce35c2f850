/*
 * Lets the user pick a coupon for a payment. It reads the payment total from the launching intent,
 * loads the user's coupons once, and splits them into an available list and an unavailable list
 * shown in two RecyclerViews. Tapping a child view of an available item returns that coupon to the
 * caller as a serializable extra and closes the screen; unavailable items get no click handler.
 */
package com.dalvator.dalvator.ui.coupon;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.adapter.CouponUserAdapter;
import com.dalvator.dalvator.bean.CouponBean;
import com.dalvator.dalvator.databinding.ActivityCouponUseBinding;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.zensavo.framework.base.BaseUI;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券
 */

public class CouponUseUI extends BaseUI<CouponViewModel, ActivityCouponUseBinding> {

    /**
     * Both lists are filled by the observer and then handed to the two adapters as their data.
     */
    private List<CouponBean> couponAvailableList = new ArrayList<>();
    private List<CouponBean> couponUnavailableList = new ArrayList<>();
    private CouponUserAdapter couponAvailableAdapter;
    private CouponUserAdapter couponUnavailableAdapter;
    /**
     * Payment total taken from the PAYMENT_AMOUNT extra. It stays 0 when the intent or the extra
     * is absent.
     */
    private double paymentAmount;

    @Override
    protected int onCreate() {
        return R.layout.activity_coupon_use;
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    @Override
    protected CouponViewModel initViewModel() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(CouponViewModel.class);
    }

    @Override
    protected void showError(Object msg) {
        ToastUtils.showShort((String) msg);
    }

    @Override
    protected void initView() {
        initToolBar(dataBinding.toolbar, true, "优惠券");
        Intent intent = getIntent();
        if (intent != null) {
            //支付总金额
            paymentAmount = intent.getDoubleExtra("PAYMENT_AMOUNT", 0);
        }

        initAdapter();
        addObserver();
    }

    @Override
    protected void initData() {
        // The list is loaded once on start; this screen has no refresh.
        viewModel.couponUse(MMKVDataManager.getInstance().getUserInfo().userId);
    }

    private void initAdapter() {
        dataBinding.rvCouponAvailable.setLayoutManager(new LinearLayoutManager(this));
        couponAvailableAdapter = new CouponUserAdapter(null);
        dataBinding.rvCouponAvailable.setAdapter(couponAvailableAdapter);
        // The two adapters differ only in the operate type passed to CouponUserAdapter: "0" for
        // available and "1" for unavailable.
        couponAvailableAdapter.setOperateType("0");
        couponAvailableAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("couponBean", couponAvailableAdapter.getItem(position));
            intent.putExtras(bundle);
            // The caller receives result code 0, with the chosen coupon under the key couponBean.
            setResult(0, intent);
            finish();
        });

        dataBinding.rvCouponUnavailable.setLayoutManager(new LinearLayoutManager(this));
        couponUnavailableAdapter = new CouponUserAdapter(null);
        dataBinding.rvCouponUnavailable.setAdapter(couponUnavailableAdapter);
        couponUnavailableAdapter.setOperateType("1");
    }

    private void addObserver() {
        viewModel.mCouponUseLiveData.observe(this, result -> {
            // A null or empty result changes nothing, so both lists and the count label keep their
            // previous contents.
            if (result.data != null && result.data.size() > 0) {
                for (CouponBean couponBean : result.data) {
                    // A coupon is available only if its minimum spend is strictly below the
                    // payment and its state is 1. With a payment of 100, a minimum of 99.5
                    // qualifies but a minimum of 100 does not. With the default payment of 0, no
                    // coupon with a non-negative minimum is available.
                    if (couponBean.coupon.useMinPrice < paymentAmount && couponBean.coupon.state == 1) {
                        couponAvailableList.add(couponBean);
                    } else {
                        couponUnavailableList.add(couponBean);
                    }
                }
                // Only the available count appears in the label.
                dataBinding.tvCouponAvailable.setText("可用红包（" + couponAvailableList.size() + "）");
                couponAvailableAdapter.setNewData(couponAvailableList);
                couponUnavailableAdapter.setNewData(couponUnavailableList);
            }
        });
    }
}
