/*
 * Runs a screen with two modes chosen by the "opereteType" extra: "0" withdraws the account
 * balance to a chosen account, and "1" moves income into the balance. initView reads the mode and
 * sets the labels, and for "0" it also builds the account list and an account-refresh listener.
 * initData relies on that stored mode to request the right balance, the account list (mode "0"
 * only) and the minimum amount. The LiveData observers store balance and withdrawLimit, and the
 * confirm handler checks the typed amount against them before it hands the mode, the account and
 * the amount to WithdrawVerifyUI.
 */
package com.dalvator.dalvator.ui.merchant_b.withdraw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.adapter.MineAccountAdapter;
import com.dalvator.dalvator.bean.AccountBean;
import com.dalvator.dalvator.databinding.ActivityMerchantWithdrawBinding;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.mine_b.account.AccountUI;
import com.zensavo.framework.base.BaseUI;

/**
 * 提现处理
 */
public class WithdrawUI extends BaseUI<WithdrawViewModel, ActivityMerchantWithdrawBinding> {

    /**
     * Holds "0" or "1". Any other value leaves the labels unset and makes the detail and confirm
     * handlers do nothing.
     */
    private String operateType;
    /**
     * Minimum amount as text from the view model. It stays null until that reply arrives, and
     * while it is null the minimum check is skipped.
     */
    private String withdrawLimit;
    /**
     * Filled by either the account-balance or the income-balance observer, depending on the mode.
     * While it is null or empty, "all" and confirm do nothing.
     */
    private String balance;
    /**
     * Set only when the user taps an account row, so it is null until the first tap.
     */
    private AccountBean accountBean;
    /**
     * Created only in mode "0". The account observer that uses it fires only after a mode-"0"
     * request.
     */
    private MineAccountAdapter mineAccountAdapter;

