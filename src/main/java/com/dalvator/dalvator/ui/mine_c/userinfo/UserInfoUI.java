/*
 * Edits the signed-in user's account details: avatar, name, province/city/area and detailed
 * address. initData fills the fields and the pending m* values from the locally stored user info.
 * Text watchers, the area picker and the avatar upload result then update those values, and the
 * save button sends them all through UserInfoViewModel. Observers chain the later steps: loaded
 * area data builds and shows the three-level picker, an upload result replaces the logo ids, a
 * successful revise starts a fresh user-info fetch, and that fetch stores the new info and closes
 * the screen. Logout clears the stored session entries, finishes every activity and opens TabUI.
 */
package com.dalvator.dalvator.ui.mine_c.userinfo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.lifecycle.ViewModelProvider;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.AreaBean;
import com.dalvator.dalvator.bean.CityBean;
import com.dalvator.dalvator.bean.ProvinceBean;
import com.dalvator.dalvator.bean.UserInfoBean;
import com.dalvator.dalvator.databinding.ActivityMineUserInfoBinding;
import com.dalvator.dalvator.dialog.LogoutDialog;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.mine_c.versioninfo.VersionInfoUI;
import com.dalvator.dalvator.ui.problem.ProblemUI;
import com.dalvator.dalvator.ui.tab.TabUI;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zensavo.framework.base.BaseUI;
import com.zensavo.framework.image.ImageLoader;
import com.zensavo.framework.utils.ActivityUtil;
import com.zensavo.framework.utils.GlideCacheEngine;
import com.zensavo.framework.utils.GlideEngine;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：账号信息
 */
public class UserInfoUI extends BaseUI<UserInfoViewModel, ActivityMineUserInfoBinding> {

    /**
     * Built on the first successful area load and null until then, so the area click requests data
     * instead of showing a picker.
     */
    private OptionsPickerView pcaPickerView;                    // 省市区选择器
    /**
     * Three parallel lists for the picker: cityItems.get(i) and areaItems.get(i) hold the cities
     * and areas of provinceItems.get(i), so their indexes must stay aligned.
     */
    private List<ProvinceBean> provinceItems = new ArrayList<>();  // 省市区数据
    private ArrayList<ArrayList<CityBean>> cityItems = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AreaBean>>> areaItems = new ArrayList<>();

    /**
     * Pending address values sent on save; they start from the stored user info and are
     * overwritten when the picker confirms a choice.
     */
    private String mProvince = "";    // 省
    private String mCity = "";        // 市
    private String mArea = "";        // 区县
    /**
     * Comma-joined province, city and area codes; a missing level leaves its slot empty, so a
     * province with no cities gives the pid followed by two commas.
     */
    private String mPcaCode = "";     // 省市区
    private String mAddress = "";     // 详细地址

    /**
     * Only replaced by non-empty trimmed text, so clearing the name field leaves the last
     * non-empty name to be saved.
     */
    private String mUserName = "";    // 用户名称
    /**
     * Server ids of the avatar picture; they start from the stored info and are replaced when an
     * upload reports a new picture.
     */
    private int mLogoModuleId;        // 上传图片moduleId
    private int mLogoId;              // 上传图片Id

    /**
     * Holds at most one file, because it is cleared before each new avatar is added for upload.
     */
    private List<File> fileList = new ArrayList<>();

