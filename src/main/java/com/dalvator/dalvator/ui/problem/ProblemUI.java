/*
 * Shows frequently asked questions grouped by problem type: after the type list is requested, the
 * observer builds one ChildFT page per type, sets them into a ViewPager and draws a tab strip
 * above it. Pages, titles and tabs are all driven by the same titles list, so their indexes line
 * up. A button under the tabs opens the feedback screen.
 */
package com.dalvator.dalvator.ui.problem;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.MyApplication;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.bean.ProblemTypeBean;
import com.dalvator.dalvator.databinding.ActivityCommonTabBinding;
import com.dalvator.dalvator.ui.problem.fragment.ChildFT;
import com.dalvator.dalvator.weight.NoFastClickListener;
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
 * Description：常见问题
 */
public class ProblemUI extends BaseUI<ProblemViewModel, ActivityCommonTabBinding> {
    /**
     * Replaced by the server's type list; the pager adapter and the tab strip both read from it by
     * index.
     */
    private List<ProblemTypeBean> titles = new ArrayList<>();
    private ProblemPagerAdapter problemPagerAdapter;
    /**
     * One fragment per type, in the same order as titles.
     */
    private List<Fragment> fragments;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ProblemUI.class));
    }

    @Override
    protected ProblemViewModel initViewModel() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(ProblemViewModel.class);
    }

    @Override
    protected void showError(Object error) {
        ToastUtils.showShort((String) error);
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_common_tab;
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    @Override
    protected void initView() {
        initToolBar(dataBinding.toolbar, true, "常见问题");
        // The shared tab layout's operate button is shown here and restyled as a gray link to the
        // feedback form.
        dataBinding.tvOperate.setVisibility(View.VISIBLE);
        dataBinding.tvOperate.setText("未能解决 去反馈问题");
        dataBinding.tvOperate.setBackgroundResource(R.drawable.sp_bg_gray_cor5);
        dataBinding.tvOperate.setTextColor(Color.parseColor("#666666"));
        initClick();
        addObserver();
    }

    @Override
    protected void initData() {
        viewModel.problemType();
    }

    private void initClick(){
        // The NoFastClickListener wrapper is used so repeated quick taps are meant to open only
        // one feedback screen.
        dataBinding.tvOperate.setOnClickListener(new NoFastClickListener() {
            @Override
            public void noFastClick(View v) {
                FeedBackUI.start(getActivity());
            }
        });
    }

    private void addObserver() {
        // All three builders run only when data is present, and they run in this order because the
        // pager needs the fragments and the tab strip is bound to the pager.
        viewModel.mProblemTypeLiveData.observe(this, result -> {
            if (result.data != null) {
                titles = result.data;
                initFragment();
                initViewPager();
                initMagicIndicator();
            }
        });
    }

    private void initFragment() {
        // Each page receives only its type number, so it loads its own questions for that type.
        fragments = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            fragments.add(ChildFT.newInstance(titles.get(i).typeNo));
        }
    }

    private void initViewPager() {
        problemPagerAdapter = new ProblemPagerAdapter(getSupportFragmentManager());
        problemPagerAdapter.setArguments(fragments, titles);
        dataBinding.viewPager.setAdapter(problemPagerAdapter);
        // Keeps one page on each side of the current one alive while swiping.
        dataBinding.viewPager.setOffscreenPageLimit(1);
    }

    /**
     * Serves the prepared fragments and titles by position; setArguments must be called before the
     * adapter is attached, or the getters would read null lists.
     */
    class ProblemPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragment;
        private List<ProblemTypeBean> title;

        public ProblemPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        public void setArguments(List<Fragment> fragment, List<ProblemTypeBean> title) {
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
            // The page count follows the titles list, which is the same size as the fragments list
            // built from it.
            return title.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the list; with 3 titles, position 4 maps to index
            // 1.
            return title.get(position % title.size()).typeName;
        }
    }


    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 when there are no titles, so the navigator draws no tabs.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CommonPagerTitleView pagerTitleView = new CommonPagerTitleView(context);
                // Each tab is a small inflated layout; its text view is restyled when the tab is
                // selected or deselected.
                View view = LayoutInflater.from(context).inflate(R.layout.item_tab_problem, null);
                TTFTextView tv_tab = view.findViewById(R.id.tv_tab);
                tv_tab.setText(titles.get(index).typeName);
                pagerTitleView.setContentView(view);
                // The selected tab uses black 20sp bold text, and the others use gray 14sp normal
                // text, with both typefaces taken from the application.
                pagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        tv_tab.setTextColor(Color.BLACK);
                        tv_tab.setTextSize(20);
                        tv_tab.setTypeface(MyApplication.getInstance().getBoldTypeFace());
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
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

                // Tapping a tab moves the pager to that page, and the binding below moves the
                // indicator to match.
                pagerTitleView.setOnClickListener(v -> {
                    dataBinding.viewPager.setCurrentItem(index);
                });
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setColors(Color.parseColor("#C31B23"));
                linePagerIndicator.setLineHeight(SizeUtils.dp2px(2));
                linePagerIndicator.setLineWidth(SizeUtils.dp2px(27));
                // MODE_EXACTLY draws the underline at the fixed width set above (27dp) instead of
                // the tab's width.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                return linePagerIndicator;
            }
        });
        dataBinding.magicIndicator.setNavigator(commonNavigator);
        // Links the indicator to the pager so scrolling and page changes move the underline and
        // the selected tab.
        ViewPagerHelper.bind(dataBinding.magicIndicator, dataBinding.viewPager);
    }


}
