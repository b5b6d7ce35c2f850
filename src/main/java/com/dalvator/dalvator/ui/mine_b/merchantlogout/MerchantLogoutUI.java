/*
 * Runs a merchant account cancellation screen that follows a logout state held on the server. On
 * start it asks the view model for the current logout progress, agent info, return address and
 * operating text. Observers on the view model's LiveData streams redraw the step indicators and
 * decide what the single submit button does. logoutState and logoutId are shared between the
 * progress and create observers, the submit click and the update calls. State -1 files a new
 * request once the agreement is ticked; state 2 sends update 3, and that update's dialog then
 * sends update 4; the completion stream clears stored account data and reopens the tab screen.
 */
package com.dalvator.dalvator.ui.mine_b.merchantlogout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.MyApplication;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.AddressBean;
import com.dalvator.dalvator.bean.ArticleBean;
import com.dalvator.dalvator.bean.MerchantLogoutBean;
import com.dalvator.dalvator.databinding.ActivityMineMerchantLogoutBinding;
import com.dalvator.dalvator.dialog.HintDialog;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.content.ContentUI;
import com.dalvator.dalvator.ui.tab.TabUI;
import com.dalvator.dalvator.utils.URLImageParser;
import com.dalvator.dalvator.weight.TTFTextView;
import com.zensavo.framework.base.BaseUI;
import com.zensavo.framework.utils.ActivityUtil;

public class MerchantLogoutUI extends BaseUI<MerchantLogoutViewModel, ActivityMineMerchantLogoutBinding> {

