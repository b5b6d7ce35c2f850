/*
 * Hosts a bottom tab bar whose tabs switch fragments inside fl_container. Which fragment class a
 * tab shows depends on userType, read from the stored user info. Fragments are created lazily on
 * first selection and are later shown or hidden rather than replaced. onAttachFragment links
 * fragments the manager attaches back to their fields. At startup the screen checks for a version
 * update, caches share info and opens TaocanUI if a package number was stored. An RxBus event can
 * switch to the merchant tab from elsewhere.
 */
package com.dalvator.dalvator.ui.tab;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.NumberBean;
import com.dalvator.dalvator.bean.UserInfoBean;
import com.dalvator.dalvator.databinding.ActivityTabBinding;
import com.dalvator.dalvator.dialog.BaseDialog;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.home.HomeFT;
import com.dalvator.dalvator.ui.home_purchased.HomePurchasedFT;
import com.dalvator.dalvator.ui.login.LoginUI;
import com.dalvator.dalvator.ui.merchant_b.MerchantBFT;
import com.dalvator.dalvator.ui.merchant_c.MerchantCFT;
import com.dalvator.dalvator.ui.mine_b.MineBFT;
import com.dalvator.dalvator.ui.mine_c.MineCFT;
import com.dalvator.dalvator.ui.mine_purchased.MinePurchasedFT;
import com.dalvator.dalvator.ui.select.SelectUI;
import com.dalvator.dalvator.ui.select.TaocanUI;
import com.dalvator.dalvator.ui.service.ServiceFT;
import com.zensavo.framework.base.BaseUI;
import com.zensavo.framework.rxbus.RxBus;
import com.zensavo.framework.utils.ActivityUtil;
import com.zensavo.framework.utils.DoubleClickExitUtils;

public class TabUI extends BaseUI<TabViewModel, ActivityTabBinding> {


    /**
     * Tab indices used by selectTab; 2 is skipped. The middle Select tab opens SelectUI and never
     * holds a fragment.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_SERVICE = 1;
    public static final int TAB_MERCHANT = 3;
    public static final int TAB_MINE = 4;

    /**
     * The tab that initFragment shows. Callers must set it before calling initFragment.
     */
    private int selectTab = TAB_HOME;

    /**
     * One field per fragment variant, null until added or linked again in onAttachFragment. Only
     * the variants that match userType are ever used.
     */
    private HomeFT homeFT;
    private ServiceFT serviceFT;
    private MerchantBFT merchantBFT;
    private MerchantCFT merchantCFT;
    private MineBFT mineBFT;
    private MineCFT mineCFT;
    private MinePurchasedFT minePurchasedFT;
    private HomePurchasedFT homePurchasedFT;

