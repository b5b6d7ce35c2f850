/*
 * Shows the merchant's certification details: the agreement time saved in MMKVDataManager, an
 * article fetched from the server, and one advert image. initView wires the click handlers and
 * LiveData observers, then initData fills in the saved time and starts both requests on
 * CertificateInfoViewModel. Each response arrives through its own LiveData and is drawn when it
 * has data. The advert observer also stores the first advert, which the image's click handler
 * later passes to AdvertUtils.
 */
package com.dalvator.dalvator.ui.mine_b.certificateinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.AdvertBean;
import com.dalvator.dalvator.databinding.ActivityMineCertificateInfoBinding;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.merchant_c.agreement.AgreementUI;
import com.dalvator.dalvator.utils.AdvertUtils;
import com.dalvator.dalvator.utils.URLImageParser;
import com.zensavo.framework.base.BaseUI;

public class CertificateInfoUI extends BaseUI<CertificateInfoViewModel, ActivityMineCertificateInfoBinding> {

    /**
     * The first advert from the latest non-empty advert response; it stays null until one arrives,
     * so an earlier tap on the image passes null to AdvertUtils.advertDetail.
     */
    private AdvertBean advertBean;

    /**
     * The anim_no transition is applied only when the context is an Activity, because
     * overridePendingTransition exists only there.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CertificateInfoUI.class);
        context.startActivity(intent);
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
    }

    @Override
    protected CertificateInfoViewModel initViewModel() {
        return ViewModelProvider.
                AndroidViewModelFactory.getInstance(getApplication()).create(CertificateInfoViewModel.class);
    }

    @Override
    protected void showError(Object errorMsg) {
        ToastUtils.showShort((String) errorMsg);
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_mine_certificate_info;
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    @Override
    protected void initView() {
        initToolBar(dataBinding.toolbar, true, "认证信息");
        initClick();
        addObserver();
    }

    @Override
    protected void initData() {
        // Filled from locally stored merchant info, so it shows before either network request
        // returns.
        dataBinding.tvCertificateInfoDate.setText(MMKVDataManager.getInstance().getMerchantInfo().agreementTime);
        viewModel.certificateInfo();
        // Only the first advert of the response for location "22" is used.
        viewModel.advert("22");
    }

    private void initClick() {
        dataBinding.tvCertificationInfoAgreement.setOnClickListener(v -> AgreementUI.start(this, "1"));
        dataBinding.ivCertificateInfoImg.setOnClickListener(v -> AdvertUtils.advertDetail(this, advertBean));
    }

    private void addObserver() {
        viewModel.mCertificateInfoLiveData.observe(this, articleBean -> {
            if (articleBean.data != null) {
                dataBinding.tvCertificateInfoTitle.setText(articleBean.data.title);
                // The HTML body is rendered through URLImageParser, which is bound to this same
                // TextView so that the parser can update it when images load.
                dataBinding.tvCertificateInfoContent.setText(Html.fromHtml(articleBean.data.content, new URLImageParser(this, dataBinding.tvCertificateInfoContent), null));
            }
        });
        viewModel.mAdvertLiveData.observe(this, artistBeans -> {
            if (artistBeans.data != null && artistBeans.data.size() > 0) {
                RequestOptions options = new RequestOptions().dontAnimate();
                // Animations are turned off for this image load.
                Glide.with(this).setDefaultRequestOptions(options).load(artistBeans.data.get(0).acPictureUrl).into(dataBinding.ivCertificateInfoImg);
                advertBean = artistBeans.data.get(0);
            }
        });
    }
}
