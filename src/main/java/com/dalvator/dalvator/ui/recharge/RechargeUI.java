/*
 * Lets the user enter a phone number, look up its operator and offered products, pick a bill or
 * data package, and continue to payment. Typing is debounced through a Handler. After one second
 * of no input the number is checked, selections are cleared and user info is requested. The
 * user-info response stores the product id and operator/city, then requests the products. The
 * product response builds the type tabs and fills the bill options. The selection fields are
 * shared between the click listeners and the observers, and they are handed to PaymentUI. An
 * advert banner is filled from its own request and auto-plays only between onStart and onStop.
 */
package com.dalvator.dalvator.ui.recharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.adapter.SelectTaocanAdapter;
import com.dalvator.dalvator.adapter.SelectTaocanCostAdapter;
import com.dalvator.dalvator.adapter.SelectTaocanSelfhelpAdapter;
import com.dalvator.dalvator.adapter.TabRechargeAdapter;
import com.dalvator.dalvator.bean.AdvertBean;
import com.dalvator.dalvator.bean.ItemBean;
import com.dalvator.dalvator.bean.ProductBean;
import com.dalvator.dalvator.bean.ProductOptionalBean;
import com.dalvator.dalvator.bean.UserInfoBean;
import com.dalvator.dalvator.databinding.ActivityRechargeBinding;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.recharge.payment.PaymentUI;
import com.dalvator.dalvator.utils.AdvertUtils;
import com.zensavo.framework.base.BaseUI;
import com.zensavo.framework.utils.GlideImageLoader;
import com.yanzhenjie.permission.AndPermission;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值模块页面
 */
public class RechargeUI extends BaseUI<RechargeViewModel, ActivityRechargeBinding> {

    /**
     * This list is reused: it is cleared and refilled on each product response and then given to
     * the tab adapter.
     */
    private List<ItemBean> tabList = new ArrayList<>();
    private TabRechargeAdapter tabRechargeAdapter;
    private SelectTaocanAdapter taocanFlowAdapter;
    private SelectTaocanSelfhelpAdapter taocanSelfhelpFlowAdapter;
    private SelectTaocanCostAdapter taocanCostAdapter;
    /**
     * First set from the user-info response, then overwritten by the product response, and cleared
     * on each debounced input.
     */
    String productMainId;

    /**
     * True when the product is data-only; payment is then allowed without choosing a bill.
     */
    private boolean isFlow = false;
    /**
     * Set from the tapped tab item's imageResId field, which holds the type code.
     */
    private int rechargeType = 1;               //选择充值类型：1话费充值、0流量充值
    private String productOptionalId, productCostId;
    private String costAmount = "";
    private List<ProductOptionalBean> productFlowList;

