/*
 * Collects the withdrawal password in a custom input widget and checks it with the server before
 * the user may go on. The caller passes an operation type as the "opereteType" extra. "0" leads to
 * AccountAddUI after a successful check, and "1" leads to PasswordUI in mode "1". When the widget
 * reports finished input, the check is posted 200 ms later through
 * PasswordViewModel.withdrawPasswordVerify. The verify LiveData then drives navigation. A
 * rejection opens ErrorDialog, whose callback sends the user to VerifyCodeUI with "2", the same
 * place the forget-password link goes.
 */
package com.dalvator.dalvator.ui.mine_b.password;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.databinding.ActivityMinePasswordInputBinding;
import com.dalvator.dalvator.dialog.ErrorDialog;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.mine_b.account.AccountAddUI;
import com.zensavo.framework.base.BaseUI;

public class PasswordInputUI extends BaseUI<PasswordViewModel, ActivityMinePasswordInputBinding> {

    /**
     * Read once from the launching intent in initView. Only "0" and "1" are acted on; null or any
     * other value keeps the layout's title and makes a successful check do nothing.
     */
    private String operateType;

    public static void start(Context context, String operateType) {
        // The extra key must match the one read in initView, spelled "opereteType" exactly.
        context.startActivity(new Intent(context, PasswordInputUI.class)
                .putExtra("opereteType", operateType));
    }

    @Override
    protected PasswordViewModel initViewModel() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(PasswordViewModel.class);
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_mine_password_input;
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

        //初始化密码样式
        dataBinding.ppetPasswordInput.initStyle(R.color.gray_f6f7f9, 6, 12.0F, R.color.white, R.color.black, 20);

        //获取传递来的参数：密码操作类型
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is absent, and then neither branch below
            // matches.
            operateType = intent.getStringExtra("opereteType");
        }

        //0添加账户，1输入原密码
        if ("0".equals(operateType)) {
            dataBinding.title.setText(" 添加账户");
        } else if ("1".equals(operateType)) {
            dataBinding.title.setText("修改提现密码");
        }

        initClick();
        initEditText();
        addObserver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //延迟弹出键盘
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // 开启软键盘
                if (!KeyboardUtils.isSoftInputVisible(PasswordInputUI.this)) {
                    dataBinding.ppetPasswordInput.setFocus();
                }
            }
        }, 200);
    }

    @Override
    protected void initData() {
    }

    private void initClick() {
        //忘记密码
        dataBinding.tvPasswordInputForgetPassword.setOnClickListener(v -> {
            //验证码验证
            VerifyCodeUI.start(PasswordInputUI.this, "2");
            // Closing this screen means backing out of VerifyCodeUI does not land here again.
            this.finish();
        });
    }

    private void initEditText() {
        dataBinding.ppetPasswordInput.setOnTextFinishListener(password -> {
            //延迟校验提现密码
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // The user id is read from stored user info when the delayed task runs, not
                    // when the input finished.
                    viewModel.withdrawPasswordVerify(MMKVDataManager.getInstance().getUserInfo().userId, password);
                }
            }, 200);
        });
    }

    private void addObserver() {
        //检验旧密码
        viewModel.mWithdrawPasswordVerifyLiveData.observe(this, data -> {
            // The view model posts every code-200 response, so data.data can be null here; then
            // nothing happens and the screen stays open.
            if (data.data != null) {
                // A stateCode of zero routes onward by operation type; any other code shows the
                // error dialog instead.
                if (data.data.stateCode == 0) {
                    if ("0".equals(operateType)) {
                        AccountAddUI.start(this);
                        finish();
                    } else if ("1".equals(operateType)) {
                        PasswordUI.start(PasswordInputUI.this, "1");
                        this.finish();
                    }
                } else {
                    ErrorDialog.createLoadingDialog(this, data1 -> {
                        //验证码验证
                        VerifyCodeUI.start(PasswordInputUI.this, "2");
                        this.finish();
                    });
                }
            }
        });

    }

}
