/*
 * Runs the verification step for a withdrawal or a transfer. initData reads the mode, the account
 * and the amount from the intent. It shows the account's phone in mode "0" or the merchant's phone
 * in mode "1", and that displayed text is the number used for code requests and verification. When
 * verification succeeds, the screen calls withdraw or incomeTransfer. That call's success shows a
 * dialog, and clicking it posts "balanceRefresh" and closes this screen and WithdrawUI, plus
 * IncomeUI after a transfer. TimeCount puts the code button on a 60-second cooldown.
 */
package com.dalvator.dalvator.ui.merchant_b.withdraw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.AccountBean;
import com.dalvator.dalvator.databinding.ActivityMerchantWithdrawVerifyBinding;
import com.dalvator.dalvator.dialog.HintDialog;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.merchant_b.income.IncomeUI;
import com.dalvator.dalvator.ui.mine_b.password.VerifyCodeUI;
import com.zensavo.framework.base.BaseUI;
import com.zensavo.framework.rxbus.RxBus;
import com.zensavo.framework.utils.ActivityUtil;

/**
 * 提现验证处理
 */
public class WithdrawVerifyUI extends BaseUI<WithdrawViewModel, ActivityMerchantWithdrawVerifyBinding> {

    /**
     * Filled from the intent in initData and used later by the verify-success observer.
     */
    String operateType, withdrawAmount;
    AccountBean accountBean;

    /**
     * Created in initView and started by each code request.
     */
    private TimeCount timeCount;

    public static void start(Context context, String operateType, AccountBean accountBean, String withdrawAmount) {
        Bundle bundle = new Bundle();
        // accountBean is null in mode "1". The key must match the one read in initData.
        bundle.putSerializable("accountBean", accountBean);
        context.startActivity(new Intent(context, WithdrawVerifyUI.class).putExtra("opereteType", operateType).putExtras(bundle).putExtra("withdrawAmount", withdrawAmount));
    }

    @Override
    protected WithdrawViewModel initViewModel() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(WithdrawViewModel.class);
    }

    @Override
    protected void showError(Object msg) {
        ToastUtils.showShort((String) msg);
        // Any error stops the countdown and calls onFinish directly, so the code button is
        // restored at once.
        if (null != timeCount) {
            timeCount.cancel();
            timeCount.onFinish();
        }
    }

    @Override
    protected boolean isImmersionBarWhite() {
        return true;
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_merchant_withdraw_verify;
    }

    @Override
    protected int toolbar() {
        return 0;
    }

    @Override
    protected void initView() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 60000 ms in total with a 1000 ms tick gives a 60-second countdown.
        timeCount = new TimeCount(60000, 1000);
        initClick();
        addObserver();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            operateType = intent.getStringExtra("opereteType");
            accountBean = (AccountBean) intent.getSerializableExtra("accountBean");
            withdrawAmount = intent.getStringExtra("withdrawAmount");
        }

        if ("0".equals(operateType)) {
            // Mode "0" requires a non-null accountBean. WithdrawUI only opens this screen in that
            // mode after checking it.
            dataBinding.tvVerifyMobileNumber.setText(accountBean.phone);
        } else if ("1".equals(operateType)) {
            dataBinding.tvVerifyMobileNumber.setText(MMKVDataManager.getInstance().getMerchantInfo().phone);
        }
    }

    private void initClick() {
        dataBinding.llClose.setOnClickListener(view -> finish());
        dataBinding.tvVerifyCode.setOnClickListener(view -> {
            // With no phone number shown, the tap is ignored.
            if (TextUtils.isEmpty(getMobileNumber())) {
                return;
            }
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort("哎呦,貌似断网了");
                return;
            }
            // The countdown starts before the request. If the request fails, showError resets the
            // button.
            timeCount.start();
            viewModel.verifyCode(getMobileNumber());
        });
        dataBinding.tvVerifyForgetPassword.setOnClickListener(view -> {
            VerifyCodeUI.start(WithdrawVerifyUI.this, "2");
        });
        dataBinding.tvVerifyWithdraw.setOnClickListener(view -> {
            if (TextUtils.isEmpty(getMobileNumber())) {
                return;
            }
            if ("0".equals(operateType)) {
                // Only withdrawal locks the submit button after the first tap. The transfer button
                // stays usable.
                dataBinding.tvVerifyWithdraw.setEnabled(false);
                dataBinding.tvVerifyWithdraw.setClickable(false);
                dataBinding.tvVerifyWithdraw.setBackgroundResource(R.drawable.sp_bg_gray_time_cor5);
            }
            // The code and the password are trimmed before sending. The phone is whatever the text
            // view shows.
            viewModel.withdrawVerify(MMKVDataManager.getInstance().getUserInfo().userId, getMobileNumber(), getVerifyCode(), getPassword());
        });
    }

    private void addObserver() {
        // No reaction to the code reply, because the countdown was already started at tap time.
        viewModel.mVerifyCodeLiveData.observe(this, bean -> {

        });
        viewModel.mWithdrawVerifyLiveData.observe(this, bean -> {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("0".equals(operateType)) {
                        // The chosen account's uuid identifies where the money goes.
                        viewModel.withdraw(MMKVDataManager.getInstance().getUserInfo().userId, withdrawAmount, accountBean.uuid);
                    } else if ("1".equals(operateType)) {
                        viewModel.incomeTransfer(MMKVDataManager.getInstance().getUserInfo().userId, withdrawAmount);
                    }
                }
            });
        });
        viewModel.mWithdrawLiveData.observe(this, bean -> {
            // The view passed here handles the dialog click: it refreshes balances elsewhere
            // through RxBus and then closes the screens.
            HintDialog.createLoadingDialog(WithdrawVerifyUI.this, "3", view -> {
                RxBus.getInstance().post("balanceRefresh", true);
                finish();
                // Also closes the amount-entry screen, so the user does not return to stale input.
                ActivityUtil.getInstance().finishActivity(WithdrawUI.class);
            });
        });
        viewModel.mIncomeTransferLiveData.observe(this, bean -> {
            HintDialog.createLoadingDialog(WithdrawVerifyUI.this, "3", view -> {
                RxBus.getInstance().post("balanceRefresh", true);
                finish();
                ActivityUtil.getInstance().finishActivity(WithdrawUI.class);
                // A transfer also closes IncomeUI, which this flow's screens are assumed to have
                // come from.
                ActivityUtil.getInstance().finishActivity(IncomeUI.class);
            });
        });
    }

    /**
     * Locks the code button while the countdown runs and restores its label when it ends.
     */
    private class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            dataBinding.tvVerifyCode.setText("获取验证码");
            dataBinding.tvVerifyCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            dataBinding.tvVerifyCode.setClickable(false);
            // Integer division drops the fraction, e.g. 59999 ms shows "59s".
            dataBinding.tvVerifyCode.setText((millisUntilFinished / 1000) + "s");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so no further ticks arrive after destruction, then resets the button
        // text.
        if (null != timeCount) {
            timeCount.cancel();
            timeCount.onFinish();
        }
    }

    private String getMobileNumber() {
        // Code requests and verification both use this displayed number, not a separate stored
        // value.
        return dataBinding.tvVerifyMobileNumber.getText().toString().trim();
    }

    private String getVerifyCode() {
        return dataBinding.etVerifyCode.getText().toString().trim();
    }

    private String getPassword() {
        return dataBinding.etVerifyPassword.getText().toString().trim();
    }

}
