/*
 * Shows the partner-application screen, relabels it for offline applicants, and submits the form
 * through PartnerViewModel. Data loading requests a banner advert list, the province/city/area
 * tree, and details for the located city. Each result reaches a LiveData observer, which fills the
 * banner, builds the three-level picker, or presets provinceId and cityId. A picker selection
 * overwrites those ids and the location text, and the submit click sends them with the trimmed
 * form fields. The apply response's stateCode decides whether AgreementUI opens, a toast shows, or
 * both.
 */
package com.dalvator.dalvator.ui.merchant_c.partner;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.AdvertBean;
import com.dalvator.dalvator.bean.AreaBean;
import com.dalvator.dalvator.bean.CityBean;
import com.dalvator.dalvator.bean.LocationBean;
import com.dalvator.dalvator.bean.ProvinceBean;
import com.dalvator.dalvator.databinding.ActivityMerchantPartnerBinding;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.merchant_c.agreement.AgreementUI;
import com.dalvator.dalvator.utils.AdvertUtils;
import com.zensavo.framework.base.BaseUI;
import com.zensavo.framework.utils.GlideImageLoader;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

public class PartnerUI extends BaseUI<PartnerViewModel, ActivityMerchantPartnerBinding> {

    /**
     * 合伙人入口
     *
     * @param context
     * @param operateType
     * 0线上 1线下
     */
    public static void start(Context context, String operateType) {
        context.startActivity(new Intent(context, PartnerUI.class)
                .putExtra("opereteType", operateType));
    }

    /**
     * Also passes an invite code, which initView copies into the invite field only when
     * operateType is "1".
     */
    public static void start(Context context, String operateType, String inviteCode) {
        context.startActivity(new Intent(context, PartnerUI.class)
                .putExtra("opereteType", operateType)
                .putExtra("inviteCode", inviteCode));
    }


    /**
     * Read from the "opereteType" extra. "0" and "1" switch the screen texts, and the value is
     * sent unchanged with the apply request.
     */
    private String operateType;
    private String inviteCode;
    /**
     * Kept parallel with bannerPathList, so banner position p indexes both the click target here
     * and the image path there.
     */
    private List<AdvertBean> bannerList = new ArrayList<>();
    private List<String> bannerPathList = new ArrayList<>();
    /**
     * Built in the same callback that fills provinceItems, so a non-empty provinceItems means this
     * is already set.
     */
    private OptionsPickerView pcPickerView;

    /**
     * The three lists are index-aligned for the picker. cityItems[i] holds the cities of
     * provinceItems[i], and areaItems[i][c] holds the areas of city c in that province, so
     * options1, options2 and options3 index all three.
     */
    private List<ProvinceBean> provinceItems = new ArrayList<>();
    private ArrayList<ArrayList<CityBean>> cityItems = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AreaBean>>> areaItems = new ArrayList<>();

    /**
     * Set by the city-detail response or by a picker selection, whichever comes last. areaId is
     * set only by the picker and may stay null.
     */
    private String provinceId;
    private String cityId;
    private String areaId;

    @Override
    protected int onCreate() {
        return R.layout.activity_merchant_partner;
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    @Override
    protected PartnerViewModel initViewModel() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(PartnerViewModel.class);
    }

    @Override
    protected void showError(Object errorMsg) {
        // Error payloads must be Strings, as this cast requires.
        ToastUtils.showShort((String) errorMsg);
    }

    @Override
    protected void initView() {
        initToolBar(dataBinding.toolbar, true, "");
        Intent intent = getIntent();
        if (intent != null) {
            operateType = intent.getStringExtra("opereteType");
            inviteCode = intent.getStringExtra("inviteCode");
        }
        // Any other value, including a missing extra, leaves the layout's default texts in place.
        if ("0".equals(operateType)) {
            dataBinding.title.setText("线上成为合伙人");
        } else if ("1".equals(operateType)) {
            dataBinding.title.setText("线下成为合伙人");
            dataBinding.tvPartner.setText("线下成为合伙人");
            dataBinding.clPartnerInviteCode.setVisibility(View.VISIBLE);
            dataBinding.tvMerchantAddress.setText("店铺地址");
            dataBinding.etPartnerAddress.setHint("请输入您的店铺地址");
            dataBinding.tvPartnerMailExplain.setVisibility(View.GONE);
            dataBinding.etPartnerInviteCode.setText(inviteCode);
        }
        //获取定位城市
        dataBinding.tvPartnerLocation.setText(LocationBean.getInstance().getCity());
        initClick();
        addObserver();
    }

