/*
 * Screen that checks the user's number with a verification code before going on to the password
 * screen. It shows the stored user id as the number, requests a code on tap while a one-minute
 * countdown locks the send button, then submits the id, the number and the typed code. On success
 * it opens PasswordUI with the same operation type when that type is "0" or "2", and closes. A
 * failed request resets the countdown so the user can ask for a code again.
 */
package com.dalvator.dalvator.ui.mine_b.password;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.databinding.ActivityMineVerifyCodeBinding;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.zensavo.framework.base.BaseUI;

/**
 * 手机验证
 */
public class VerifyCodeUI extends BaseUI<PasswordViewModel, ActivityMineVerifyCodeBinding> {
    private TimeCount              timeCount;
    private String                 operateType;

    /**
     * The operation type travels in the extra keyed "opereteType", and initView reads the same
     * key, so both strings must stay identical.
     */
    public static void start(Context context, String operateType)
    {
        context.startActivity(new Intent(context, VerifyCodeUI.class)
                .putExtra("opereteType", operateType));
    }

    @Override
    protected int onCreate()
    {
        return R.layout.activity_mine_verify_code;
    }

    @Override
    protected PasswordViewModel initViewModel()
    {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())
                .create(PasswordViewModel.class);
    }

    @Override
    protected void initView()
    {
        initToolBar(dataBinding.toolbar, true, "手机号认证");
        dataBinding.tvVerifyCodeMobileNumber.setText(MMKVDataManager.getInstance().getUserInfo().userId);
        // A total of 60000 ms with 1000 ms ticks makes the button count down once per second for a
        // minute.
        timeCount = new TimeCount(60000, 1000);
        Intent intent = getIntent();
        if (intent != null)
        {
            // Stays null if the activity was started without the extra, and the success observer
            // then only finishes.
            operateType = intent.getStringExtra("opereteType");
        }
        initClick();
        addObserver();
    }

    @Override
    protected void initData()
    {

    }

    private void initClick()
    {
        dataBinding.tvVerifyCode.setOnClickListener(view -> {
            if (!NetworkUtils.isConnected())
            {
                ToastUtils.showShort("哎呦,貌似断网了");
                return;
            }
            // The countdown starts before the request returns, and showError cancels it if the
            // request fails.
            timeCount.start();
            viewModel.verifyCode(getMobileNumber());
        });
        // Sends the stored user id, the number shown on screen (which is that same user id text)
        // and the trimmed code.
        dataBinding.tvVerifyCodeConfirm.setOnClickListener(view -> viewModel
                .mobileNumberVerify(MMKVDataManager.getInstance().getUserInfo().userId, getMobileNumber(), getVerifyCode()));
    }

    private void addObserver()
    {
        viewModel.mVerifyCodeLiveData.observe(this, bean -> {

        });
        // Only types "0" and "2" lead on to the password screen, each passing its own type; any
        // other value just closes this screen.
        viewModel.mMobileNumberVerifyLiveData.observe(this, bean -> {
            if ("0".equals(operateType))
            {
                PasswordUI.start(this, "0");
            }
            else if ("2".equals(operateType))
            {
                PasswordUI.start(this, "2");
            }
            finish();
        });
    }

    @Override
    protected void showError(Object errorMsg)
    {
        ToastUtils.showShort((String) errorMsg);
        if (timeCount != null)
        {
            timeCount.cancel();
            // cancel stops the ticks without calling onFinish, so onFinish is called by hand to
            // restore the button text and make it clickable again.
            timeCount.onFinish();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancelling here keeps pending ticks from writing to the views after the activity is
        // gone.
        if (timeCount != null)
        {
            timeCount.cancel();
            timeCount.onFinish();
        }
    }

    private String getMobileNumber()
    {
        // Reads back the text that initView set from the user info, trimmed.
        return dataBinding.tvVerifyCodeMobileNumber.getText().toString().trim();
    }

    private String getVerifyCode()
    {
        return dataBinding.etVerifyCode.getText().toString().trim();
    }


    @Override
    protected int toolbar()
    {
        return R.id.toolbar;
    }

    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish()
        {//计时完毕时触发
            dataBinding.tvVerifyCode.setText("获取验证码");
            dataBinding.tvVerifyCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished)
        {//计时过程显示
            dataBinding.tvVerifyCode.setClickable(false);
            // Shows whole seconds by integer division: with 45300 ms left it shows "45s".
            dataBinding.tvVerifyCode.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
