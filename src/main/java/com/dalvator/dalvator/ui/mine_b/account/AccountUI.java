/*
 * Shows the user's withdrawal accounts in a pull-to-refresh list and gates changes behind a
 * password step. A refresh can be pulled, started on entry, triggered by the "accountRefresh"
 * RxBus tag or triggered after a delete. Each refresh checks connectivity, then requests the
 * accounts for the stored user id; the result replaces the adapter data and ends the spinner. The
 * password row and the add row ask the view model for a password check with "0" and "1"
 * respectively, and answers on two LiveData open either VerifyCodeUI or PasswordInputUI.
 */
package com.dalvator.dalvator.ui.mine_b.account;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.adapter.MineAccountAdapter;
import com.dalvator.dalvator.databinding.ActivityMineAccountBinding;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.mine_b.password.PasswordInputUI;
import com.dalvator.dalvator.ui.mine_b.password.VerifyCodeUI;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zensavo.framework.base.BaseUI;

/**
 * @describe :提现账户
 */
public class AccountUI extends BaseUI<AccountViewModel, ActivityMineAccountBinding> implements OnRefreshListener {

    /**
     * Created with null data; filled by setNewData when an account response arrives.
     */
    private MineAccountAdapter mineAccountAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, AccountUI.class);
        context.startActivity(intent);
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_mine_account;
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    @Override
    protected AccountViewModel initViewModel() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(this.getApplication()).create(AccountViewModel.class);
    }

    @Override
    protected void showError(Object errorMsg) {
        ToastUtils.showShort(((String) errorMsg));
        // Ends the spinner so a failed load or delete does not leave the refresh indicator
        // running.
        finishRefresh();
    }

    @Override
    protected void initView() {

        initToolBar(dataBinding.toolbar, true, "提现账户");

        initAdapter();

        initClick();

        addObserver();

        initRxBus();

    }

    @Override
    protected void initData() {
        dataBinding.smartRefreshLayout.setOnRefreshListener(this);
        // autoRefresh fires onRefresh, which makes the account request. Load-more is turned off
        // because the whole list comes from one call.
        dataBinding.smartRefreshLayout.autoRefresh();
        dataBinding.smartRefreshLayout.setEnableLoadMore(false);
    }

    private void initRxBus() {
        mRxManager.on("accountRefresh", refresh -> {
            // AccountAddUI posts true on this tag after a successful add.
            if (refresh instanceof Boolean) {
                dataBinding.smartRefreshLayout.autoRefresh();
            }
        });
    }

    private void initAdapter() {
        dataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mineAccountAdapter = new MineAccountAdapter(null);
        dataBinding.recyclerView.setAdapter(mineAccountAdapter);
        mineAccountAdapter.setOperateType("0");
        // Deletes the account whose child view was tapped. The delete observer then reloads the
        // list rather than removing the row locally.
        mineAccountAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            viewModel.accountDelete(mineAccountAdapter.getItem(position).id);
        });
    }

    /**
     * 点击
     */
    private void initClick() {

        dataBinding.tvAccountPassword.setOnClickListener(v -> {
            viewModel.withdrawPasswordOperate("0", MMKVDataManager.getInstance().getUserInfo().userId);
        });

        dataBinding.llAccountAdd.setOnClickListener(v -> {
            viewModel.withdrawPasswordOperate("1", MMKVDataManager.getInstance().getUserInfo().userId);
        });
    }

    private void finishRefresh() {
        // Null checks let showError and the offline path call this without assuming the binding
        // still exists.
        if (dataBinding != null && dataBinding.smartRefreshLayout != null) {
            dataBinding.smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // When offline, shows a toast, stops the spinner and makes no request.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort(getResources().getString(R.string.no_wifi));
            finishRefresh();
            return;
        }
        viewModel.account(MMKVDataManager.getInstance().getUserInfo().userId);
    }

    /**
     * 监听
     */
    private void addObserver() {

        viewModel.mAccountLiveData.observe(this, accountBeans -> {
            // A null body keeps the old list but still ends the refresh.
            if (accountBeans.data != null) {
                mineAccountAdapter.setNewData(accountBeans.data);
            }
            finishRefresh();
        });

        viewModel.mAccountDeleteLiveData.observe(this, statusBeanBaseBean -> {
            // Reloads whatever the delete response contains.
            dataBinding.smartRefreshLayout.autoRefresh();
        });

        viewModel.mWithdrawPasswordOperateLiveData.observe(this, s -> {
            if (s.data != null) {
                if ("0".equals(s.data)) {
                    VerifyCodeUI.start(this, "0");
                } else if ("1".equals(s.data)) {
                    PasswordInputUI.start(this, "1");
                }
            }
        });

        viewModel.mWithdrawPasswordOperate2LiveData.observe(this, s -> {
            if (s.data != null) {
                // Only "0" and "1" are acted on; other values do nothing. Both observers open
                // VerifyCodeUI with "0" for "0". They differ only in the argument passed to
                // PasswordInputUI for "1": "1" above, "0" here.
                if ("0".equals(s.data)) {
                    VerifyCodeUI.start(this, "0");
                } else if ("1".equals(s.data)) {
                    PasswordInputUI.start(this, "0");
                }
            }
        });
    }
}
