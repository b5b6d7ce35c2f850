/*
 * Sets, changes or resets the withdrawal password, with the mode taken from the "opereteType"
 * extra: "0" set, "1" change, "2" reset. Only mode "1" shows the extra new-password row and its
 * divider. In that mode the first field holds the original password. On save the trimmed fields
 * pass local checks: not empty, exactly six characters, and the confirmation matches. The click
 * handler then calls PasswordViewModel.withdrawPassword. Modes "0" and "2" both send type "0" with
 * no old password, while "1" sends type "1" with the new and old values. A success posted to
 * mWithdrawPasswordLiveData shows the server message and closes the screen.
 */
package com.dalvator.dalvator.ui.mine_b.password;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.databinding.ActivityMinePasswordBinding;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.zensavo.framework.base.BaseUI;

public class PasswordUI extends BaseUI<PasswordViewModel, ActivityMinePasswordBinding> {

    /**
     * Null or an unknown value leaves the layout defaults in place, and the save button then does
     * nothing.
     */
    private String operateType;

    /**
     * @param context
     * @param operateType 密码操作类型 0设置密码，1修改密码，2重置密码
     */
    public static void start(Context context, String operateType) {
        context.startActivity(new Intent(context, PasswordUI.class)
                .putExtra("opereteType", operateType));
    }

    @Override
    protected PasswordViewModel initViewModel() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(PasswordViewModel.class);
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_mine_password;
    }

    @Override
    protected void showError(Object errorMsg) {
        ToastUtils.showShort((String) errorMsg);
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    @Override
    protected void initView() {
        initToolBar(dataBinding.toolbar, true, "");

        //获取传递来的参数：密码操作类型
        Intent intent = getIntent();
        if (intent != null) {
            operateType = intent.getStringExtra("opereteType");
        }

        //0设置密码，1修改密码，2重置提现密码
        if ("0".equals(operateType)) {
            dataBinding.title.setText("设置提现密码");
            // In set and reset modes, etWithdrawPassword is the new password and
            // etWithdrawPasswordConfirm its confirmation.
            dataBinding.clWithdrawPasswordNew.setVisibility(View.GONE);
            dataBinding.includeLine.setVisibility(View.GONE);
        } else if ("1".equals(operateType)) {
            dataBinding.title.setText("修改提现密码");
            dataBinding.clWithdrawPasswordNew.setVisibility(View.VISIBLE);
            dataBinding.includeLine.setVisibility(View.VISIBLE);
            // In change mode, etWithdrawPassword holds the original password and the new one goes
            // into etWithdrawPasswordNew.
            dataBinding.etWithdrawPassword.setHint("请输入6位数字原密码");
        } else if ("2".equals(operateType)) {
            dataBinding.title.setText("重置密码");
            dataBinding.clWithdrawPasswordNew.setVisibility(View.GONE);
            dataBinding.includeLine.setVisibility(View.GONE);
        }

        initClick();
        addObserver();
    }

    @Override
    protected void initData() {

    }

    private void initClick() {
        dataBinding.tvWithdrawPasswordSave.setOnClickListener(view -> {
            // Checks run in order and each failure toasts and returns, so only the first problem
            // is reported. For example, "12345" fails the length check with 5 != 6. Only length is
            // checked here, not the kind of characters.
            if ("0".equals(operateType) || "2".equals(operateType)) {
                if (TextUtils.isEmpty(getWithdrawPassword())) {
                    ToastUtils.showShort("请输入提现密码");
                    return;
                }
                if (getWithdrawPassword().length() != 6) {
                    ToastUtils.showShort("提现密码格式不正确");
                    return;
                }
                if (TextUtils.isEmpty(getWithdrawPasswordConfirm())) {
                    ToastUtils.showShort("请输入确认密码");
                    return;
                }
                if (getWithdrawPasswordConfirm().length() != 6) {
                    ToastUtils.showShort("确认密码格式不正确");
                    return;
                }
                if (!getWithdrawPasswordConfirm().equals(getWithdrawPassword())) {
                    ToastUtils.showShort("两次密码输入不一致");
                    return;
                }
                // Set and reset both send type "0" and an empty old password, which
                // withdrawPassword leaves out of the request.
                viewModel.withdrawPassword(MMKVDataManager.getInstance().getUserInfo().userId, "0", getWithdrawPassword(), "");
            } else if ("1".equals(operateType)) {
                if (TextUtils.isEmpty(getWithdrawPassword())) {
                    ToastUtils.showShort("请输入提现密码");
                    return;
                }
                if (getWithdrawPassword().length() != 6) {
                    ToastUtils.showShort("提现密码格式不正确");
                    return;
                }

                if (TextUtils.isEmpty(getWithdrawPasswordNew())) {
                    ToastUtils.showShort("请输入新密码");
                    return;
                }
                if (getWithdrawPasswordNew().length() != 6) {
                    ToastUtils.showShort("新密码格式不正确");
                    return;
                }

                if (TextUtils.isEmpty(getWithdrawPasswordConfirm())) {
                    ToastUtils.showShort("请输入确认密码");
                    return;
                }
                if (getWithdrawPasswordConfirm().length() != 6) {
                    ToastUtils.showShort("确认密码格式不正确");
                    return;
                }
                // In change mode the confirmation is compared with the new-password field, not
                // with the original.
                if (!getWithdrawPasswordConfirm().equals(getWithdrawPasswordNew())) {
                    ToastUtils.showShort("两次密码输入不一致");
                    return;
                }
                // The new password comes before the old one, matching withdrawPassword(merchantId,
                // type, newPwd, oldPwd).
                viewModel.withdrawPassword(MMKVDataManager.getInstance().getUserInfo().userId, "1", getWithdrawPasswordNew(), getWithdrawPassword());
            }
        });

    }

    private void addObserver() {
        //设置密码
        viewModel.mWithdrawPasswordLiveData.observe(this, data -> {
            // The view model posts here only when data.data is non-null and stateCode is 0, so
            // stateMsg is the success text. Failures arrive through error and showError's toast
            // and leave the screen open.
            ToastUtils.showShort(data.data.stateMsg);
            this.finish();
        });
    }

    private String getWithdrawPassword() {
        // Trimming means surrounding spaces do not count toward the six-character rule; for
        // example, " 123456 " passes as "123456".
        return dataBinding.etWithdrawPassword.getText().toString().trim();
    }

    private String getWithdrawPasswordNew() {
        return dataBinding.etWithdrawPasswordNew.getText().toString().trim();
    }

    private String getWithdrawPasswordConfirm() {
        return dataBinding.etWithdrawPasswordConfirm.getText().toString().trim();
    }
}