    /**
     * "-1" when the stored id is empty; otherwise "0", "1" or "2" choose the variants. For
     * example, "1" gives HomePurchasedFT, MerchantCFT and MinePurchasedFT, while "2" gives HomeFT,
     * MerchantBFT and MineBFT.
     */
    private String userType;
    private UserInfoBean userInfoBean;

    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, TabUI.class);
        mContext.startActivity(intent);
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_tab;
    }

    @Override
    protected int toolbar() {
        return 0;
    }

    @Override
    protected TabViewModel initViewModel() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(TabViewModel.class);
    }

    @Override
    protected void showError(Object o) {
        ToastUtils.showShort((String) o);
    }

    @Override
    protected void initView() {
        // The user info is read once, in initView. The login checks in the click handlers test
        // this snapshot's userId.
        userInfoBean = MMKVDataManager.getInstance().getUserInfo();
        userType = userInfoBean.userTypeId;
        if (TextUtils.isEmpty(userType)) {
            userType = "-1";
        }

        // selectTab already defaults to TAB_HOME, so the first initFragment call adds the home
        // fragment that matches the highlighted icon.
        selectHome();

        initClick();

        initFragment();

        initRxBus();

        addObserer();

        //版本更新
        viewModel.versionUpdate("0");
    }

    @Override
    protected void initData() {
        //分享信息
        viewModel.shareInfo("99-4");

        //判断选中的套餐
        NumberBean selectNumberBean = MMKVDataManager.getInstance().getSelectNumber();
        // A stored number with a non-empty value opens TaocanUI on top of the tabs straight after
        // start-up.
        if(selectNumberBean != null && !TextUtils.isEmpty(selectNumberBean.number)){
            TaocanUI.start(this,selectNumberBean);
        }
    }

    private void addObserer(){
        viewModel.mVersionUpdateLiveData.observe(TabUI.this, bean-> {
            if(bean.data != null){
                // Any difference between the version names triggers the flow, not only a newer
                // server version. For example, app "1.2.0" against server "1.1.9" still downloads.
                if(!AppUtils.getAppVersionName().equals(bean.data.version)){
                    //下载地址以http开头的时候才更新
                    if(bean.data.apkurl.startsWith("http")){
                        AllenVersionChecker.getInstance()
                                .downloadOnly(
                                        UIData.create().setDownloadUrl(bean.data.apkurl))
                                .setForceRedownload(true)
                                .setForceUpdateListener(new ForceUpdateListener() {
                                    @Override
                                    public void onShouldForceUpdate() {
                                        // A forced update finishes every tracked activity.
                                        ActivityUtil.getInstance().finishAllActivity();
                                    }
                                })
                                .setCustomVersionDialogListener(new CustomVersionDialogListener() {
                                    @Override
                                    public Dialog getCustomVersionDialog(Context context, UIData versionBundle) {
                                        BaseDialog baseDialog = new BaseDialog(context, R.style.MyDialogStyle, R.layout.dialog_version_update);
                                        ImageView iv_close = baseDialog.findViewById(R.id.iv_close);
                                        iv_close.setOnClickListener(v->{
                                            baseDialog.dismiss();
                                            // Closing the update dialog ends the whole process
                                            // instead of only dismissing the dialog, so the app
                                            // cannot be used without updating.
                                            System.exit(0);
                                        });
                                        return baseDialog;
                                    }
                                })
                                .executeMission(TabUI.this);
                    }
                }
            }
        });

        viewModel.mShareInfoLiveData.observe(this,bean->{
            if(bean.data != null){
                // Only non-null share data is persisted; an empty response leaves the previously
                // saved value in place.
                MMKVDataManager.getInstance().saveShareInfo(bean.data);
            }
        });
    }

    private void initRxBus() {

        //商家选中
        mRxManager.on("TAB_MERCHANT", o -> {

            selectTab = TAB_MERCHANT;

            initFragment();

            selectMerchant();
        });
    }

    /**
     * 点击事件
     */
    private void initClick() {
        // The icons are highlighted before the comparison, so tapping the current tab just redraws
        // the bar. The early return keeps the fragment transaction from running again.
        dataBinding.rlTabHome.setOnClickListener(v -> {
            selectHome();
            if (selectTab == TAB_HOME) {
                return;
            }
            selectTab = TAB_HOME;
            initFragment();
        });

        dataBinding.rlTabService.setOnClickListener(v->{
            selectService();
            if (selectTab == TAB_SERVICE) {
                return;
            }
            selectTab = TAB_SERVICE;
            initFragment();
        });

        // The Select tab changes neither the highlight nor selectTab; it only starts SelectUI with
        // "tab" and an empty string.
        dataBinding.rlTabSelect.setOnClickListener(v -> SelectUI.start(TabUI.this, "tab", ""));

        dataBinding.rlTabMerchant.setOnClickListener(v -> {
            // With no userId, LoginUI opens and the current tab and highlight stay unchanged.
            if (TextUtils.isEmpty(userInfoBean.userId)) {
                LoginUI.start(TabUI.this);
            } else {
                selectMerchant();
                if (selectTab == TAB_MERCHANT) {
                    return;
                }
                selectTab = TAB_MERCHANT;
                initFragment();
            }


        });


        dataBinding.rlTabMine.setOnClickListener(v -> {
            if (TextUtils.isEmpty(userInfoBean.userId)) {
                LoginUI.start(TabUI.this);
            } else {
                selectMine();
                if (selectTab == TAB_MINE) {
                    return;
                }
                selectTab = TAB_MINE;
                initFragment();
            }
        });
    }

    /**
     * 首页
     */
    private void selectHome() {
        initTab();
        dataBinding.ivTabHome.setImageResource(R.mipmap.tab_1_true);
        dataBinding.tvTabHome.setSelected(true);
    }

    /**
     * 服务
     */
    private void selectService() {
        initTab();
        dataBinding.ivTabService.setImageResource(R.mipmap.tab_2_true);
        dataBinding.tvTabService.setSelected(true);
    }

    /**
     * 商家
     */
    private void selectMerchant() {
        initTab();
        dataBinding.ivTabMerchant.setImageResource(R.mipmap.tab_4_true);
        dataBinding.tvTabMerchant.setSelected(true);
    }

    /**
     * 我的
     */
    private void selectMine() {
        initTab();
        dataBinding.ivTabMine.setImageResource(R.mipmap.tab_5_true);
        dataBinding.tvTabMine.setSelected(true);
    }

    /**
     * 底部tab复位
     */
    private void initTab() {
        dataBinding.ivTabHome.setImageResource(R.mipmap.tab_1_false);
        dataBinding.ivTabService.setImageResource(R.mipmap.tab_2_false);
        dataBinding.ivTabMerchant.setImageResource(R.mipmap.tab_4_false);
        dataBinding.ivTabMine.setImageResource(R.mipmap.tab_5_false);

        dataBinding.tvTabHome.setSelected(false);
        dataBinding.tvTabService.setSelected(false);
        dataBinding.tvTabMerchant.setSelected(false);
        dataBinding.tvTabMine.setSelected(false);
    }

    /**
     * 加载fragment
     */
    private void initFragment() {

        // This transaction is begun before hintFragment, which commits its own separate
        // transaction hiding every known fragment. This one then only adds or shows the target.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        hintFragment();
        switch (selectTab) {
            case TAB_HOME:
                // A userType outside the listed values adds nothing, which leaves the container
                // empty.
                if ("-1".equals(userType) || "0".equals(userType) || "2".equals(userType)) {
                    if (homeFT == null) {
                        ft.add(R.id.fl_container, homeFT = new HomeFT());
                    } else {
                        ft.show(homeFT);
                    }
                }else if("1".equals(userType)){
                    if (homePurchasedFT == null) {
                        ft.add(R.id.fl_container, homePurchasedFT = new HomePurchasedFT());
                    } else {
                        ft.show(homePurchasedFT);
                    }
                }
                break;
            case TAB_SERVICE:
                if (serviceFT == null) {
                    ft.add(R.id.fl_container, serviceFT = new ServiceFT());
                } else {
                    ft.show(serviceFT);
                }
                break;
            case TAB_MERCHANT:
                // For userType "-1" neither branch matches, so the merchant tab shows no fragment.
                // This can happen through the RxBus path, which skips the login check.
                if ("2".equals(userType)) {
                    if (merchantBFT == null) {
                        ft.add(R.id.fl_container, merchantBFT = new MerchantBFT());
                    } else {
                        ft.show(merchantBFT);
                    }
                } else if ("0".equals(userType) || "1".equals(userType)) {
                    if (merchantCFT == null) {
                        ft.add(R.id.fl_container, merchantCFT = new MerchantCFT());
                    } else {
                        ft.show(merchantCFT);
                    }
                    // Posted every time the C merchant fragment is selected, including the first
                    // add.
                    RxBus.getInstance().post("MERCHANT_REFRESH", true);
                }
                break;
            case TAB_MINE:
                // For "-1" no mine fragment exists, so the container stays empty; the click path
                // normally sends such users to LoginUI first.
                if ("2".equals(userType)) {
                    if (mineBFT == null) {
                        ft.add(R.id.fl_container, mineBFT = new MineBFT());
                    } else {
                        ft.show(mineBFT);
                    }
                } else if ("0".equals(userType)) {
                    if (mineCFT == null) {
                        ft.add(R.id.fl_container, mineCFT = new MineCFT());
                    } else {
                        ft.show(mineCFT);
                    }
                }else if("1".equals(userType)){
                    if(minePurchasedFT == null){
                        ft.add(R.id.fl_container,minePurchasedFT = new MinePurchasedFT());
                    }else{
                        ft.show(minePurchasedFT);
                    }
                }
                break;
        }

        // Allowing state loss lets a tab switch that follows an RxBus event or callback commit
        // even after the state is saved, but that change may be lost if the activity is restored.
        ft.commitAllowingStateLoss();
    }

    private void hintFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The hide branches mirror initFragment's choice of variant for each userType, so only
        // fragments that could have been added are hidden.
        if ("-1".equals(userType) || "0".equals(userType) || "2".equals(userType)) {
            if (homeFT != null) {
                ft.hide(homeFT);
            }
        }else if("1".equals(userType)){
            if(homePurchasedFT != null){
                ft.hide(homePurchasedFT);
            }
        }
        if (serviceFT != null) {
            ft.hide(serviceFT);
        }
        if ("2".equals(userType)) {
            if (merchantBFT != null) {
                ft.hide(merchantBFT);
            }
        } else if ("0".equals(userType) || "1".equals(userType)) {
            if (merchantCFT != null) {
                ft.hide(merchantCFT);
            }
        }
        if ("2".equals(userType)) {
            if (mineBFT != null) {
                ft.hide(mineBFT);
            }
        } else if ("0".equals(userType)) {
            if (mineCFT != null) {
                ft.hide(mineCFT);
            }
        }else if("1".equals(userType)){
            if(minePurchasedFT != null){
                ft.hide(minePurchasedFT);
            }
        }

        ft.commitAllowingStateLoss();

    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        if ("-1".equals(userType) || "0".equals(userType) || "2".equals(userType)) {
            if (homeFT == null) {
                if (fragment instanceof HomeFT) {
                    homeFT = (HomeFT) fragment;
                }
            }
        }else if("1".equals(userType)){
            if(homePurchasedFT == null){
                if(fragment instanceof HomePurchasedFT){
                    homePurchasedFT = (HomePurchasedFT) fragment;
                }
            }
        }
        if (serviceFT == null) {
            if (fragment instanceof ServiceFT) {
                serviceFT = (ServiceFT) fragment;
            }
        }
        if ("2".equals(userType)) {
            if (merchantBFT == null) {
                if (fragment instanceof MerchantBFT) {
                    merchantBFT = (MerchantBFT) fragment;
                }
            }
        } else if ("0".equals(userType) || "1".equals(userType)) {
            if (merchantCFT == null) {
                if (fragment instanceof MerchantCFT) {
                    merchantCFT = (MerchantCFT) fragment;
                }
            }
        }
        if ("2".equals(userType)) {
            if (mineBFT == null) {
                if (fragment instanceof MineBFT) {
                    mineBFT = (MineBFT) fragment;
                }
            }
        } else if ("0".equals(userType)) {
            if (mineCFT == null) {
                if (fragment instanceof MineCFT) {
                    mineCFT = (MineCFT) fragment;
                }
            }
        }else if("1".equals(userType)){
            if(minePurchasedFT == null){
                if(fragment instanceof MinePurchasedFT){
                    minePurchasedFT = (MinePurchasedFT) fragment;
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The result of DoubleClickExitUtils.exit decides whether the back key is consumed;
            // every other key gets the default handling.
            return DoubleClickExitUtils.exit(this);
        }
        return super.onKeyDown(keyCode, event);
    }

}
