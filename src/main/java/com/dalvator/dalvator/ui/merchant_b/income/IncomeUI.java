/*
 * Shows a merchant's income screen: a total amount, a withdraw button, and one tab page per income
 * type. On start it asks the view model for the logged-in user's income-type summary and for
 * whether withdrawal is allowed, and each answer comes back through LiveData observed in
 * addObserver. When the summary arrives, titles is replaced and the fragment list, pager adapter
 * and tab strip are rebuilt in that order, because the adapter reads the fragments and the
 * navigator reads the titles. The withdraw button's visibility follows the second answer.
 */
package com.dalvator.dalvator.ui.merchant_b.income;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.MyApplication;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.IncomeTypeBean;
import com.dalvator.dalvator.databinding.ActivityMerchantIncomeBinding;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.merchant_b.income.fragment.ChildFT;
import com.dalvator.dalvator.ui.merchant_b.withdraw.WithdrawUI;
import com.dalvator.dalvator.weight.TTFTextView;
import com.zensavo.framework.base.BaseUI;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 我的收益
 */
public class IncomeUI extends BaseUI<IncomeViewModel, ActivityMerchantIncomeBinding> {

    /**
     * Income-type entries from the latest summary. The list starts empty, is replaced on each
     * summary, and is indexed in step with fragments.
     */
    private List<IncomeTypeBean> titles = new ArrayList<>();

    private IncomePagerAdapter incomePagerAdapter;
    /**
     * Holds one ChildFT per entry in titles, in the same order. It is rebuilt by initFragment
     * before a new adapter is created.
     */
    private List<Fragment> fragments;

    /**
     * Can be called from any Context; the transition override runs only for an Activity, because
     * only Activity has overridePendingTransition.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, IncomeUI.class));
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
        }
    }

    @Override
    protected IncomeViewModel initViewModel() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(IncomeViewModel.class);
    }

    @Override
    protected void showError(Object object) {
        // The cast assumes error values are Strings, which holds for IncomeViewModel: it posts
        // either an exception message or the response msg.
        ToastUtils.showShort((String) object);
    }

    @Override
    protected void initView() {
        initToolBar(dataBinding.toolbar, true, "我的收益");
        initClick();
        addObserver();
    }

    @Override
    protected void initData() {
        // The stored user id is sent as the merchant id. The two requests are independent, and
        // their answers may arrive in either order.
        viewModel.incomeType(MMKVDataManager.getInstance().getUserInfo().userId);
        viewModel.incomeIfWithdraw();
    }

    private void initClick() {
        dataBinding.tvIncomeWithdraw.setOnClickListener(v -> {
            WithdrawUI.start(this, "1");
        });
    }

    private void addObserver() {
        // Observing with this activity ties delivery to its lifecycle, so answers posted while it
        // is stopped arrive when it becomes active again.
        viewModel.mIncomeTypeLiveData.observe(this, response -> {
            // A response with null data rebuilds nothing, so the previous amount and tabs stay on
            // screen.
            if (response.data != null) {
                dataBinding.tvIncomeAmount.setText(response.data.incomeTotal);
                titles = response.data.totalByTypes;
                // The order matters: the fragments must exist before initViewPager hands them to
                // the adapter, and the indicator binds to a pager that already has its adapter.
                initFragment();
                initViewPager();
                initMagicIndicator();
            }
        });
        viewModel.mIncomeIfWithdrawLiveData.observe(this, response -> {
            // True shows the button; false uses GONE, so the button also gives up its space in the
            // layout.
            if (response.data) {
                dataBinding.tvIncomeWithdraw.setVisibility(View.VISIBLE);
            } else {
                dataBinding.tvIncomeWithdraw.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A fresh list is built on each call, so a later summary replaces the old pages rather than
     * appending to them. For example, three types give three ChildFT instances, each keyed by its
     * incomeTypeNo.
     */
    private void initFragment() {
        fragments = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            ChildFT childFT = ChildFT.newInstance(titles.get(i).incomeTypeNo);
            fragments.add(childFT);
        }
    }

    private void initViewPager() {
        // A new adapter is created for each summary, backed by this activity's support fragment
        // manager.
        incomePagerAdapter = new IncomePagerAdapter(getSupportFragmentManager());
        incomePagerAdapter.setArguments(fragments, titles);
        dataBinding.viewPager.setAdapter(incomePagerAdapter);
        // Keeps one page on each side of the current page alive, so neighbouring tabs are not
        // rebuilt on every swipe.
        dataBinding.viewPager.setOffscreenPageLimit(1);
    }

    /**
     * 初始化indicator
     */
    private void initMagicIndicator() {
        // Tabs are drawn by a CommonNavigator whose adapter reads titles directly, so titles must
        // be set before this runs.
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null titles list yields zero tabs instead of throwing.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View view = LayoutInflater.from(context).inflate(R.layout.item_tab_income, null);

                // tv_tab is captured by the listener below, so style changes apply only to this
                // tab's own text view.
                TTFTextView tv_tab = view.findViewById(R.id.tv_tab);

                tv_tab.setText(titles.get(index).typeName);

                commonPagerTitleView.setContentView(view);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        //选中
                        tv_tab.setTextColor(Color.BLACK);
                        // The selected tab is 20sp bold black, against 14sp normal #333333 when
                        // deselected; the size change makes the active tab stand out.
                        tv_tab.setTextSize(20);
                        tv_tab.setTypeface(MyApplication.getInstance().getBoldTypeFace());
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        //取消选中
                        tv_tab.setTextColor(Color.parseColor("#333333"));
                        tv_tab.setTextSize(14);
                        tv_tab.setTypeface(MyApplication.getInstance().getNormalTypeFace());
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }
                });
                // A tap only moves the pager. Because of the ViewPagerHelper binding, the page
                // change then drives onSelected and onDeselected on the tabs.
                commonPagerTitleView.setOnClickListener(v -> {
                    dataBinding.viewPager.setCurrentItem(index);
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#C31B23"));
                indicator.setLineHeight(SizeUtils.dp2px(2));
                indicator.setLineWidth(SizeUtils.dp2px(27));
                // MODE_EXACTLY keeps the underline at 27dp wide and 2dp high whatever the title's
                // width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }
        });

        dataBinding.magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, which keeps tabs and
        // pages in sync in both directions.
        ViewPagerHelper.bind(dataBinding.magicIndicator, dataBinding.viewPager);
    }


    /**
     * The adapter keeps references to the lists given in setArguments. It must receive them before
     * it is attached to the pager, because getCount reads title.
     */
    class IncomePagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragment;
        private List<IncomeTypeBean> title;

        public IncomePagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        public void setArguments(List<Fragment> fragment, List<IncomeTypeBean> title) {
            this.fragment = fragment;
            this.title = title;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragment.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from the titles list. getItem indexes fragments with the same
            // positions, which works because initFragment builds exactly one fragment per title.
            return title.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the list; for any position below the size it is
            // unchanged, so position 2 of 3 titles gives 2.
            return title.get(position % title.size()).typeName;
        }
    }

    @Override
    protected boolean isImmersionBarWhite() {
        return true;
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_merchant_income;
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }
}
