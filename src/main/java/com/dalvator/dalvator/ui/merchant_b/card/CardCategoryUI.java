/*
 * Shows one tab per card category returned by the view model, each backed by its own child
 * fragment in a ViewPager. The activity asks the view model for categories in initData, and the
 * observer registered in initView receives the result. Each non-null result replaces the category
 * list and rebuilds, in order, the fragment list, the pager adapter and the tab strip, all indexed
 * in parallel by position. The tab strip and the pager are bound together, so swiping and tapping
 * keep both in sync.
 */
package com.dalvator.dalvator.ui.merchant_b.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.MyApplication;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.CardCategoryBean;
import com.dalvator.dalvator.databinding.ActivityCommonTabBinding;
import com.dalvator.dalvator.ui.merchant_b.card.fragment.ChildFT;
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

/*
 *  @描述：         申请成卡
 */
public class CardCategoryUI extends BaseUI<CardViewModel, ActivityCommonTabBinding> {

    /**
     * Parallel to titles: entry i is the ChildFT built from titles.get(i), so both lists must keep
     * the same order and size.
     */
    private List<Fragment> fragments;
    private CardCategoryPagerAdapter cardCategoryPagerAdapter;
    /**
     * Starts empty and is then replaced with the list from the LiveData. The adapter keeps this
     * same list reference, not a copy.
     */
    private List<CardCategoryBean> titles = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, CardCategoryUI.class));
    }

    @Override
    protected CardViewModel initViewModel() {
        // Calling create on the factory builds a new instance directly, so it is not kept in this
        // activity's ViewModelStore.
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(CardViewModel.class);
    }

    @Override
    protected void showError(Object errorMsg) {
        // Requires the error object to be a String; any other type makes this cast throw
        // ClassCastException.
        ToastUtils.showShort((String) errorMsg);
    }

    @Override
    protected void initView() {
        initToolBar(dataBinding.toolbar, true, "申请成卡");
        // The observer must be registered for the result of cardCategory() to reach the pager.
        addObserver();
    }

    @Override
    protected void initData() {
        // Only starts the request; the categories arrive later through mCardCategoryLiveData.
        viewModel.cardCategory();
    }

    private void addObserver() {
        viewModel.mCardCategoryLiveData.observe(this, cardCategoryBeanBaseBean -> {
            // A result with null data is ignored, leaving any previously built tabs in place. Each
            // non-null result rebuilds everything from scratch.
            if (cardCategoryBeanBaseBean.data != null) {
                titles = cardCategoryBeanBaseBean.data;
                // Order matters: initViewPager hands the new fragment list to the adapter, and
                // initMagicIndicator binds to the pager that now has that adapter.
                initFragment();
                initViewPager();
                initMagicIndicator();
            }
        });
    }

    private void initFragment() {
        fragments = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            // Each child fragment receives only the category's operator value. With an empty list
            // no fragments are created.
            fragments.add(ChildFT.newInstance(titles.get(i).operator));
        }
    }

    private void initViewPager() {
        cardCategoryPagerAdapter = new CardCategoryPagerAdapter(getSupportFragmentManager());
        cardCategoryPagerAdapter.setArguments(fragments, titles);
        dataBinding.viewPager.setAdapter(cardCategoryPagerAdapter);
        // Keeps one page on each side of the current page alive, so neighbouring ChildFT instances
        // are not recreated on every swipe.
        dataBinding.viewPager.setOffscreenPageLimit(1);
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return null == titles ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                // Inflated without a parent and then set as the title view's content, so each tab
                // gets its own copy of the layout.
                View view = LayoutInflater.from(context).inflate(R.layout.item_tab_problem, null);
                TTFTextView tv_tab = view.findViewById(R.id.tv_tab);
                tv_tab.setText(titles.get(index).operatorName);
                commonPagerTitleView.setContentView(view);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // The selected tab is black at 20; a deselected tab is #333333 at 14. Both
                        // use the bold typeface, so only colour and size change.
                        tv_tab.setTextColor(Color.BLACK);
                        tv_tab.setTextSize(20);
                        tv_tab.setTypeface(MyApplication.getInstance().getBoldTypeFace());
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        tv_tab.setTextColor(Color.parseColor("#333333"));
                        tv_tab.setTextSize(14);
                        tv_tab.setTypeface(MyApplication.getInstance().getBoldTypeFace());
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });

                // Tapping a tab moves the pager to that index; the bound indicator then follows
                // the pager.
                commonPagerTitleView.setOnClickListener(v -> dataBinding.viewPager.setCurrentItem(index));
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#C31B23"));
                indicator.setLineHeight(SizeUtils.dp2px(2));
                indicator.setLineWidth(SizeUtils.dp2px(27));
                // MODE_EXACTLY draws the underline at the fixed 27dp width set above, not at the
                // width of the title text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }
        });
        dataBinding.magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the tab strip, which drives
        // the onSelected and onDeselected styling.
        ViewPagerHelper.bind(dataBinding.magicIndicator, dataBinding.viewPager);
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_common_tab;
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    /**
     * Serves the fragments and titles passed to setArguments; setArguments must run before the
     * adapter is attached to the pager.
     */
    class CardCategoryPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragment;
        private List<CardCategoryBean> title;

        public CardCategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setArguments(List<Fragment> fragment, List<CardCategoryBean> title) {
            this.fragment = fragment;
            this.title = title;
        }

        @Override
        public Fragment getItem(int position) {
            return fragment.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from the title list, so it assumes fragment holds at least as
            // many entries.
            return title.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Wraps the position by the list size; for example, with 3 categories position 4 gives
            // index 1.
            return title.get(position % title.size()).operatorName;
        }
    }

}
