/*
 * Lets the merchant add a withdrawal account. The name and phone fields are prefilled from the
 * merchant info in MMKVDataManager. Choosing the WeChat type shows the authorization block and
 * starts a WeChat authorization. The result arrives on the RxBus tag "wechatOauthBean", which
 * stores the openid and asks the view model for the WeChat profile; the profile's avatar and
 * nickname then fill the form. Confirming sends the form fields, the chosen type and the openid to
 * accountAdd. On success the screen posts "accountRefresh" so the account list reloads, then
 * closes.
 */
package com.dalvator.dalvator.ui.mine_b.account;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.AdvertBean;
import com.dalvator.dalvator.bean.WechatOauthBean;
import com.dalvator.dalvator.databinding.ActivityMineAccountAddBinding;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.utils.AdvertUtils;
import com.dalvator.dalvator.utils.URLImageParser;
import com.dalvator.dalvator.utils.WechatUtils;
import com.zensavo.framework.base.BaseUI;
import com.zensavo.framework.image.ImageLoader;
import com.zensavo.framework.rxbus.RxBus;

/**
 * @describe :提现账户添加
 */
public class AccountAddUI extends BaseUI<AccountViewModel, ActivityMineAccountAddBinding> {

    /**
     * Account type sent on confirm; only the WeChat row sets it (to "0"), so it is null if confirm
     * is tapped before that row.
     */
    private String accountType;
    /**
     * Set from the RxBus authorization result before the profile request is made; null until that
     * result arrives.
     */
    private String openId;
    /**
     * First entry of the last non-empty advert response, handed to AdvertUtils when the advert
     * image is tapped; null until such a response arrives.
     */
    private AdvertBean advertBean;

    public static void start(Context context) {
        Intent intent = new Intent(context, AccountAddUI.class);
        context.startActivity(intent);
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_mine_account_add;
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
        // Assumes the view model reports errors as String; any other type would fail this cast.
        ToastUtils.showShort(((String) errorMsg));
    }

    @Override
    protected void initView() {

        initToolBar(dataBinding.toolbar, true, "添加账户");

        initClick();

        addObserver();

        initRxBus();

    }

    @Override
    protected void initData() {
        // getName and getMobileNumber later read these views back, so whatever the user leaves in
        // the name field is what gets submitted.
        dataBinding.etAccountAddName.setText(MMKVDataManager.getInstance().getMerchantInfo().name);
        dataBinding.tvAccountAddMobileNumber.setText(MMKVDataManager.getInstance().getMerchantInfo().phone);
        // Answers arrive through the mExplainAccountLiveData and mAdvertLiveData observers
        // registered in addObserver.
        viewModel.explainAccount();
        viewModel.advert("23");
    }

    /**
     * 点击
     */
    private void initClick() {

        dataBinding.llAccountAddTypeWechat.setOnClickListener(v -> {
            accountType = "0";
            // Shows only the authorization block and hides the account and real-name blocks, so
            // the WeChat path relies on openid and nickname rather than the typed account.
            dataBinding.clAccountAddOauth.setVisibility(View.VISIBLE);
            dataBinding.clAccountAddAccount.setVisibility(View.GONE);
            dataBinding.clAccountAddRealname.setVisibility(View.GONE);
            // The authorization result comes back asynchronously through the "wechatOauthBean"
            // RxBus tag handled in initRxBus.
            WechatUtils.newInstance().initWechatOauth(this, "2", null);
        });

        dataBinding.llAccountAddTypeAlipay.setOnClickListener(v -> {

        });

        dataBinding.ivAccountAddAdvert.setOnClickListener(v -> {
            AdvertUtils.advertDetail(this, advertBean);
        });

        dataBinding.tvAccountAddConfirm.setOnClickListener(v -> {
            // Reads the views at tap time. The nickname is empty unless the WeChat profile
            // observer has already filled it.
            viewModel.accountAdd(MMKVDataManager.getInstance().getUserInfo().userId, accountType, getName(), getMobileNumber(), openId, getAccountNickname(), getAccount(), getRealName());
        });
    }

    private void initRxBus() {
        mRxManager.on("wechatOauthBean", WechatOauthBean -> {
            // Only WechatOauthBean payloads are handled; anything else posted on this tag is
            // ignored.
            if (WechatOauthBean instanceof WechatOauthBean) {
                WechatOauthBean bean = (WechatOauthBean) WechatOauthBean;
                openId = bean.openid;
                viewModel.wechatUserInfo(bean.access_token, bean.openid);
            }
        });
    }

    /**
     * 监听
     */
    private void addObserver() {
        viewModel.mWechatUserInfoLiveData.observe(this, wechatUserInfoBean -> {
            ImageLoader.getInstance().displayCircleImage(this, wechatUserInfoBean.headimgurl, dataBinding.ivAccountAddAvatar, R.mipmap.default_avatar);
            dataBinding.tvAccountAddNickname.setText(wechatUserInfoBean.nickname);
        });

        viewModel.mAccountAddLiveData.observe(this, statusBeanBaseBean -> {
            // Runs only on a successful add; failures go to showError and the screen stays open.
            ToastUtils.showShort(statusBeanBaseBean.data.stateMsg);
            // AccountUI listens on this tag for a Boolean and reloads its list when it arrives.
            RxBus.getInstance().post("accountRefresh", true);
            finish();
        });

        viewModel.mExplainAccountLiveData.observe(this, s -> {
            // A null body leaves the existing text. URLImageParser loads any images embedded in
            // the HTML into this TextView.
            if (s.data != null) {
                dataBinding.tvAccountAddExplain.setText(Html.fromHtml(
                        s.data,
                        new URLImageParser(this, dataBinding.tvAccountAddExplain),
                        null));
            }
        });

        viewModel.mAdvertLiveData.observe(this, adBeans -> {
            // With an empty or null list, nothing changes: the image keeps its prior state and
            // advertBean stays as it was. Only element 0 is used.
            if (adBeans.data != null && adBeans.data.size() > 0) {
                RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.default_img)
                        .error(R.mipmap.default_img);
                Glide.with(this).setDefaultRequestOptions(requestOptions).load(adBeans.data.get(0).acPictureUrl).into(dataBinding.ivAccountAddAdvert);
                advertBean = adBeans.data.get(0);
            }
        });

    }

    /**
     * Each getter trims surrounding whitespace from the view's current text.
     */
    private String getName() {
        return dataBinding.etAccountAddName.getText().toString().trim();
    }

    private String getMobileNumber() {
        return dataBinding.tvAccountAddMobileNumber.getText().toString().trim();
    }

    private String getAccountNickname() {
        return dataBinding.tvAccountAddNickname.getText().toString().trim();
    }

    private String getAccount() {
        return dataBinding.etAccountAddAccount.getText().toString().trim();
    }

    private String getRealName() {
        return dataBinding.etAccountAddRealname.getText().toString().trim();
    }
}