    @Override
    protected void initData() {
        viewModel.advert("17");
        viewModel.pca();
        // getLocation reads tvPartnerLocation, which initView fills with the located city, so the
        // city lookup runs only when a city name is shown.
        if (!TextUtils.isEmpty(getLocation())) {
            viewModel.cityDetail(getLocation());
        }
    }

    /**
     * 初始化点击事件
     */
    private void initClick() {
        dataBinding.clPartnerLocation.setOnClickListener(v -> {
            //隐藏软键盘
            hideSoftInput();
            // provinceItems becomes non-empty only when the area tree arrives, and the picker is
            // built in that same callback.
            if (provinceItems.size() > 0) {
                if (pcPickerView != null) {
                    pcPickerView.show();
                }
            } else {
                ToastUtils.showShort("暂无数据");
            }
        });
        dataBinding.tvPartnerAgreement.setOnClickListener(v -> {
            hideSoftInput();
            // provinceId, cityId and areaId can still be null here if neither the city lookup nor
            // the picker has set them; they are passed on as they are.
            viewModel.partnerApply(
                    MMKVDataManager.getInstance().getUserInfo().userId,
                    operateType,
                    getName(),
                    getMobileNumber(),
                    getAddress(),
                    getInviteCode(),
                    provinceId,
                    cityId,
                    areaId
            );
        });
    }


