/*
 * Shows the outcome of an identity check looked up by a stored business number and routes the user
 * on success. It is opened through a Uri whose type query parameter starts the lookup, results
 * come through CertificateInfoViewModel.mCheckResultLiveData, and failures show their message with
 * a back button.
 */
package com.dalvator.dalvator.ui.select;

import android.net.Uri;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.dalvator.dalvator.R;
import com.dalvator.dalvator.databinding.ActivitySelectCheckResultBinding;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.merchant_b.activate.ActivateUI;
import com.zensavo.framework.base.BaseUI;
import com.zensavo.framework.utils.ActivityUtil;

public class CheckResultUI extends BaseUI<CertificateInfoViewModel, ActivitySelectCheckResultBinding> {
	@Override
	protected CertificateInfoViewModel initViewModel() {
		return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(CertificateInfoViewModel.class);
	}

	@Override
	protected void showError(Object error) {
		dataBinding.tvCheckResultInfo.setText((String) error);
		dataBinding.tvCheckResultBack.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initView() {
		initClick();
		addObserver();
	}

	@Override
	protected void initData() {
		Uri uri = getIntent().getData();
		if (uri != null) {
			// Only type=1 starts the lookup; with no Uri or another type no request is made and
			// the screen stays as laid out.
			if ("1".equals(uri.getQueryParameter("type"))) {
				String bizNo = MMKVDataManager.getInstance().getBIZNO();
				viewModel.checkResult(bizNo);
			}
		}
	}

	private void initClick() {
		dataBinding.tvCheckResultBack.setOnClickListener(v -> finish());
	}

	private void addObserver() {
		viewModel.mCheckResultLiveData.observe(this, result -> {
			// checkResult posts only responses with non-null data, so data is present here;
			// data.code 0 means success.
			if (result.data.code == 0) {
				String operateType = MMKVDataManager.getInstance().getOperateType();
				// operateType from MMKV picks the next screen: 0 opens PaymentUI, 1 opens
				// ActivateUI with "1", and any other value leaves this screen open.
				if ("0".equals(operateType)) {
					PaymentUI.start(this);
					finish();
				} else if ("1".equals(operateType)) {
					ActivateUI.start(this, "1");
					finish();
				}
				// Runs for every successful result, whichever branch was taken.
				ActivityUtil.getInstance().finishActivity(CertificateInfoUI.class);
			} else {
				dataBinding.tvCheckResultInfo.setText(result.data.msg);
				dataBinding.tvCheckResultBack.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	protected int onCreate() {
		return R.layout.activity_select_check_result;
	}

	@Override
	protected int toolbar() {
		return 0;
	}
}
