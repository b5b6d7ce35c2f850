/*
 * Shows a pull-to-refresh list of card products for one operator id, and opens the apply screen
 * for a tapped product. newInstance stores the operator id in the fragment arguments, and initData
 * reads it back before starting a refresh. onRefresh then passes the id to the view model's
 * cardProduct request. Results come back through mCardProductLiveData, whose observer either shows
 * the empty view or replaces the adapter data. Both that observer and showError end the refresh
 * spinner, and load-more is switched off because the list comes from a single request.
 */
package com.dalvator.dalvator.ui.merchant_b.card.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.adapter.MerchantCardProductAdapter;
import com.dalvator.dalvator.databinding.FragmentCommonBinding;
import com.dalvator.dalvator.ui.merchant_b.card.CardApplyUI;
import com.dalvator.dalvator.ui.merchant_b.card.CardViewModel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zensavo.framework.base.BaseFt;

public class ChildFT extends BaseFt<CardViewModel, FragmentCommonBinding> implements OnRefreshListener {
    /**
     * Holds the most recently created fragment; each newInstance call overwrites it.
     */
    private static ChildFT instance;

    private MerchantCardProductAdapter merchantCardProductAdapter;
    private String operatorId;

    public static ChildFT newInstance(String operatorId) {
        instance = new ChildFT();
        Bundle bundle = new Bundle();
        // This key is read back in initData; if the two strings differ, operatorId stays null.
        bundle.putString("operatorId", operatorId);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected CardViewModel initViewModel() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication()).create(CardViewModel.class);
    }

    @Override
    protected void showError(Object error) {
        ToastUtils.showShort((String) error);
        finishRefresh();
    }

    @Override
    protected int onCreate() {
        return R.layout.fragment_common;
    }

    @Override
    protected void initView() {
        initAdapter();
        initClick();
        addObserver();
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            operatorId = bundle.getString("operatorId");
        }
        // Runs after operatorId is read, because the automatic refresh it starts sends operatorId
        // to the view model.
        initRefresh();
    }

    private void initAdapter() {
        dataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        merchantCardProductAdapter = new MerchantCardProductAdapter(null);
        dataBinding.recyclerView.setAdapter(merchantCardProductAdapter);
        merchantCardProductAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Passes the product object at the tapped position to the apply screen.
            CardApplyUI.start(getActivity(), merchantCardProductAdapter.getItem(position));
        });
    }

    private void initClick() {
        dataBinding.includeEmpty.ivEmpty.setOnClickListener(v -> {
            // Tapping the empty image is the retry path: the empty view is hidden first, then a
            // refresh runs and the observer decides again whether to show it.
            dataBinding.includeEmpty.llEmpty.setVisibility(View.GONE);
            dataBinding.smartRefreshLayout.autoRefresh();
        });
    }

    private void initRefresh() {
        dataBinding.smartRefreshLayout.setOnRefreshListener(this);
        dataBinding.smartRefreshLayout.autoRefresh();
        dataBinding.smartRefreshLayout.setEnableLoadMore(false);
    }

    private void finishRefresh() {
        // Both are checked for null because this is called from the response observer and from
        // showError, not only from a refresh started by the user.
        if (dataBinding != null && dataBinding.smartRefreshLayout != null) {
            dataBinding.smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Without a connection no request is sent, so the spinner is stopped here, since no
        // response will arrive to stop it.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getResources().getString(R.string.no_wifi));
            finishRefresh();
            return;
        }
        viewModel.cardProduct(operatorId);
    }

    private void addObserver() {
        viewModel.mCardProductLiveData.observe(this, beanBaseBean -> {
            // Only a non-null, empty list shows the empty view; a null data field falls to the
            // else branch and is handed to setNewData.
            if (beanBaseBean.data != null && beanBaseBean.data.size() == 0) {
                dataBinding.includeEmpty.llEmpty.setVisibility(View.VISIBLE);
            } else {
                dataBinding.includeEmpty.llEmpty.setVisibility(View.GONE);
                merchantCardProductAdapter.setNewData(beanBaseBean.data);
            }
            finishRefresh();
        });
    }
}