    /**
     * 初始化省市区滚轮选择器
     */
    private void initPCAPickerView() {
        pcPickerView = new OptionsPickerBuilder(PartnerUI.this,
                (options1, options2, options3, v) -> {
                    // A city without areas carries an empty list, so options3 is read only when
                    // areas exist. For example, choosing options1=2 and options2=0 on such a city
                    // shows province plus city and resets areaId to null.
                    ArrayList<AreaBean> pickedAreas = areaItems.get(options1).get(options2);
                    AreaBean pickedArea = pickedAreas.isEmpty() ? null : pickedAreas.get(options3);
                    // The names are joined with no separator, and this text later becomes what
                    // getLocation returns.
                    dataBinding.tvPartnerLocation.setText(
                            provinceItems.get(options1).province +
                                    cityItems.get(options1).get(options2).city +
                                    (pickedArea != null ? pickedArea.areaName : ""));
                    provinceId = provinceItems.get(options1).pid;
                    cityId = cityItems.get(options1).get(options2).cid;
                    areaId = pickedArea != null ? pickedArea.areaCode : null;
                })
                .setCancelText("取消")
                .setSubmitText("完成")
                .setTitleText("请选择")
                .setTitleSize(16)
                .setSubCalSize(14)
                .setTitleColor(0xFF333333)
                .setSubmitColor(0xFF6B94F0)
                .setCancelColor(0xFF999999)
                .setTitleBgColor(0xFFffffff)
                .setBgColor(0xFFffffff)
                .setContentTextSize(17)
                .setOutSideCancelable(false)
                .build();
        // Passing all three aligned lists makes each picker column follow the selection in the
        // previous one.
        pcPickerView.setPicker(provinceItems, cityItems, areaItems);
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput() {
        // The check runs 500 ms later on tvPartner's message queue, so keyboard visibility is
        // judged at that moment, not at the click.
        dataBinding.tvPartner.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (KeyboardUtils.isSoftInputVisible(PartnerUI.this)) {
                    KeyboardUtils.hideSoftInput(PartnerUI.this);
                }
            }
        }, 500);
    }

    private void addObserver() {
        viewModel.mAdvertLiveData.observe(this, response -> {
            if (response.data != null) {
                // Both lists are cleared together, so a repeated response replaces the banners
                // instead of appending to them and their indexes stay matched.
                bannerList.clear();
                bannerPathList.clear();

                for (AdvertBean bean : response.data) {
                    bannerList.add(bean);
                    bannerPathList.add(bean.acPictureUrl);
                }
                dataBinding.banner.setBannerAnimation(Transformer.Default);
                dataBinding.banner.setOnBannerListener(position -> {
                    // Position comes from the banner, and the same index was used to fill
                    // bannerPathList, so it selects the advert whose image was tapped.
                    AdvertUtils.advertDetail(this,bannerList.get(position));
                });
                dataBinding.banner.setImages(bannerPathList).setImageLoader(new GlideImageLoader()).start();
            }
        });
        viewModel.mPCALiveData.observe(this, response -> {
            if (response.data != null) {
                // provinceItems is replaced by the response list, while cityItems and areaItems
                // receive one appended entry per province.
                provinceItems = response.data;
                for (int i = 0; i < provinceItems.size(); i++) {
                    ArrayList<CityBean> cityList = new ArrayList<>();
                    ArrayList<ArrayList<AreaBean>> areaList = new ArrayList<>();
                    // A null cities or areas list yields empty entries, which keeps every province
                    // and city index aligned across the three lists.
                    for (int c = 0; provinceItems.get(i).cities != null && c < provinceItems.get(i).cities.size(); c++) {
                        cityList.add(provinceItems.get(i).cities.get(c));
                        ArrayList<AreaBean> areas = new ArrayList<>();
                        for (int d = 0; provinceItems.get(i).cities.get(c).areas != null && d < provinceItems.get(i).cities.get(c).areas.size(); d++) {
                            areas.add(provinceItems.get(i).cities.get(c).areas.get(d));
                        }
                        areaList.add(areas);
                    }
                    areaItems.add(areaList);
                    cityItems.add(cityList);
                }
                // The picker is created only after all three lists are filled for this response.
                initPCAPickerView();
            }
        });
        viewModel.mCityDetailLiveData.observe(this, response -> {
            if (response.data != null) {
                // Presets the ids for the located city; areaId is left unchanged.
                provinceId = response.data.pid;
                cityId = response.data.cid;
            }
        });
        viewModel.mPartnerApplyLiveData.observe(this, response -> {
            // Codes 0 and 3 both open AgreementUI with type "0" and the apply uuid, with 3 showing
            // a toast first. Codes 1 and 2 only show a toast, and any other code does nothing.
            if (response.data.stateCode == 0) {
                AgreementUI.start(this, "0", response.data.applyUuid);
            } else if (response.data.stateCode == 1) {
                ToastUtils.showShort(response.data.stateMsg);
            } else if (response.data.stateCode == 2) {
                ToastUtils.showShort(response.data.stateMsg);
            } else if (response.data.stateCode == 3) {
                ToastUtils.showShort(response.data.stateMsg);
                AgreementUI.start(this, "0", response.data.applyUuid);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Banner autoplay follows the visible lifecycle: it starts here and stops in onStop.
        dataBinding.banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        dataBinding.banner.stopAutoPlay();
    }

    /**
     * 获取定位城市
     *
     * @return
     */
    private String getLocation() {
        // Returns the trimmed location label, which is the located city at start or the joined
        // province, city and area names after a picker selection.
        return dataBinding.tvPartnerLocation.getText().toString().trim();
    }

    /**
     * 获取合伙人姓名
     *
     * @return
     */
    private String getName() {
        return dataBinding.etPartnerName.getText().toString().trim();
    }

    /**
     * 获取电话号码
     *
     * @return
     */
    private String getMobileNumber() {
        return dataBinding.etPartnerMobileNumber.getText().toString().trim();
    }

    /**
     * 获取地址
     *
     * @return
     */
    private String getAddress() {
        return dataBinding.etPartnerAddress.getText().toString().trim();
    }

    /**
     * 获取邀请码
     *
     * @return
     */
    private String getInviteCode() {
        // Read for every applicant, including online ones, whose invite field keeps its layout
        // visibility.
        return dataBinding.etPartnerInviteCode.getText().toString().trim();
    }
}
