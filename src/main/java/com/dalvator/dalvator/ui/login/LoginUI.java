/*
 * Login screen that requests an SMS verification code for a phone number and then submits the
 * phone and code to log in. Network calls go to LoginViewModel, and the screen reacts to the
 * LiveData it posts. initView creates a 60-second countdown, wires the click handlers and
 * registers the observers. A successful login saves the user info through MMKVDataManager, calls
 * ActivityUtil's finishAllActivity and opens TabUI. Agreement and privacy responses open ContentUI
 * with the returned title and content.
 */
package com.dalvator.dalvator.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.databinding.ActivityLoginBinding;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.content.ContentUI;
import com.dalvator.dalvator.ui.tab.TabUI;
import com.zensavo.framework.base.BaseUI;
import com.zensavo.framework.utils.ActivityUtil;

public class LoginUI extends BaseUI<LoginViewModel, ActivityLoginBinding> {

	/**
	 * Whether the agreement box is ticked; it starts false, the agreement row flips it, and the
	 * login button refuses to send while it is false.
	 */
	private boolean isAgree;
	/**
	 * Created in initView; the null checks in showError and onDestroy guard against calls made
	 * before that.
	 */
	private TimeCount timeCount;

	public static void start(Context context) {
		Intent intent = new Intent(context, LoginUI.class);
		context.startActivity(intent);
		// Only an Activity can override the pending transition, so other contexts just start the
		// screen.
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
		}
	}

	@Override
	protected int onCreate() {
		return R.layout.activity_login;
	}

	@Override
	protected LoginViewModel initViewModel() {
		return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(LoginViewModel.class);
	}

	@Override
	protected void showError(Object o) {
		// The argument is cast to String, so any other type would throw ClassCastException.
		ToastUtils.showShort((String) o);
		if (timeCount != null) {
			// CountDownTimer.cancel does not call onFinish, so it is called directly to restore
			// the button text and make the button clickable again.
			timeCount.cancel();
			timeCount.onFinish();
		}
	}

	@Override
	protected void initView() {
		initToolBar(dataBinding.toolbar, true, "登录");
		// 60000 ms in total with a 1000 ms tick gives roughly sixty onTick calls before onFinish.
		timeCount = new TimeCount(60000, 1000);
		initClick();
		addObserver();
	}

	@Override
	protected void initData() {

	}

	/**
	 * 获取验证码按钮的倒计时
	 */
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {//计时完毕时触发
			dataBinding.tvLoginVerifyCode.setText("获取验证码");
			dataBinding.tvLoginVerifyCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {//计时过程显示
			dataBinding.tvLoginVerifyCode.setClickable(false);
			// Integer division truncates: with 59999 ms left the button shows "59s".
			dataBinding.tvLoginVerifyCode.setText(millisUntilFinished / 1000 + "s");
		}
	}

	private void initClick() {
		dataBinding.tvLoginVerifyCode.setOnClickListener((view -> {
			// The same phone checks run again in LoginViewModel.login; here they keep the
			// countdown from starting for an empty or malformed number.
			if (TextUtils.isEmpty(getMobileNumber())) {
				ToastUtils.showShort("请输入手机号");
				return;
			}
			if (!RegexUtils.isMobileSimple(getMobileNumber())) {
				ToastUtils.showShort("输入的手机号码不规范");
				return;
			}
			if (!NetworkUtils.isConnected()) {
				ToastUtils.showShort("哎呦,貌似断网了");
				return;
			}
			// The countdown starts before any response arrives, so the button is locked while the
			// request is in flight.
			timeCount.start();
			dataBinding.etLoginVerifyCode.requestFocus();
			viewModel.verifyCode(getMobileNumber());
		}));
		dataBinding.llLoginAgreement.setOnClickListener((view -> {
			// Both branches flip isAgree; each picks the image that matches the new value.
			if (isAgree) {
				isAgree = !isAgree;
				dataBinding.ivLoginAgreement.setImageResource(R.drawable.unselected_agreement);
			} else {
				isAgree = !isAgree;
				dataBinding.ivLoginAgreement.setImageResource(R.drawable.selected_agreement);
			}
		}));
		dataBinding.tvLoginAgreement.setOnClickListener((view -> {
			viewModel.agreement();
		}));
		dataBinding.tvLoginPrivacyPolicy.setOnClickListener((view -> {
			viewModel.privacyPolicy();
		}));
		dataBinding.tvLoginLogin.setOnClickListener((view -> {
			// Consent is checked only here; LoginViewModel.login validates the phone, the code and
			// the network but not the agreement.
			if (!isAgree) {
				ToastUtils.showShort("您还没有同意《云帆服务协议》和《隐私政策》");
				return;
			}
			viewModel.login(getMobileNumber(), getVerifyCode());
		}));
	}

	private void addObserver() {
		viewModel.mVerifyCodeLiveData.observe(this, (verifyCodeBeanBaseBean) -> {
		});
		viewModel.mLoginLiveData.observe(this, (userInfoBeanBaseBean) -> {
			// This observer only sees responses posted with code 200, non-null data and stateCode
			// 0, so data is safe to read.
			ToastUtils.showShort(userInfoBeanBaseBean.data.stateMsg);
			MMKVDataManager.getInstance().saveUserInfo(userInfoBeanBaseBean.data);
			MMKVDataManager.getInstance().saveIsFirst(userInfoBeanBaseBean.data.isFirst);
			// Existing activities are closed first, then TabUI is started, and this screen
			// finishes last.
			ActivityUtil.getInstance().finishAllActivity();
			TabUI.start(this);
			finish();
		});
		viewModel.mAgreementLiveData.observe(this, (articleBeanBaseBean) -> {
					// The view model posts any code-200 article response without checking data, so
					// the null check lives here.
					if (articleBeanBaseBean.data != null) {
						ContentUI.start(this, articleBeanBaseBean.data.title, articleBeanBaseBean.data.content);
					}
		});
		viewModel.mPrivacyPolicyLiveData.observe(this, (articleBeanBaseBean) -> {
					if (articleBeanBaseBean.data != null) {
						ContentUI.start(this, articleBeanBaseBean.data.title, articleBeanBaseBean.data.content);
					}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer along with the screen so that onTick no longer updates the binding, and
		// resets the button as showError does.
		if (timeCount != null) {
			timeCount.cancel();
			timeCount.onFinish();
		}
	}

	private String getMobileNumber() {
		// Trimmed so that surrounding spaces neither defeat the empty check nor fail the
		// mobile-number regex.
		return dataBinding.etLoginMobileNumber.getText().toString().trim();
	}

	private String getVerifyCode() {
		return dataBinding.etLoginVerifyCode.getText().toString().trim();
	}

	@Override
	protected int toolbar() {
		return R.id.toolbar;
	}
}