    public static void start(Context context, String operateType) {
        // The key "opereteType" must match the one read in initView and passed on to
        // WithdrawVerifyUI.
        context.startActivity(new Intent(context, WithdrawUI.class).putExtra("opereteType", operateType));
        // A pending transition can only be overridden on an Activity context, so other contexts
        // just start the screen.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
        }
    }

    @Override
    protected WithdrawViewModel initViewModel() {
        // AndroidViewModelFactory.create builds a new instance on each call instead of taking one
        // from a ViewModelStore.
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(WithdrawViewModel.class);
    }

    @Override
    protected void showError(Object msg) {
        // Error payloads are shown as toast text, so they are expected to be Strings.
        ToastUtils.showShort((String) msg);
    }

    @Override
    protected boolean isImmersionBarWhite() {
        return true;
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_merchant_withdraw;
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    @Override
    protected void initView() {
        // The toolbar title is left empty because the separate title view is filled below
        // according to the mode.
        initToolBar(dataBinding.toolbar, true, "");
        Intent intent = getIntent();
        if (null != intent) {
            operateType = intent.getStringExtra("opereteType");
        }
        if ("0".equals(operateType)) {
            dataBinding.title.setText("提现");
            dataBinding.tvWithdrawDes1.setText("账户余额(元)");
            dataBinding.tvWithdrawDetail.setText("账户明细");
            dataBinding.tvWithdrawDes2.setText("提现金额");
            dataBinding.tvWithdrawAll.setText("全部提现");
            dataBinding.tvWithdrawConfirm.setText("提现");
            dataBinding.llWithdrawToAccount.setVisibility(View.VISIBLE);
            // Only withdrawal shows selectable accounts, so the list and its refresh listener are
            // set up here only.
            initAdapter();
            initRxBus();
        } else if ("1".equals(operateType)) {
            dataBinding.title.setText("转出到余额");
            dataBinding.tvWithdrawDes1.setText("可转出收益(元)");
            dataBinding.tvWithdrawDetail.setText("转出记录");
            dataBinding.tvWithdrawDes2.setText("转出到余额");
            dataBinding.tvWithdrawAll.setText("全部转出");
            dataBinding.tvWithdrawConfirm.setText("确认转出");
            dataBinding.llWithdrawToAccount.setVisibility(View.GONE);
        }
        initClick();
        addObserver();
    }

    @Override
    protected void initData() {
        if ("0".equals(operateType)) {
            viewModel.accountBalance(MMKVDataManager.getInstance().getUserInfo().userId);
            viewModel.withdrawAccount(MMKVDataManager.getInstance().getUserInfo().userId);
        } else if ("1".equals(operateType)) {
            viewModel.incomeBalance(MMKVDataManager.getInstance().getUserInfo().userId);
        }
        // The minimum amount is requested in both modes, because both confirm paths check it.
        viewModel.withdrawLimit();
    }

    private void initRxBus() {
        // Any Boolean posted under "accountRefresh" reloads the account list. Other payload types
        // are ignored.
        mRxManager.on("accountRefresh", o -> {
            if (o instanceof Boolean) {
                viewModel.withdrawAccount(MMKVDataManager.getInstance().getUserInfo().userId);
            }
        });
    }

    private void initAdapter() {
        dataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mineAccountAdapter = new MineAccountAdapter(null);
        dataBinding.recyclerView.setAdapter(mineAccountAdapter);
        // Passes the literal "1" to the adapter. This does not depend on this screen's
        // operateType.
        mineAccountAdapter.setOperateType("1");
        mineAccountAdapter.setOnItemClickListener((adapter, view, position) -> {
            // selPosition marks the row in the list, and the tapped item becomes the account that
            // confirm will send.
            mineAccountAdapter.selPosition(position);
            accountBean = mineAccountAdapter.getItem(position);
        });
    }

    private void initClick() {
        dataBinding.llWithdrawDetail.setOnClickListener(view -> {
            if ("0".equals(operateType)) {
                // Passes balance as it currently stands, which is null if the balance reply has
                // not arrived.
                AccountDetailUI.start(WithdrawUI.this,balance);
            } else if ("1".equals(operateType)) {
                TransferRecordUI.start(WithdrawUI.this);
            }
        });
        dataBinding.tvWithdrawAll.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(balance)) {
                // Copies the whole balance into the field and moves the caret to the end, e.g.
                // "88.00" puts the caret at 5.
                dataBinding.etWithdrawAmount.setText(balance);
                dataBinding.etWithdrawAmount.setSelection(balance.length());
            }
        });
        dataBinding.llWithdrawAccountAdd.setOnClickListener(view -> {
            AccountUI.start(WithdrawUI.this);
        });
        dataBinding.tvWithdrawConfirm.setOnClickListener(view -> {
            // Until a balance has loaded, confirm does nothing in either mode, not even the
            // empty-amount toast.
            if (!TextUtils.isEmpty(balance)) {
                if ("0".equals(operateType)) {
                    if (TextUtils.isEmpty(getWithdrawBalance())) {
                        ToastUtils.showShort("请输入提现金额");
                        return;
                    }
                    // Non-numeric input such as "." is treated like an empty amount; the checks run
                    // in order: empty, not numeric or not positive, below minimum, above
                    // balance.
                    if (!isNumeric(getWithdrawBalance()) || Double.parseDouble(getWithdrawBalance()) <= 0) {
                        ToastUtils.showShort("请输入提现金额");
                        return;
                    }
                    // Example: limit "10" and input "5" gives "本次最低可提现10".
                    if (!TextUtils.isEmpty(withdrawLimit) && Double.parseDouble(getWithdrawBalance()) < Double.parseDouble(withdrawLimit)) {
                        ToastUtils.showShort("本次最低可提现" + withdrawLimit);
                        return;
                    }
                    // Example: balance "100.50" and input "200" gives "本次最多可提现100.50". An input
                    // equal to the balance passes.
                    if (Double.parseDouble(getWithdrawBalance()) > Double.parseDouble(balance)) {
                        ToastUtils.showShort("本次最多可提现" + balance);
                        return;
                    }
                    // The account is checked last, so amount errors are reported before a missing
                    // account.
                    if (accountBean == null) {
                        ToastUtils.showShort("请选择提现账户");
                        return;
                    }
                    // Forwards the trimmed text, not the parsed number.
                    WithdrawVerifyUI.start(WithdrawUI.this, operateType, accountBean, getWithdrawBalance());
                } else if ("1".equals(operateType)) {
                    if (TextUtils.isEmpty(getWithdrawBalance())) {
                        ToastUtils.showShort("请输入转出金额");
                        return;
                    }
                    // Same order of checks as the withdrawal branch, with transfer wording and no
                    // account check.
                    if (!isNumeric(getWithdrawBalance()) || Double.parseDouble(getWithdrawBalance()) <= 0) {
                        ToastUtils.showShort("请输入转出金额");
                        return;
                    }
                    if (!TextUtils.isEmpty(withdrawLimit) && Double.parseDouble(getWithdrawBalance()) < Double.parseDouble(withdrawLimit)) {
                        ToastUtils.showShort("本次最低可转出" + withdrawLimit);
                        return;
                    }
                    if (Double.parseDouble(getWithdrawBalance()) > Double.parseDouble(balance)) {
                        ToastUtils.showShort("本次最多可转出" + balance);
                        return;
                    }
                    // Transfers go to the balance, so no account is sent.
                    WithdrawVerifyUI.start(WithdrawUI.this, operateType, null, getWithdrawBalance());
                }
            }
        });
    }

    private void addObserver() {
        // This observer and the income one both write balance and the same text view. Only one of
        // the two is requested in each mode.
        viewModel.mAccountBalanceLiveData.observe(this, bean -> {
            if (bean.data != null) {
                balance = bean.data;
                dataBinding.tvWithdrawBalance.setText(bean.data);
            }
        });
        viewModel.mWithdrawLimitLiveData.observe(this, bean -> {
            if (bean.data != null) {
                withdrawLimit = bean.data;
            }
        });
        viewModel.mWithdrawAccountLiveData.observe(this, bean -> {
            // An empty or null list shows the add-account row and leaves the adapter's current
            // rows in place. A non-empty list hides that row and replaces the rows.
            if (bean.data != null && bean.data.size() > 0) {
                dataBinding.llWithdrawAccountAdd.setVisibility(View.GONE);
                mineAccountAdapter.setNewData(bean.data);
            } else {
                dataBinding.llWithdrawAccountAdd.setVisibility(View.VISIBLE);
            }
        });
        viewModel.mIncomeBalanceLiveData.observe(this, bean -> {
            if (bean.data != null) {
                balance = bean.data;
                dataBinding.tvWithdrawBalance.setText(bean.data);
            }
        });
    }

    private String getWithdrawBalance() {
        // The amount text is trimmed, so " 12 " is checked as "12".
        return dataBinding.etWithdrawAmount.getText().toString().trim();
    }

    /**
     * Accepts every form Double.parseDouble accepts, e.g. "1e2" counts as 100.
     */
    private boolean isNumeric(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
