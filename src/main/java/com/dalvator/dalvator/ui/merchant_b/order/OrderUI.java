/*
 * Shows the merchant's orders in two swipeable tabs under a toolbar: OngoingFT first and
 * CompletedFT second. initView fills the fragment and title lists first. It then hands those same
 * two lists to the pager adapter and to the title navigator, so both read one shared pair whose
 * indexes must line up. ViewPagerHelper links the indicator to the ViewPager, so a swipe moves the
 * tab selection and a tab click moves the pager.
 */
package com.dalvator.dalvator.ui.merchant_b.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.blankj.utilcode.util.SizeUtils;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.databinding.ActivityCommonTabBinding;
import com.dalvator.dalvator.ui.merchant_b.order.fragment.CompletedFT;
import com.dalvator.dalvator.ui.merchant_b.order.fragment.OngoingFT;
import com.dalvator.dalvator.weight.TTFTextView;
import com.zensavo.framework.base.BaseNoModelUI;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class OrderUI extends BaseNoModelUI<ActivityCommonTabBinding> {


    /**
     * Pages by index; fragments index 0 is shown under titles index 0, and so on.
     */
    private List<Fragment> fragments;
    private List<String> titles;
    private OrderPagerAdapter orderPagerAdapter;

    /**
     * Opens this screen with no extras, since nothing is read from the caller.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, OrderUI.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        initToolBar(dataBinding.toolbar, true, "全部订单");
        // Must run before initViewPager and initMagicIndicator, which read these lists; otherwise
        // the adapter would be given null lists.
        initFragment();
        initTab();
        initViewPager();
        initMagicIndicator();
    }

    private void initFragment() {
        fragments = new ArrayList<>();
        fragments.add(new OngoingFT());
        fragments.add(new CompletedFT());
    }

    private void initTab() {
        titles = new ArrayList<>();
        titles.add("进行中");
        titles.add("已完成");
    }

    private void initViewPager() {
        orderPagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
        orderPagerAdapter.setArguments(fragments,titles);
        dataBinding.viewPager.setAdapter(orderPagerAdapter);
    }

    private void initMagicIndicator() {

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles across the full width of the indicator instead of
        // letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The null check covers any call made before initTab has filled the list.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                // Each tab inflates its own item_tab view, so the selection listener below
                // restyles only this tab's text.
                View view = LayoutInflater.from(context).inflate(R.layout.item_tab, null);
                TTFTextView tv_tab = view.findViewById(R.id.tv_tab);
                tv_tab.setText(titles.get(index));
                commonPagerTitleView.setContentView(view);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        tv_tab.setTextColor(Color.BLACK);
                        tv_tab.setTextSize(20);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        tv_tab.setTextColor(Color.parseColor("#333333"));
                        tv_tab.setTextSize(14);
                    }

                    // The scroll-progress callbacks are left empty, so the style switches at once
                    // when the selection changes, with no gradual blend.
                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }
                });
                // index is captured per tab, so a click jumps the pager straight to that tab's
                // page.
                commonPagerTitleView.setOnClickListener(v -> dataBinding.viewPager.setCurrentItem(index));
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // A fixed red underline, 2dp tall; MODE_EXACTLY keeps it at the set 27dp instead
                // of the title's width.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#C31B23"));
                indicator.setLineHeight(SizeUtils.dp2px(2));
                indicator.setLineWidth(SizeUtils.dp2px(27));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }
        });
        dataBinding.magicIndicator.setNavigator(commonNavigator);
        // Runs after setNavigator, so the navigator with its adapter exists when the indicator
        // starts following page scrolls and selections.
        ViewPagerHelper.bind(dataBinding.magicIndicator, dataBinding.viewPager);
    }

    /**
     * Nothing is loaded here; each tab fragment fetches its own orders.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected int onCreate() {
        // The shared tab layout; its binding supplies the toolbar, viewPager and magicIndicator
        // used above.
        return R.layout.activity_common_tab;
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    /**
     * Serves the lists given to setArguments, which must be called before the adapter is attached,
     * because getCount reads title at once.
     */
    class OrderPagerAdapter extends FragmentPagerAdapter {


        private List<Fragment> fragment;
        private List<String> title;

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setArguments(List<Fragment> fragment, List<String> title) {
            this.fragment = fragment;
            this.title = title;
        }

        @Override
        public Fragment getItem(int position) {
            // Pages come from the fragment list while getCount comes from the title list, so the
            // two lists must have the same length.
            return fragment.get(position);
        }

        @Override
        public int getCount() {
            return title.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the title list; with 2 titles, position 3 maps to
            // index 1.
            return title.get(position % title.size());
        }
    }
}