    /**
     * 启动UI
     *
     * @param context 上下文
     */
    public static void start(Context context) {
        // Uses R.anim.anim_no for both transitions when the context is an Activity; other contexts
        // only start the screen.
        Intent intent = new Intent(context, UserInfoUI.class);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_no,R.anim.anim_no);
        }
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_mine_user_info;
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    @Override
    protected UserInfoViewModel initViewModel() {
        // 界面使用的是AndroidViewModel
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(UserInfoViewModel.class);
    }

    @Override
    protected void showError(Object object) {
        // The view model posts error messages as strings, which is why the cast is made here.
        ToastUtils.showShort((String) object);
    }

    @Override
    protected void initView() {
        initToolBar(dataBinding.toolbar, true, "账号信息");
        initClick();
        initEditText();
        // 添加状态监听
        addObserver();
    }

    @Override
    protected void initData() {
        // 初始化用户信息的数据
        UserInfoBean userInfo = MMKVDataManager.getInstance().getUserInfo();
        // 头像
        ImageLoader.getInstance().displayCircleImage(this, userInfo.logo, dataBinding.ivUserInfoAvatar, R.mipmap.default_avatar);
        // Keeping the stored ids means a save without a new avatar resends the current picture.
        mLogoModuleId = userInfo.logoModuleId;
        mLogoId = userInfo.logoId;
        // 用户姓名
        dataBinding.etUserInfoName.setText(userInfo.userName);
        // Assigned directly as well, because the name watcher ignores empty text.
        mUserName = userInfo.userName;
        // 手机号
        dataBinding.tvUserInfoMobileNumber.setText(userInfo.phone);
        // 省市区
        dataBinding.tvUserInfoPca.setText(userInfo.addressProvince + userInfo.addressCity + userInfo.addressArea);
        // 详细地址
        dataBinding.etUserInfoAddress.setText(userInfo.address);
        // The address values mirror the stored ones, so saving without touching the picker resends
        // them unchanged.
        mProvince = userInfo.addressProvince;
        mCity = userInfo.addressCity;
        mArea = userInfo.addressArea;
        mPcaCode = userInfo.addressCode;
        mAddress = userInfo.address;
    }

    /**
     * 按钮点击
     */
    private void initClick() {

        // 点击头像，选择图片上传
        dataBinding.ivUserInfoAvatar.setOnClickListener(v -> {
            // The keyboard hide runs 500 ms later, so it does not delay the permission request.
            hideSoftInput();
            // Both storage-read and camera permissions must be granted before the gallery opens.
            // The picker allows one square (1:1) cropped, compressed image. It returns through
            // onActivityResult with request code 188, which that method matches.
            AndPermission.with(getActivity())
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
                .onGranted(permissions -> PictureSelector.create(UserInfoUI.this)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())
                    .selectionMode(1)
                    .previewImage(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .enableCrop(true)
                    .compress(true)
                    .imageSpanCount(3)
                    .withAspectRatio(1, 1)
                    .hideBottomControls(false)
                    .isGif(false)
                    .freeStyleCropEnabled(true)
                    .showCropFrame(true)
                    .showCropGrid(true)
                    .openClickSound(false)
                    .minimumCompressSize(100)
                    .forResult(188))
                .onDenied(permissions -> ToastUtils.showShort("获取权限失败"))
                .start();
        });

        // 点击省市区
        dataBinding.clUserInfoPca.setOnClickListener(v -> {
            hideSoftInput();
            // Once area data is loaded, the built picker is reused instead of fetching again.
            // Otherwise pca() is called, and the mPCALiveData observer builds and shows the
            // picker.
            if (provinceItems.size() > 0) {
                if (pcaPickerView != null) {
                    pcaPickerView.show();
                }
                return;
            }
            viewModel.pca();
        });

        // 点击常见问题
        dataBinding.clUserInfoProblem.setOnClickListener(v -> {
            hideSoftInput();
            ProblemUI.start(this);
        });

        // 点击版本信息
        dataBinding.clUserInfoVersionInfo.setOnClickListener(v -> {
            hideSoftInput();
            VersionInfoUI.start(this);
        });

        // 退出登录
        dataBinding.tvUserInfoLogout.setOnClickListener(v -> {
            // Each stored session entry is cleared before all activities are finished. TabUI is
            // then started from this finishing activity.
            hideSoftInput();
            // 清除用户信息
            MMKVDataManager.getInstance().removeUserInfo();
            // 清除引导页数据
            MMKVDataManager.getInstance().removeIsFirst();
            // 清除绑定商户信息
            MMKVDataManager.getInstance().removeMerchantInfo();
            // 清除分享
            MMKVDataManager.getInstance().removeShareInfo();
            // 清除已选择号码
            MMKVDataManager.getInstance().removeSelectNumber();
            // 清除产品
            MMKVDataManager.getInstance().removeProduct();
            // 清除身份证ID
            MMKVDataManager.getInstance().removeIdcardNo();
            // 清除身份证Name
            MMKVDataManager.getInstance().removeIdcardName();
            // 清除身份证Address
            MMKVDataManager.getInstance().removeIdcardAddress();
            // 清除商户信息
            MMKVDataManager.getInstance().removeBIZNO();
            // 清除操作类型
            MMKVDataManager.getInstance().removeOperateType();
            // 清除激活id
            MMKVDataManager.getInstance().removeCardActivateId();
            // 关闭所有Activity
            ActivityUtil.getInstance().finishAllActivity();
            // 跳转TabUI
            TabUI.start(this);
        });

        // 保存修改
        dataBinding.tvUserInfoSave.setOnClickListener(v -> {
            hideSoftInput();
            // 保存头像、名称、省、市、区、详细地址
            UserInfoBean userInfo = MMKVDataManager.getInstance().getUserInfo();
            // Sends the pending values rather than the current field text, with id taken from the
            // stored user info. A success leads to the user-info reload in addObserver.
            viewModel.userInfoRevise(userInfo.id, mLogoModuleId, mLogoId, mUserName, mProvince, mCity, mArea, mPcaCode, mAddress);
        });

        // 退出登录
        dataBinding.clUserInfoLogout.setOnClickListener(v -> LogoutDialog.createLoadingDialog(this, v1 -> {
            // Same cleanup as the logout text button, but it runs only when the LogoutDialog
            // callback fires.
            hideSoftInput();
            // 清除用户信息
            MMKVDataManager.getInstance().removeUserInfo();
            // 清除引导页数据
            MMKVDataManager.getInstance().removeIsFirst();
            // 清除绑定商户信息
            MMKVDataManager.getInstance().removeMerchantInfo();
            // 清除分享
            MMKVDataManager.getInstance().removeShareInfo();
            // 清除已选择号码
            MMKVDataManager.getInstance().removeSelectNumber();
            // 清除产品
            MMKVDataManager.getInstance().removeProduct();
            // 清除身份证ID
            MMKVDataManager.getInstance().removeIdcardNo();
            // 清除身份证Name
            MMKVDataManager.getInstance().removeIdcardName();
            // 清除身份证Address
            MMKVDataManager.getInstance().removeIdcardAddress();
            // 清除商户信息
            MMKVDataManager.getInstance().removeBIZNO();
            // 清除操作类型
            MMKVDataManager.getInstance().removeOperateType();
            // 清除激活id
            MMKVDataManager.getInstance().removeCardActivateId();
            // 关闭所有Activity
            ActivityUtil.getInstance().finishAllActivity();
            // 跳转TabUI
            TabUI.start(this);
        }));

    }

    /**
     * 用户名、详细地址输入监听
     */
    private void initEditText() {
        // 用户名
        dataBinding.etUserInfoName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or whitespace-only input is ignored, so the last non-empty name stays
                // pending.
                if (!TextUtils.isEmpty(getName())) {
                    mUserName = getName();
                }
            }
        });

        // 详细地址
        dataBinding.etUserInfoAddress.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // As with the name, blank input keeps the previous address instead of saving an
                // empty one.
                if (!TextUtils.isEmpty(getAddress())) {
                    mAddress = getAddress();
                }
            }
        });

    }

    /**
     * 初始化 省市区选择器
     */
    private void initPCAPickerView() {
        // 省市区
        pcaPickerView = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            // 返回的分别是三个级别的选中位置
            ProvinceBean province = provinceItems.get(options1);
            // The picker reports three indexes. For example, choosing 2, 0, 1 reads
            // provinceItems.get(2), then cityItems.get(2).get(0), then
            // areaItems.get(2).get(0).get(1).
            List<CityBean> cities = cityItems.get(options1);
            // A province with no cities gives a null city, and with it a null area and empty city
            // and area names.
            CityBean city = cities.isEmpty() ? null : cities.get(options2);
            List<AreaBean> areas = city != null ? areaItems.get(options1).get(options2) : null;
            // A city whose area list is empty gives a null area, so mArea becomes "" and the
            // code's last slot is empty.
            AreaBean area = areas == null || areas.isEmpty() ? null : areas.get(options3);
            mProvince = province.province;
            mCity = city != null ? city.city : "";
            mArea = area != null ? area.areaName : "";
            // The label shows the names joined with no separator, matching how initData builds it.
            dataBinding.tvUserInfoPca.setText(mProvince + mCity + mArea);
            mPcaCode = province.pid + "," + (city != null ? city.cid : "") + "," + (area != null ? area.areaCode : "");
        }).setCancelText("取消")
            .setSubmitText("完成")
            .setTitleText("请选择")
            .setTitleSize(16)
            .setSubCalSize(14)
            .setTitleColor(0xff333333)
            .setSubmitColor(0xff6B94F0)
            .setCancelColor(0xff999999)
            .setTitleBgColor(0xffFFFFFF)
            .setBgColor(0xffFFFFFF)
            .setContentTextSize(17)
            .setOutSideCancelable(false)
            .build();
        // Binds the three parallel lists. The picker is shown at once because this build is
        // triggered by the user's click on the area row.
        pcaPickerView.setPicker(provinceItems, cityItems, areaItems);
        if (pcaPickerView != null && provinceItems.size() > 0) {
            pcaPickerView.show();
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftInput() {
        // Posted on the avatar view with a 500 ms delay, so the keyboard is checked after the
        // click is handled, and it is hidden only if still visible.
        dataBinding.ivUserInfoAvatar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (KeyboardUtils.isSoftInputVisible(UserInfoUI.this)) {
                    KeyboardUtils.hideSoftInput(UserInfoUI.this);
                }
            }
        }, 500);
    }

    /**
     * 添加状态监听者
     */
    private void addObserver() {
        // 获取省市区数据
        viewModel.mPCALiveData.observe(this, listBaseBean -> {
            // A response with null data leaves the lists empty, so the next area click requests
            // the data again.
            if (listBaseBean.data != null) {
                // 省
                provinceItems = listBaseBean.data;
                // 市区赋值
                for (int i = 0; i < provinceItems.size(); i++) {
                    // For each province, its cities are copied into cityList and each city's areas
                    // into a list at the same index, so picker indexes line up.
                    ArrayList<CityBean> cityList = new ArrayList<>();                 // 该省的城市列表（第二级）
                    ArrayList<ArrayList<AreaBean>> areaList2 = new ArrayList<>();     // 该省各城市的地区列表
                    // A null cities or areas list yields an empty entry rather than none, which
                    // keeps the index alignment.
                    for (int j = 0; null != provinceItems.get(i).cities && j < provinceItems.get(i).cities.size(); j++) {  // 遍历该省的全部城市
                        cityList.add(provinceItems.get(i).cities.get(j));                                                    // 添加城市
                        ArrayList<AreaBean> areaList3 = new ArrayList<>();                                                  // 该城市的所有地区列表
                        for (int k = 0; null != provinceItems.get(i).cities.get(j).areas && k < provinceItems.get(i).cities.get(j).areas.size(); k++) {
                            areaList3.add(provinceItems.get(i).cities.get(j).areas.get(k));
                        }
                        areaList2.add(areaList3);
                    }
                    // Appended in province order, matching provinceItems.
                    areaItems.add(areaList2);
                    cityItems.add(cityList);
                }
                // 初始化省市区选择器
                initPCAPickerView();
            }
        });

        // 文件上传
        viewModel.mUploadLiveData.observe(this, listBaseBean -> {
            // Only the first returned item is used. The new ids take effect on the server only
            // when save is pressed.
            if (listBaseBean.data != null && listBaseBean.data.size() > 0) {
                mLogoModuleId = listBaseBean.data.get(0).picModuleId;
                mLogoId = listBaseBean.data.get(0).picId;
            }
        });

        // 保存修改
        viewModel.mUserInfoReviseLiveData.observe(this, statusBeanBaseBean -> {
            // Reached only when the server returned code 200 and stateCode 0.
            ToastUtils.showShort(statusBeanBaseBean.data.stateMsg);
            // Reloads the account by the stored userId, so local storage matches what the server
            // saved.
            runOnUiThread(() -> viewModel.getUserInfo(MMKVDataManager.getInstance().getUserInfo().userId));
        });

        // 获取账号信息
        viewModel.mUserInfoLiveData.observe(this, userInfoBeanBaseBean -> {
            // 保存账号信息
            MMKVDataManager.getInstance().saveUserInfo(userInfoBeanBaseBean.data);
            // The screen closes only after the refreshed info has been stored.
            finish();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 头像、上传图片
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Only a single selected image is handled; the compressed path is used when
            // compression ran, and the original path otherwise.
            if (selectList != null && selectList.size() == 1) {
                // 图片地址
                String logoPath;
                if (selectList.get(0).isCompressed()) {
                    logoPath = selectList.get(0).getCompressPath();
                } else {
                    logoPath = selectList.get(0).getPath();
                }
                // The new avatar is shown locally before the upload finishes.
                ImageLoader.getInstance().displayCircleImage(this, logoPath, dataBinding.ivUserInfoAvatar, R.mipmap.default_avatar);
                // Keeps fileList at one file, so only the latest avatar is uploaded, under flag
                // "avatar" and moduleId "5".
                if (fileList.size() > 0) {
                    fileList.clear();
                }
                fileList.add(new File(logoPath));
                viewModel.upload("avatar", "5", fileList);
            }
        }
    }

    /**
     * 获取名称
     */
    private String getName() {
        // Both getters return trimmed field text, which the watchers test for emptiness.
        return dataBinding.etUserInfoName.getText().toString().trim();
    }

    /**
     * 获取详细地址
     */
    private String getAddress() {
        return dataBinding.etUserInfoAddress.getText().toString().trim();
    }

}