    /**
     * Kept in step with bannerPathList, so the banner click position indexes the matching ad.
     */
    private List<AdvertBean> bannerList = new ArrayList<>();
    private List<String> bannerPathList = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, RechargeUI.class));
        // The transition override is applied only when an Activity was passed in.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
        }
    }

    @Override
    protected RechargeViewModel initViewModel() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(RechargeViewModel.class);
    }

    @Override
    protected void showError(Object object) {
        ToastUtils.showShort((String) object);
    }

    @Override
    protected void initView() {
        initToolBar(dataBinding.toolbar, true, "充值");
        //流量充值
        dataBinding.includeTaocanFlow.vLine.setVisibility(View.GONE);
        dataBinding.includeTaocanFlow.tvTaocanLabel.setVisibility(View.GONE);
        dataBinding.includeTaocanFlow.tvTaocanSelfhelp.setText("或自助选择流量");
        //话费充值
        dataBinding.includeTaocanCost.vLine.setVisibility(View.GONE);
        dataBinding.includeTaocanCost.tvTaocanLabel.setVisibility(View.GONE);
        dataBinding.includeTaocanCost.llTaocanSelfhelp.setVisibility(View.GONE);

        initAdapter();
        initClick();
        addObserver();
    }

    @Override
    protected void initData() {
        UserInfoBean userInfoBean = MMKVDataManager.getInstance().getUserInfo();
        // setText fires the TextWatcher, so a stored number also goes through the debounced
        // lookup.
        dataBinding.etRechargeMobileNumber.setText(userInfoBean.phone);   //获取用户信息中的手机号
        if (!TextUtils.isEmpty(userInfoBean.phone)) {
            // Places the cursor after the prefilled number.
            dataBinding.etRechargeMobileNumber.setSelection(userInfoBean.phone.length());
        }
        // The banner is filled when the mAdvertLiveData observer receives the response.
        viewModel.advert("25");     //请求充值广告栏
    }

    private void initAdapter() {
        //充值的类型
        dataBinding.rvRechargeType.setLayoutManager(new GridLayoutManager(this, 2));
        tabRechargeAdapter = new TabRechargeAdapter(null);
        dataBinding.rvRechargeType.setAdapter(tabRechargeAdapter);

        tabRechargeAdapter.setOnItemClickListener((adapter, view, position) -> {
            tabRechargeAdapter.setSelPosition(position);
            rechargeType = tabRechargeAdapter.getItem(position).imageResId;
            // Switching to data hides the bill grid, shows the call row and clears the bill
            // selection, so a bill chosen earlier is not sent to payment.
            if (rechargeType == 0) {
                dataBinding.includeTaocanCost.llTaocan.setVisibility(View.GONE);
                dataBinding.llRechargeCall.setVisibility(View.VISIBLE);
                dataBinding.llRechargeOperate.setVisibility(View.GONE);

                taocanCostAdapter.setSelPosition(-1);
                productCostId = "";
            } else if (rechargeType == 1) {
                dataBinding.includeTaocanCost.llTaocan.setVisibility(View.VISIBLE);
                dataBinding.llRechargeCall.setVisibility(View.GONE);
                dataBinding.llRechargeOperate.setVisibility(View.VISIBLE);
            }
        });

        //话费充值
        dataBinding.includeTaocanCost.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        taocanCostAdapter = new SelectTaocanCostAdapter(null);
        dataBinding.includeTaocanCost.recyclerView.setAdapter(taocanCostAdapter);
        // No bill is selected at first; -1 means nothing is highlighted.
        taocanCostAdapter.setSelPosition(-1);

        taocanCostAdapter.setOnItemClickListener((adapter, view, position) -> {
            taocanCostAdapter.setSelPosition(position);
            // In the non-data-only case, payment is enabled only once this id is set.
            productCostId = taocanCostAdapter.getItem(position).id;
        });
    }


    private void initSelfhelpFlowAdapter(List<ProductOptionalBean> productFlowList) {
        // The span count equals the number of options, which puts them all on one row.
        // GridLayoutManager rejects a span count below 1, so the list must not be empty.
        dataBinding.includeTaocanFlow.rvTaocanSelfhelp.setLayoutManager(new GridLayoutManager(this, productFlowList.size()));
        taocanSelfhelpFlowAdapter = new SelectTaocanSelfhelpAdapter(productFlowList);
        dataBinding.includeTaocanFlow.rvTaocanSelfhelp.setAdapter(taocanSelfhelpFlowAdapter);

        taocanSelfhelpFlowAdapter.setOnItemClickListener((adapter, view, position) -> {
            taocanSelfhelpFlowAdapter.setSelPosition(position);
            productOptionalId = taocanSelfhelpFlowAdapter.getItem(position).optionalId;
            dataBinding.includeTaocanFlow.tvTaocanSelfhelpValue.setText(taocanSelfhelpFlowAdapter.getItem(position).price + "元" + taocanSelfhelpFlowAdapter.getItem(position).unit);

            // Choosing a self-choice option clears the recommended-package selection and its
            // label, so only one of the two is active.
            taocanFlowAdapter.setSelPosition(-1);
            dataBinding.includeTaocanFlow.tvTaocanOvercoat.setText("");
        });
    }

    /**
     * Handles the debounced EDIT_OK message. It resets every selection, because a new number may
     * map to a different product, then validates the number and requests user info.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (EDIT_OK == msg.what) {
                rechargeType = 1;
                productMainId = "";
                productOptionalId = "";
                productCostId = "";
                if (TextUtils.isEmpty(getMobileNumber())) {
                    return;
                }
                // Only an 11-character number that fails the simple mobile pattern is rejected
                // here; numbers of any other length go on to the lookup.
                if (!RegexUtils.isMobileSimple(getMobileNumber()) && getMobileNumber().length() == 11) {
                    ToastUtils.showShort("输入的手机号码不规范");
                    return;
                }
                viewModel.getUserInfo(getMobileNumber());
            }
        }
    };
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Delivers EDIT_OK through the same handler, so the work runs in handleMessage.
            mHandler.sendEmptyMessage(EDIT_OK);
        }
    };

    private static final int EDIT_OK = 1000;

    private void initClick() {
        //输入手机号码
        dataBinding.etRechargeMobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each change cancels the pending runnable and schedules a new one 1000 ms later.
                // For example, typing 11 digits quickly triggers a single lookup one second after
                // the last key.
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 1000);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //重新填写手机号
        dataBinding.llRechargeEdit.setOnClickListener(view -> {
            // Clearing the text also fires the watcher; the scheduled lookup then returns early
            // because the number is empty.
            dataBinding.etRechargeMobileNumber.getText().clear();     //清空手机号码
            dataBinding.tvRechargeQcellcore.setText("");                //清空归属地信息
        });
        //呼叫客服
        dataBinding.tvRechargeCall.setOnClickListener(view -> call());
        //充值记录
        dataBinding.tvRechargeRecord.setOnClickListener(view -> RechargeRecordUI.start(this));
        //去支付
        dataBinding.tvRechargePayment.setOnClickListener(view -> {
            if (TextUtils.isEmpty(getMobileNumber())) {
                ToastUtils.showShort("请输入充值手机号");
                return;
            }
            // Unlike the debounced check, this applies the pattern whatever the length.
            if (!RegexUtils.isMobileSimple(getMobileNumber())) {
                ToastUtils.showShort("输入的手机号码不规范");
                return;
            }
            // A data-only product goes to payment without a bill; otherwise a bill id must already
            // be selected.
            if (isFlow || !TextUtils.isEmpty(productCostId)) {
                PaymentUI.start(this, rechargeType, productMainId, productOptionalId, productCostId, costAmount, getMobileNumber(), getQcellcore());
            } else {
                ToastUtils.showShort("请选择话费充值");
            }
        });
    }

    private void addObserver() {
        viewModel.mAdvertLiveData.observe(this, bean -> {
            if (bean.data != null) {
                // Both lists are cleared and rebuilt together so their indexes keep matching.
                bannerList.clear();
                bannerPathList.clear();
                for (AdvertBean advertBean : bean.data) {
                    bannerList.add(advertBean);
                    bannerPathList.add(advertBean.acPictureUrl);
                }
                dataBinding.banner.setBannerAnimation(Transformer.Default);
                dataBinding.banner.setOnBannerListener(position -> AdvertUtils.advertDetail(this, bannerList.get(position)));
                dataBinding.banner.setImages(bannerPathList).setImageLoader(new GlideImageLoader()).start();
            }
        });
        viewModel.mUserInfoLiveData.observe(this, bean -> {
            if (bean.data != null) {
                productMainId = bean.data.productMainId;
                // The operator and city text is what getQcellcore later passes to payment.
                dataBinding.tvRechargeQcellcore.setText(bean.data.operator + "  " + bean.data.city);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Requests products for the id just stored from this response.
                        viewModel.product(productMainId);
                    }
                });
            }
        });
        viewModel.mProductLiveData.observe(this, bean -> {
            if (bean.data != null) {
                // The product's own main id replaces the one from user info.
                productMainId = bean.data.productMain.mainId;
                isFlow = bean.data.productMain.flow;
                if (tabList != null) {
                    tabList.clear();
                }
                // A data-only product gets a single data tab of type 0 and the bill layout is
                // hidden.
                if (isFlow) {   //只充流量
                    tabList.add(new ItemBean(0, "充流量"));
                    dataBinding.includeTaocanCost.llTaocan.setVisibility(View.GONE);
                    dataBinding.llRechargeCall.setVisibility(View.VISIBLE);
                    dataBinding.llRechargeOperate.setVisibility(View.GONE);
                } else {
                    tabList.add(new ItemBean(1, "充话费"));
                    tabList.add(new ItemBean(0, "充流量"));

                    // The old bill selection is cleared before the new bills are drawn, so a stale
                    // position does not stay highlighted.
                    taocanCostAdapter.setSelPositionWithoutRefresh(-1);
                    taocanCostAdapter.setNewData(bean.data.bills);
                    dataBinding.includeTaocanCost.llTaocan.setVisibility(View.VISIBLE);
                    dataBinding.llRechargeCall.setVisibility(View.GONE);
                    dataBinding.llRechargeOperate.setVisibility(View.VISIBLE);
                }

                // Selects the first tab. With two tabs that is the bill tab, which matches the
                // rechargeType 1 set by the handler.
                tabRechargeAdapter.setSelPositionWithoutRefresh(0);
                tabRechargeAdapter.setNewData(tabList);
            }
        });
    }

    private void setFlow(ProductBean bean) {
        // Only options with isRecommend == 1 go into the recommended list; every option goes into
        // the self-choice grid.
        productFlowList = new ArrayList<>();
        if (bean.flowOptionals != null) {          //只充流量页面
            if (!bean.flowOptionals.isEmpty()) {
                for (ProductOptionalBean flowOptBean : bean.flowOptionals) {
                    if (flowOptBean.isRecommend == 1) {    //推荐的流量包
                        productFlowList.add(flowOptBean);
                    }
                }

                if (bean.flowOptionals.size() > 0) {    //自助选择的流量个数
                    dataBinding.includeTaocanFlow.llTaocanSelfhelp.setVisibility(View.VISIBLE);
                    initSelfhelpFlowAdapter(bean.flowOptionals);
                } else {
                    dataBinding.includeTaocanFlow.llTaocanSelfhelp.setVisibility(View.GONE);
                }
            }
        }

        // Clears both the recommended selection and the two value labels before showing the new
        // list.
        taocanFlowAdapter.setSelPositionWithoutRefresh(-1);
        taocanFlowAdapter.setNewData(productFlowList);
        dataBinding.includeTaocanFlow.tvTaocanOvercoat.setText("");
        dataBinding.includeTaocanFlow.tvTaocanSelfhelpValue.setText("");
    }

    /**
     * 拨打客服
     */
    private void call() {
        // Asks for the CALL_PHONE permission at runtime. If granted, the dialer opens with the
        // service number; if denied, a toast is shown.
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.CALL_PHONE")
                .onGranted(permissions -> startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"))))
                .onDenied(permissions -> ToastUtils.showShort("获取权限失败"))
                .start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Pending debounce callbacks are removed before the handler is released, so no lookup
            // runs after the screen is destroyed.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-play runs only while the screen is visible; onStop stops it.
        dataBinding.banner.startAutoPlay();   //开始轮播
    }

    @Override
    public void onStop() {
        super.onStop();
        dataBinding.banner.stopAutoPlay();    //结束轮播
    }

    private String getMobileNumber() {
        // Trimmed, so spaces alone count as empty in the checks.
        return dataBinding.etRechargeMobileNumber.getText().toString().trim();
    }

    private String getQcellcore() {
        return dataBinding.tvRechargeQcellcore.getText().toString().trim();
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_recharge;
    }
}
