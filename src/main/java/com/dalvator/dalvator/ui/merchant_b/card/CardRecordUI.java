/*
 * Shows a two-tab record screen, with an ongoing list and a completed list, for one of two card
 * operations chosen by an Intent extra. The operation type given to start is read back in initView
 * under the same extra key. It sets the title and the action button text, and decides which apply
 * screen the button opens. initView then builds the fragment list, the tab titles, the pager
 * adapter and the tab strip in that order, all indexed in parallel. No view model is used, so
 * initData has nothing to load.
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

import com.blankj.utilcode.util.SizeUtils;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.databinding.ActivityCommonTabBinding;
import com.dalvator.dalvator.ui.merchant_b.card.fragment.CompletedFT;
import com.dalvator.dalvator.ui.merchant_b.card.fragment.OngoingFT;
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

/*
 *  @描述：         卡片记录
 */
public class CardRecordUI extends BaseNoModelUI<ActivityCommonTabBinding> {
    private List<Fragment> fragments;
    private List<String> titles;
    private WhitecardPagerAdapter whitecardPagerAdapter;
    /**
     * Holds "0" or "1" to pick between the two operations. Any other value, or a missing extra,
     * leaves the title blank and makes the action button do nothing.
     */
    private String operateType;

    public static void start(Context context, String operateType) {
        // The extra key must match the one read in initView exactly, spelling included, or
        // operateType stays null.
        context.startActivity(new Intent(context, CardRecordUI.class).putExtra("opereteType", operateType));
    }

    @Override
    protected void initView() {
        initToolBar(dataBinding.toolbar, true, "");
        dataBinding.tvOperate.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        if (null != intent) {
            // An absent extra makes getStringExtra return null. The "0".equals(...) checks below
            // then handle null without throwing.
            operateType = intent.getStringExtra("opereteType");
        }
        if ("0".equals(operateType)) {
            dataBinding.title.setText("申请白卡记录");
            dataBinding.tvOperate.setText("申请白卡");
        } else if ("1".equals(operateType)) {
            dataBinding.title.setText("申请成卡记录");
            dataBinding.tvOperate.setText("申请成卡");
        }

        // Fragments and titles must exist before initViewPager passes them to the adapter. The
        // indicator is built last so it can bind to the pager that now has that adapter.
        initFragment();
        initTab();
        initViewPager();
        initMagicIndicator();
        initClick();
    }

    private void initClick() {
        // Reads operateType at click time: "0" opens WhiteCardApplyUI and "1" opens
        // CardCategoryUI.
        dataBinding.tvOperate.setOnClickListener(v -> {
            if ("0".equals(operateType)) {
                WhiteCardApplyUI.start(this);
            } else if ("1".equals(operateType)) {
                CardCategoryUI.start(this);
            }

        });
    }

    private void initFragment() {
        fragments = new ArrayList<>();
        // Position 0 is the ongoing list and position 1 the completed list. initTab must add its
        // titles in the same order.
        fragments.add(new OngoingFT());
        fragments.add(new CompletedFT());
    }

    private void initTab() {
        titles = new ArrayList<>();
        titles.add("进行中");
        titles.add("已完成");
    }

    private void initViewPager() {
        whitecardPagerAdapter = new WhitecardPagerAdapter(getSupportFragmentManager());
        whitecardPagerAdapter.setArguments(fragments, titles);
        dataBinding.viewPager.setAdapter(whitecardPagerAdapter);
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two tabs evenly across the full width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return null == titles ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View view = LayoutInflater.from(context).inflate(R.layout.item_tab, null);
                TTFTextView tv_tab = view.findViewById(R.id.tv_tab);
                // The title comes from the fixed titles list, so index runs only from 0 to 1.
                tv_tab.setText(titles.get(index));
                commonPagerTitleView.setContentView(view);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // Selected tabs turn black at size 20 and deselected tabs #333333 at size
                        // 14. The typeface is left as the layout sets it.
                        tv_tab.setTextColor(Color.BLACK);
                        tv_tab.setTextSize(20);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        tv_tab.setTextColor(Color.parseColor("#333333"));
                        tv_tab.setTextSize(14);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });

                // Tapping a tab switches the pager to the same index.
                commonPagerTitleView.setOnClickListener(v -> dataBinding.viewPager.setCurrentItem(index));
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#C31B23"));
                indicator.setLineHeight(SizeUtils.dp2px(2));
                indicator.setLineWidth(SizeUtils.dp2px(27));
                // MODE_EXACTLY keeps the red underline at a fixed 27dp width and 2dp height,
                // whatever the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return indicator;
            }
        });
        dataBinding.magicIndicator.setNavigator(commonNavigator);
        // Keeps the tab strip's selection and underline position in step with pager swipes.
        ViewPagerHelper.bind(dataBinding.magicIndicator, dataBinding.viewPager);
    }

    @Override
    protected void initData() {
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
     * Holds the same list references given to setArguments; both must be set before the adapter is
     * attached to the pager.
     */
    class WhitecardPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragment;
        private List<String> title;

        public WhitecardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setArguments(List<Fragment> fragment, List<String> title) {
            this.fragment = fragment;
            this.title = title;
        }

        @Override
        public Fragment getItem(int position) {
            return fragment.get(position);
        }

        @Override
        public int getCount() {
            return title.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo wraps the position into range; with 2 titles, position 3 maps to index 1.
            return title.get(position % title.size());
        }
    }

}