    /**
     * Stays -1 until a progress or create response sets it; the submit click only acts on -1 (file
     * a new request) and 2 (confirm). A progress response with null data leaves it at -1, which
     * matches the submission form shown in that case.
     */
    private int logoutState = -1;
    /**
     * Logout uuid from the progress or create response; both follow-up updates (3 and 4) send it
     * back.
     */
    private String logoutId;
    /**
     * Toggled by the agreement row and checked only before a new request is filed.
     */
    private boolean isAgree;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MerchantLogoutUI.class));
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_mine_merchant_logout;
    }

    @Override
    protected MerchantLogoutViewModel initViewModel() {
        // The factory's create builds a fresh instance each call instead of fetching one from a
        // ViewModelStore.
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(MerchantLogoutViewModel.class);
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    @Override
    protected void showError(Object msg) {
        // The message is cast to String, so any other type passed here throws ClassCastException.
        ToastUtils.showShort((String) msg);
    }

    @Override
    protected void initView() {
        initToolBar(dataBinding.toolbar, true, "商户注销");
        initClick();
        addObserver();
    }

    @Override
    protected void initData() {
        // Progress is looked up by the stored user's id; the other three calls load display text
        // that doesn't depend on the user.
        viewModel.merchantLogoutProgress(MMKVDataManager.getInstance().getUserInfo().userId);
        viewModel.agentInfo();
        viewModel.dalvatorAddress();
        viewModel.operate();
    }

    private void initClick() {
        // Both branches negate the flag, so each tap alternates it and swaps the checkbox icon to
        // match.
        dataBinding.llMerchantLogoutAgreement.setOnClickListener(v -> {
            if (isAgree) {
                isAgree = !isAgree;
                dataBinding.ivMerchantLogoutAgreement.setImageResource(R.drawable.unselected_agreement);
            } else {
                isAgree = !isAgree;
                dataBinding.ivMerchantLogoutAgreement.setImageResource(R.drawable.selected_agreement);
            }
        });
        dataBinding.tvMerchantLogoutAgreement.setOnClickListener(v -> viewModel.agreement());
        dataBinding.tvMerchantLogoutSubmit.setOnClickListener(v -> {
            // No request exists yet, so a tap files one, but only after the agreement is ticked.
            if (logoutState == -1) {
                if (!isAgree) {
                    ToastUtils.showShort("您还没有同意《号齐代理注销协议》");
                    return;
                }
                // Company and number are the trimmed field texts; this code doesn't check whether
                // they are empty.
                viewModel.merchantLogout(MMKVDataManager.getInstance().getUserInfo().userId, getCompany(), getNumber());
            } else if (logoutState == 2) {
                // Sends 3 for the existing request; in every state other than -1 and 2 the tap
                // does nothing.
                viewModel.merchantLogoutUpdate(logoutId, 3);
            }
        });
    }

    /**
     * Marks a step as current: selected icon, red text, bold face.
     */
    private void setSelectedStatus(ImageView iv, TTFTextView tv) {
        iv.setImageResource(R.mipmap.selected_img);
        tv.setTextColor(Color.parseColor("#C31B23"));
        tv.setTypeface(MyApplication.getInstance().getBoldTypeFace());
    }

    /**
     * Marks a step as finished: complete icon, black text, normal face.
     */
    private void setCompleteStatus(ImageView iv, TTFTextView tv) {
        iv.setImageResource(R.mipmap.complete_img);
        tv.setTextColor(Color.BLACK);
        tv.setTypeface(MyApplication.getInstance().getNormalTypeFace());
    }

    private void addObserver() {
        viewModel.mMerchantLogoutProgressLiveData.observe(this, result -> {
            // Null data means no request is on record, handled in the last branch by showing the
            // return form with the submit button.
            if (result.data != null) {
                // A non-zero stateCode only toasts stateMsg; logoutState and logoutId keep their
                // old values.
                if (result.data.stateCode == 0) {
                    logoutState = result.data.logoutState;
                    logoutId = result.data.logoutUuid;
                    // Example: state 0 hides the form and button, marks return finished and makes
                    // audit and the first progress bar current.
                    if (logoutState == 0) {
                        dataBinding.llMerchantLogoutReturn.setVisibility(View.GONE);
                        dataBinding.llMerchantLogoutProgress.setVisibility(View.VISIBLE);
                        dataBinding.llMerchantLogoutAgreementInfo.setVisibility(View.GONE);
                        dataBinding.tvMerchantLogoutSubmit.setVisibility(View.GONE);
                        setCompleteStatus(dataBinding.ivReturn, dataBinding.tvReturn);
                        setSelectedStatus(dataBinding.ivAudit, dataBinding.tvAudit);
                        setSelectedStatus(dataBinding.ivProgress1, dataBinding.tvProgress1);
                    } else if (logoutState == 1) {
                        dataBinding.llMerchantLogoutReturn.setVisibility(View.GONE);
                        dataBinding.llMerchantLogoutProgress.setVisibility(View.VISIBLE);
                        dataBinding.llMerchantLogoutAgreementInfo.setVisibility(View.GONE);
                        dataBinding.tvMerchantLogoutSubmit.setVisibility(View.GONE);
                        setCompleteStatus(dataBinding.ivReturn, dataBinding.tvReturn);
                        setSelectedStatus(dataBinding.ivAudit, dataBinding.tvAudit);
                        setCompleteStatus(dataBinding.ivProgress1, dataBinding.tvProgress1);
                        setSelectedStatus(dataBinding.ivProgress2, dataBinding.tvProgress2);
                    } else if (logoutState == 2) {
                        dataBinding.llMerchantLogoutReturn.setVisibility(View.GONE);
                        dataBinding.llMerchantLogoutProgress.setVisibility(View.VISIBLE);
                        dataBinding.llMerchantLogoutAgreementInfo.setVisibility(View.GONE);
                        dataBinding.tvMerchantLogoutSubmit.setVisibility(View.VISIBLE);
                        setCompleteStatus(dataBinding.ivReturn, dataBinding.tvReturn);
                        setCompleteStatus(dataBinding.ivAudit, dataBinding.tvAudit);
                        setSelectedStatus(dataBinding.ivLogout, dataBinding.tvLogout);
                        setCompleteStatus(dataBinding.ivProgress1, dataBinding.tvProgress1);
                        setCompleteStatus(dataBinding.ivProgress2, dataBinding.tvProgress2);
                        setSelectedStatus(dataBinding.ivProgress3, dataBinding.tvProgress3);
                        dataBinding.tvMerchantLogoutSubmit.setText("确认注销");
                    } else if (logoutState == 4) {
                        dataBinding.llMerchantLogoutReturn.setVisibility(View.GONE);
                        dataBinding.llMerchantLogoutProgress.setVisibility(View.GONE);
                        dataBinding.llMerchantLogoutAgreementInfo.setVisibility(View.GONE);
                        dataBinding.tvMerchantLogoutSubmit.setVisibility(View.GONE);
                        setCompleteStatus(dataBinding.ivReturn, dataBinding.tvReturn);
                        setCompleteStatus(dataBinding.ivAudit, dataBinding.tvAudit);
                        setCompleteStatus(dataBinding.ivLogout, dataBinding.tvLogout);
                        setSelectedStatus(dataBinding.ivComplete, dataBinding.tvComplete);
                    }
                } else {
                    ToastUtils.showShort(result.data.stateMsg);
                }
            } else {
                dataBinding.llMerchantLogoutReturn.setVisibility(View.VISIBLE);
                dataBinding.llMerchantLogoutProgress.setVisibility(View.GONE);
                dataBinding.llMerchantLogoutAgreementInfo.setVisibility(View.VISIBLE);
                dataBinding.tvMerchantLogoutSubmit.setVisibility(View.VISIBLE);
                setSelectedStatus(dataBinding.ivReturn, dataBinding.tvReturn);
                setSelectedStatus(dataBinding.ivProgress1, dataBinding.tvProgress1);
                dataBinding.tvMerchantLogoutSubmit.setText("确认邮寄并提交");
            }
        });
        viewModel.mAgentInfoLiveData.observe(this, result -> {
            if (result.data != null) {
                dataBinding.tvMerchantLogoutAgentTitle.setText(result.data.title);
                // URLImageParser serves as the image getter for img tags in the HTML; the null tag
                // handler means unknown tags are handled by the framework's default.
                dataBinding.tvMerchantLogoutAgentContent.setText(Html.fromHtml(result.data.content,
                        new URLImageParser(this, dataBinding.tvMerchantLogoutAgentContent), null));
            }
        });
        viewModel.mDalvatorAddressLiveData.observe(this, result -> {
            if (result.data != null) {
                // Contact name and phone share one line, separated by two spaces.
                dataBinding.tvMerchantLogoutName.setText(result.data.people + "  " + result.data.phone);
                dataBinding.tvMerchantLogoutAddress.setText(result.data.address);
            }
        });
        viewModel.mOperateLiveData.observe(this, result -> {
            if (result.data != null) {
                dataBinding.tvMerchantLogoutOperate.setText(Html.fromHtml(result.data.content,
                        new URLImageParser(this, dataBinding.tvMerchantLogoutOperate), null));
            }
        });
        viewModel.mAgreementLiveData.observe(this, result -> {
            if (result.data != null) {
                // Opens the agreement's title and content in ContentUI.
                ContentUI.start(this, result.data.title, result.data.content);
            }
        });
        viewModel.mMerchantLogoutLiveData.observe(this, result -> {
            // State and uuid from the create response are stored before the dialog appears, so the
            // next submit acts on the new request.
            logoutState = result.data.logoutState;
            logoutId = result.data.logoutUuid;
            // The dialog callback redraws the same layout as state 0 from the progress observer.
            HintDialog.createLoadingDialog(MerchantLogoutUI.this, "4", v3 -> {
                dataBinding.llMerchantLogoutReturn.setVisibility(View.GONE);
                dataBinding.llMerchantLogoutProgress.setVisibility(View.VISIBLE);
                dataBinding.llMerchantLogoutAgreementInfo.setVisibility(View.GONE);
                dataBinding.tvMerchantLogoutSubmit.setVisibility(View.GONE);
                setCompleteStatus(dataBinding.ivReturn, dataBinding.tvReturn);
                setSelectedStatus(dataBinding.ivAudit, dataBinding.tvAudit);
                setSelectedStatus(dataBinding.ivProgress1, dataBinding.tvProgress1);
            });
        });
        viewModel.mMerchantLogoutUpdateLiveData.observe(this, result -> {
            // After update 3 succeeds, the dialog's callback sends update 4 for the same uuid.
            HintDialog.createLoadingDialog(MerchantLogoutUI.this, "5", v -> {
                viewModel.merchantLogoutUpdate(logoutId, 4);
            });
        });
        viewModel.mMerchantLogoutCompleteLiveData.observe(this, result -> {
            // Logout finished: clear local account data and restart from the main tabs
            MMKVDataManager.getInstance().removeUserInfo();
            MMKVDataManager.getInstance().removeMerchantInfo();
            MMKVDataManager.getInstance().removeProduct();
            MMKVDataManager.getInstance().removeCardActivateId();
            // All activities are finished before TabUI is started from this one.
            ActivityUtil.getInstance().finishAllActivity();
            TabUI.start(this);
        });
    }

    private String getCompany() {
        // Trimmed text of the company field; may be empty.
        return dataBinding.etMerchantLogoutCompany.getText().toString().trim();
    }

    private String getNumber() {
        // Trimmed text of the number field; may be empty.
        return dataBinding.etMerchantLogoutNumber.getText().toString().trim();
    }
}
