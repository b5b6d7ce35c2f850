/*
 * Lists the merchant's orders for state "0" with pull-to-refresh, paged load-more and a date
 * filter. It also turns taps on an order's child views into the next screen for that order. Page
 * number and date range sit in fields that onRefresh and onLoadMoreRequested send through
 * OrderViewModel.order, and the observer reads mPager again to decide whether to replace or append
 * rows. Besides the pull gesture, page 1 is reloaded on each onResume and on an "ORDER_DATE" bus
 * event, so the list is fetched again after returning from a screen launched here.
 */
package com.dalvator.dalvator.ui.merchant_b.order.fragment;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.adapter.MerchantOrderOngoingAdapter;
import com.dalvator.dalvator.databinding.FragmentCommonBinding;
import com.dalvator.dalvator.dialog.HintDialog;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.datefilter.DateFilterUI;
import com.dalvator.dalvator.ui.merchant_b.order.OrderViewModel;
import com.dalvator.dalvator.ui.select.BluetoothUI;
import com.dalvator.dalvator.ui.select.PaymentUI;
import com.dalvator.dalvator.ui.select.WriteCardUI;
import com.dalvator.dalvator.ui.select.WriteSIMUI;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zensavo.framework.base.BaseFt;
import com.yanzhenjie.permission.AndPermission;

public class OngoingFT extends BaseFt<OrderViewModel, FragmentCommonBinding> implements OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    private MerchantOrderOngoingAdapter merchantOrderOngoingAdapter;
    private static final int DATE_FILTER = 100;
    /**
     * The page last requested; it is set before each request and read by the observer when the
     * reply arrives.
     */
    private int mPager = 1;
    private int mPagerSize = 10;
    private String startDate;
    private String endDate;

    @Override
    public void onResume() {
        super.onResume();
        // onRefresh is called directly, without the spinner animation, and resets to page 1, so
        // rows loaded by scrolling are replaced on each resume.
        onRefresh(dataBinding.smartRefreshLayout);
    }

    @Override
    protected OrderViewModel initViewModel() {
        // create gives a new instance not kept in a ViewModelStore, so this tab's LiveData is
        // separate from the completed tab's.
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()).create(OrderViewModel.class);
    }

    @Override
    protected void showError(Object errMessage) {
        ToastUtils.showShort((String) errMessage);
        // Undoes the page step of a failed load-more, so the next scroll asks for the same page
        // again.
        if (mPager > 1) {
            mPager--;
            merchantOrderOngoingAdapter.loadMoreFail();
        }
        finishRefresh();
    }

    @Override
    protected void initView() {
        dataBinding.includeFilter.llFilter.setVisibility(View.VISIBLE);
        initAdapter();
        initClick();
        addObserver();
        initRxBus();


    }

    private void initRxBus() {
        mRxManager.on("ORDER_DATE", o -> {
            // Only a Boolean payload triggers a reload; its value isn't checked and other payload
            // types are ignored.
            if (o instanceof Boolean) {
                onRefresh(dataBinding.smartRefreshLayout);
            }
        });
    }

    @Override
    protected void initData() {
        initRefresh();
    }

    private void initAdapter() {
        dataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        merchantOrderOngoingAdapter = new MerchantOrderOngoingAdapter(null);
        dataBinding.recyclerView.setAdapter(merchantOrderOngoingAdapter);
        // A tap is dispatched first on the item's actType string, then on its numeric state;
        // combinations not listed here do nothing.
        merchantOrderOngoingAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if ("1".equals(merchantOrderOngoingAdapter.getItem(position).actType)) {
                // Saved before the state checks, so every actType "1" tap stores the item, even
                // for a state that opens no screen.
                MMKVDataManager.getInstance().saveProduct(merchantOrderOngoingAdapter.getItem(position));
                if (merchantOrderOngoingAdapter.getItem(position).state == 0) {
                    // For state 0 a hint dialog comes first. Only its callback asks for storage
                    // read and write permission, and only a grant opens BluetoothUI with "0"; a
                    // denial shows a toast and stays here.
                    HintDialog.createLoadingDialog(getActivity(), "1", v -> {
                        AndPermission.with(this)
                                .runtime()
                                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                                .onGranted(permissions -> {
                                    BluetoothUI.start(getActivity(), "0");
                                })
                                .onDenied(permissions -> ToastUtils.showShort("获取权限失败"))
                                .start();
                    });
                } else if (merchantOrderOngoingAdapter.getItem(position).state == 1) {
                    PaymentUI.start(getActivity());
                } else if (merchantOrderOngoingAdapter.getItem(position).state == 2 || merchantOrderOngoingAdapter.getItem(position).state == 3) {//写入
                    WriteCardUI.start(getActivity());
                } else if (merchantOrderOngoingAdapter.getItem(position).state == 32 || merchantOrderOngoingAdapter.getItem(position).state == 33) {
                    // Only this branch passes data from the order, its actObj; the other screens
                    // get none.
                    WriteSIMUI.start(getActivity(), merchantOrderOngoingAdapter.getItem(position).actObj);
                }
            } else if ("0".equals(merchantOrderOngoingAdapter.getItem(position).actType)) {
                // For actType "0" the item isn't saved and only state 0 is handled: the same
                // dialog and permission steps, then BluetoothUI with "1".
                if (merchantOrderOngoingAdapter.getItem(position).state == 0) {
                    HintDialog.createLoadingDialog(getActivity(), "1", v -> {
                        AndPermission.with(this)
                                .runtime()
                                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                                .onGranted(permissions -> {
                                    BluetoothUI.start(getActivity(), "1");
                                })
                                .onDenied(permissions -> ToastUtils.showShort("获取权限失败"))
                                .start();
                    });
                }
            }
        });
    }

    private void initClick() {
        dataBinding.includeFilter.llFilterCondition.setOnClickListener(v -> startActivityForResult(new Intent(getActivity(), DateFilterUI.class), DATE_FILTER));
        dataBinding.includeEmpty.ivEmpty.setOnClickListener(v -> {
            dataBinding.includeEmpty.llEmpty.setVisibility(View.GONE);
            // Retry from the empty view: hides it and reruns onRefresh through the refresh layout.
            dataBinding.smartRefreshLayout.autoRefresh();
        });
    }

    private void initRefresh() {
        dataBinding.smartRefreshLayout.setOnRefreshListener(this);
        // The listener is set before autoRefresh, so this first refresh loads page 1 through
        // onRefresh.
        dataBinding.smartRefreshLayout.autoRefresh();
        merchantOrderOngoingAdapter.setOnLoadMoreListener(this, dataBinding.recyclerView);
    }

    private void finishRefresh() {
        // The null check is there because showError and the observer call this outside the refresh
        // gesture.
        if (dataBinding != null && dataBinding.smartRefreshLayout != null) {
            dataBinding.smartRefreshLayout.finishRefresh();
            dataBinding.smartRefreshLayout.resetNoMoreData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Offline: shows a toast, ends both the spinner and the load-more footer, and skips the
        // request.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getResources().getString(R.string.no_wifi));
            finishRefresh();
            merchantOrderOngoingAdapter.loadMoreFail();
            return;
        }
        // Reset first, so the observer treats the reply as page 1 and replaces the rows.
        mPager = 1;
        viewModel.order(mPager,
                mPagerSize,
                MMKVDataManager.getInstance().getUserInfo().userId, "0", startDate, endDate);
    }

    @Override
    public void onLoadMoreRequested() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getResources().getString(R.string.no_wifi));
            merchantOrderOngoingAdapter.loadMoreFail();
            return;
        }
        // Skipped when offline, so the page number stays on the last page that loaded.
        mPager++;
        viewModel.order(mPager,
                mPagerSize,
                MMKVDataManager.getInstance().getUserInfo().userId, "0", startDate, endDate);
    }

    private void addObserver() {
        viewModel.mOrderLiveData.observe(this, orderResponse -> {
            // A reply without data leaves the rows as they are but still ends the refresh below.
            if (orderResponse.data != null) {
                if (mPager == 1) {
                    if (orderResponse.data.list.size() == 0) {
                        merchantOrderOngoingAdapter.setNewData(null);
                        dataBinding.includeEmpty.llEmpty.setVisibility(View.VISIBLE);
                    } else {
                        dataBinding.includeEmpty.llEmpty.setVisibility(View.GONE);
                        merchantOrderOngoingAdapter.setNewData(orderResponse.data.list);
                        // A first page shorter than mPagerSize is final: 4 rows with size 10 ends
                        // load-more right away.
                        if (orderResponse.data.list.size() != mPagerSize) {
                            merchantOrderOngoingAdapter.loadMoreEnd();
                        }
                    }
                } else {
                    // Stop condition for later pages: page number greater than total divided by 10,
                    // or an empty page. For total 23 the bound is 2.
                    if (mPager > orderResponse.data.total / mPagerSize || orderResponse.data.list.size() == 0) {
                        merchantOrderOngoingAdapter.loadMoreEnd();
                    } else {
                        merchantOrderOngoingAdapter.loadMoreComplete();
                    }
                    // New rows are added after the footer state is chosen, whichever branch ran.
                    merchantOrderOngoingAdapter.addData(orderResponse.data.list);
                }
            }
            finishRefresh();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A date choice is accepted only with result code 0 for the DATE_FILTER request.
        if (resultCode == 0 && requestCode == DATE_FILTER) {
            if (null != data) {
                String selectDate = data.getStringExtra("selectDate");
                dataBinding.includeFilter.tvFilterCondition.setText(selectDate);
                // Splits the chosen text at "至": "A至B" sets startDate to "A" and endDate to "B".
                String[] split = selectDate.split("至");
                startDate = split[0];
                endDate = split[1];
                // Fetches page 1 again using the new dates.
                dataBinding.smartRefreshLayout.autoRefresh();
            }
        }
    }

    @Override
    protected int onCreate() {
        return R.layout.fragment_common;
    }
}
