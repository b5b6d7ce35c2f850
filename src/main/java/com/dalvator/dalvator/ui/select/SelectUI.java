/*
 * Drives a number-picking screen: a list of filter condition groups, a three-column grid of
 * candidate numbers, an alternate area holding up to four numbers, and a footer showing the chosen
 * number and its price. initData picks the first request from the launch extras. View-model
 * results come back through the LiveData observers registered in addObserver, and RxBus events for
 * a new city or new filters trigger fresh requests. conditionIds, cityCode, numberBean and
 * alternateList are the state shared between these paths. Every number request reads whatever
 * conditionIds and cityCode hold at the time of the call.
 */
package com.dalvator.dalvator.ui.select;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.adapter.SelectFilterAdapter;
import com.dalvator.dalvator.adapter.SelectNumberAdapter;
import com.dalvator.dalvator.bean.CityBean;
import com.dalvator.dalvator.bean.LocationBean;
import com.dalvator.dalvator.bean.NumberBean;
import com.dalvator.dalvator.bean.NumberFilterBean;
import com.dalvator.dalvator.databinding.ActivitySelectBinding;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.location.LocationUI;
import com.dalvator.dalvator.utils.NumberUtils;
import com.zensavo.framework.base.BaseUI;

import java.util.ArrayList;
import java.util.List;

/**
 * 选号、免费选靓号 界面
 */
public class SelectUI extends BaseUI<SelectViewModel, ActivitySelectBinding> {
    /**
     * Its data is swapped between dataShow and dataHide by the expand button, and its isSelected
     * flags are the source from which conditionIds is rebuilt.
     */
    private SelectFilterAdapter selectFilterAdapter;
    /**
     * Grid of fetched numbers; single selection is tracked through NumberBean.isSelected.
     */
    private SelectNumberAdapter selectNumberAdapter;
    /**
     * Alternate area built on alternateList; selection is tracked through isSelectedAlternate,
     * separate from the grid's flag.
     */
    private SelectNumberAdapter alternateAdapter;
    /**
     * false while the filter adapter shows dataShow, true while it shows the full dataHide list.
     */
    private boolean isSpread = false; //是否展开
    /**
     * At most the first three filter groups, taken as a subList view of the full list, so both
     * lists hold the same NumberFilterBean objects and share their selection flags.
     */
    private List<NumberFilterBean> dataShow = new ArrayList<>();
    private List<NumberFilterBean> dataHide = new ArrayList<>();
    /**
     * Compared with "tab", "search" and "advert" in initData; any other value, including null,
     * sends only the filter request.
     */
    private String fromOperate; //操作类型  例:search，tab、advert...
    /**
     * Set only by the four-argument start; it is matched against numberConditionNo and also seeds
     * conditionIds.
     */
    private String conditionNo; //固定条件
    private String conditionType; //固定条件
    /**
     * Comma-joined numberConditionNo values of the selected conditions, e.g. "A,B". It is rebuilt
     * on FILTER_CONDITION and reset to "" after a search result.
     */
    private String conditionIds = ""; //筛选条件-id，逗号分隔
    private String searchContent; //搜索内容
    /**
     * The add button refuses more entries once this reaches four; its size feeds the "(n/4)"
     * counter.
     */
    private ArrayList<NumberBean> alternateList = new ArrayList<>(); //备选区集合
    /**
     * Stays "" until the city detail result or a CITYBEAN event sets it, and is sent with every
     * number request.
     */
    private String cityCode = ""; //该地区编码
    /**
     * Set by a click in either list and handed to TaocanUI on confirm.
     */
    private NumberBean numberBean; //当前选中的号码

    /**
     * @param context       上下文
     * @param fromOperate   操作类型:search、advert
     * @param searchContent 搜索的内容 eg:123
     */
    public static void start(Context context, String fromOperate, String searchContent) {
        // The "content" extra is read back into searchContent by initData.
        context.startActivity(new Intent(context, SelectUI.class)
                .putExtra("fromOperate", fromOperate)
                .putExtra("content", searchContent)
        );
        // The animation override needs an Activity, so it is skipped for other context types.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
        }
    }

    /**
     * type must equal a group's conditionTypeName and no a condition's numberConditionNo for the
     * advert preselection to mark anything.
     */
    public static void start(Context context, String fromOperate, String type, String no) {
        context.startActivity(new Intent(context, SelectUI.class)
                .putExtra("fromOperate", fromOperate)
                .putExtra("conditionType", type)
                .putExtra("conditionNo", no)
        );
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
        }
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_select;
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    @Override
    protected boolean isImmersionBarWhite() {
        return true;
    }

    @Override
    protected SelectViewModel initViewModel() {
        // Built straight from the application-scoped AndroidViewModelFactory.
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(SelectViewModel.class);
    }

    @Override
    protected void showError(Object errorMsg) {
        // The cast requires every error delivered here to be a String.
        ToastUtils.showShort((String) errorMsg);
    }

    @Override
    protected void initView() {
        initToolBar(dataBinding.toolbar, true, "选号");
        initAdapter();
        initClick();
        initRxBus();
        addObserver();
    }

    @Override
    protected void initData() {
        // 当前选中的城市
        dataBinding.tvLocation.setText(LocationBean.getInstance().getCity());
        // 接值
        Intent intent = getIntent();
        // Missing extras stay null, so a launch without fromOperate matches none of the branches
        // below.
        if (intent != null) {
            fromOperate = intent.getStringExtra("fromOperate");
            searchContent = intent.getStringExtra("content");
            conditionType = intent.getStringExtra("conditionType");
            conditionNo = intent.getStringExtra("conditionNo");
        }

        // The city shown may be only a name, so its detail is fetched first and the
        // mCityDetailLiveData observer issues getNumber(0) with the resulting cityCode. With no
        // city name shown, numbers are requested with an empty cityCode.
        if ("tab".equals(fromOperate)) {//选号
            if (!TextUtils.isEmpty(dataBinding.tvLocation.getText().toString().trim())) {
                viewModel.cityDetail(dataBinding.tvLocation.getText().toString().trim());
            } else {
                getNumber(0);
            }
        } else if ("search".equals(fromOperate)) {//搜索
            // Uses the stored user's id; the result replaces the grid and clears all filter
            // selections.
            viewModel.numberSearch(MMKVDataManager.getInstance().getUserInfo().userId, searchContent);
        } else if ("advert".equals(fromOperate)) {//免费选靓号 广告
            // Preselecting here lets the first number request use the advert condition before the
            // filter list has arrived to show it as checked.
            conditionIds = conditionNo; // 赋值默认-选中状态条件
            getNumber(0);
        }
        // 请求筛选
        viewModel.numberFilter(1);
    }

    /**
     * @param operateType 0:入参 isMore=0
     *                    1:入参 isMore=1
     */
    private void getNumber(int operateType) {
        // operateType 0 asks for a fresh list and 1 for another batch; the current conditionIds
        // and cityCode go with each call, so callers must update those fields first.
        viewModel.number(operateType, conditionIds, cityCode);

    }

    /**
     * RxBus [用来传值:城市、筛选]
     */
    private void initRxBus() {
        // 接值 -- 城市
        mRxManager.on("CITYBEAN", msg -> {
            // cityCode is updated before getNumber(0) so the new request targets the chosen city;
            // filter selections are kept.
            if (msg instanceof CityBean) {
                CityBean cityBean = (CityBean) msg;
                cityCode = cityBean.cid;
                dataBinding.tvLocation.setText(cityBean.city);
                //请求-号码
                getNumber(0);
            }
        });
        // 接值 -- 筛选
        mRxManager.on("FILTER_CONDITION", msg -> {
            // The Boolean payload is only a trigger; the chosen conditions are read from the
            // adapter's flags, and nothing happens while the adapter is empty.
            if (msg instanceof Boolean
                    && selectFilterAdapter != null
                    && selectFilterAdapter.getData() != null
                    && selectFilterAdapter.getData().size() != 0) {
                // 重新拼接条件
                conditionIds = "";
                // Scans whichever list the adapter currently shows, so while collapsed only the
                // first three groups are read.
                List<NumberFilterBean> dataSource = selectFilterAdapter.getData();
                StringBuffer no = new StringBuffer();
                for (NumberFilterBean dataBean : dataSource) {
                    for (int i = 0; i < dataBean.numberConditions.size(); i++) {
                        if (dataBean.numberConditions.get(i).isSelected) {
                            // A comma goes before every entry except the first, e.g. selecting A
                            // then B gives "A,B".
                            if (!TextUtils.isEmpty(no.toString())) {
                                no.append(",");
                            }
                            no.append(dataBean.numberConditions.get(i).numberConditionNo);
                        }
                    }
                }
                conditionIds = no.toString();
                // 再次请求号码
                getNumber(0);
            }
        });
    }

    /**
     * 筛选条件-适配器
     * 选靓号-适配器
     */
    private void initAdapter() {
        // 筛选条件-适配器
        dataBinding.rvSelectFilter.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts empty and is filled by the filter result observer.
        selectFilterAdapter = new SelectFilterAdapter(null);
        dataBinding.rvSelectFilter.setAdapter(selectFilterAdapter);
        // 选靓号-适配器
        dataBinding.rvSelectNumber.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        selectNumberAdapter = new SelectNumberAdapter(null);
        dataBinding.rvSelectNumber.setAdapter(selectNumberAdapter);
        // Both lists use SelectNumberAdapter and differ by this type string: "1" here and "2" for
        // the alternate area.
        selectNumberAdapter.setOperateType("1");
        /* 选靓号-item点击事件*/
        selectNumberAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The assignment stores the clicked number as the current choice and shows its number
            // and price; the loop then keeps exactly one grid item selected.
            setSelectNumber(numberBean = selectNumberAdapter.getItem(position));
            List<NumberBean> data = selectNumberAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                if (position == i) {
                    data.get(i).isSelected = true;
                } else {
                    data.get(i).isSelected = false;
                }
            }
            selectNumberAdapter.notifyDataSetChanged();
            /*-备选区-*/
            if (alternateAdapter != null
                    && alternateAdapter.getData() != null
                    && alternateAdapter.getData().size() != 0) {
                // Selection is exclusive across both lists, so a grid click clears every alternate
                // highlight.
                for (NumberBean bean : alternateAdapter.getData()) {
                    bean.isSelectedAlternate = false;
                }
                alternateAdapter.notifyDataSetChanged();
            }
        });
        // 备选区号码-适配器
        dataBinding.rvSelectAlternate.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Given alternateList directly, so the counter text can be read from that list after adds
        // and removals.
        alternateAdapter = new SelectNumberAdapter(alternateList);
        dataBinding.rvSelectAlternate.setAdapter(alternateAdapter);
        alternateAdapter.setOperateType("2");
        /*备选区item点击事件*/
        alternateAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The row body selects the number; the delete view sends a removal request, and the
            // position is passed so the removal observer can find the item.
            if (view.getId() == R.id.cl_select_number) {
                // Mirrors the grid click: this becomes the current choice, only this alternate
                // stays highlighted, and all grid highlights are cleared.
                setSelectNumber(numberBean = alternateAdapter.getItem(position));
                List<NumberBean> data = alternateAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    if (position == i) {
                        data.get(i).isSelectedAlternate = true;
                    } else {
                        data.get(i).isSelectedAlternate = false;
                    }
                }
                alternateAdapter.notifyDataSetChanged();
                /*-选靓号-*/
                if (selectNumberAdapter != null
                        && selectNumberAdapter.getData() != null
                        && selectNumberAdapter.getData().size() != 0) {
                    for (NumberBean bean : selectNumberAdapter.getData()) {
                        bean.isSelected = false;
                    }
                    selectNumberAdapter.notifyDataSetChanged();
                }
                //备选号码移除
            } else if (view.getId() == R.id.ll_select_number_delete) {
                //operateType:0添加 1:移除
                viewModel.numberOperate("1", alternateAdapter.getItem(position).number, 0,
                        null, position);
            }
        });

    }

    /**
     * 点击事件
     * 定位、选靓号、展开、换一批、备选区域、确定办理
     */
    private void initClick() {
        // 定位-点击事件
        dataBinding.llLocation.setOnClickListener(v -> {
            LocationUI.start(this, "0");
        });
        // 选靓号、搜索
        dataBinding.tvSelectSearch.setOnClickListener(v -> {
            // Hides the keyboard before searching so the results are not covered.
            if (KeyboardUtils.isSoftInputVisible(this)) {
                KeyboardUtils.hideSoftInput(this);
            }
            String no = dataBinding.etSelectSearchContent.getText().toString().trim();
            // Blank input only shows a toast and sends no request.
            if (!TextUtils.isEmpty(no)) {
                viewModel.numberSearch(MMKVDataManager.getInstance().getUserInfo().userId, no);
            } else {
                ToastUtils.showShort("您还没有输入");
            }
        });
        // 展开条件 button
        dataBinding.llSelectSpread.setOnClickListener(v -> {
            // Toggles between the first three groups and the full list; because dataShow is a view
            // of dataHide, selections survive the swap.
            if (isSpread) {
                dataBinding.tvSelectSpread.setText("展开");
                selectFilterAdapter.setNewData(dataShow);
                dataBinding.ivSelectSpread.setImageResource(R.mipmap.down_gray_img);
                isSpread = false;
            } else {
                dataBinding.tvSelectSpread.setText("收起");
                selectFilterAdapter.setNewData(dataHide);
                dataBinding.ivSelectSpread.setImageResource(R.mipmap.up_gray_img);
                isSpread = true;
            }

        });
        //换一批button
        dataBinding.llSelectExchange.setOnClickListener(v -> {
            // Asks for another batch with the same conditions and city.
            getNumber(1);
        });
        //备选区域button
        dataBinding.tvSelectAlternate.setOnClickListener(v -> {
            // Collapses the app bar and scrolls the alternate area into view after 500 ms, whether
            // or not the add below goes ahead.
            dataBinding.appBarLayout.setExpanded(false);//appbarlayout变换
            //滚动到底部
            dataBinding.tvSelectAlternate.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dataBinding.nestedScrollView.fullScroll(View.FOCUS_DOWN);
                }
            }, 500);
            // The limit is checked against entries already added, e.g. with three present a fourth
            // request is still sent.
            if (null != alternateList && alternateList.size() >= 4) {
                ToastUtils.showShort("备选区最多加入4个");
                return;
            }
            // Only the selected grid item is sent for adding; the duplicate check uses
            // List.contains, and so NumberBean's equals.
            if (selectNumberAdapter != null && selectNumberAdapter.getData() != null && selectNumberAdapter.getData().size() != 0) {
                for (NumberBean bean : selectNumberAdapter.getData()) {
                    if (bean.isSelected) {
                        if (alternateList.contains(bean)) {
                            ToastUtils.showShort("已加入备选区");
                        } else {
                            //operateType:0添加 1:移除
                            viewModel.numberOperate("0", bean.number, 1, bean, 0);
                        }
                    }
                }
            }
        });
        //确定办理
        dataBinding.tvSelectTaocan.setOnClickListener(v -> {
            // The displayed number text is the guard, so clearing it with setSelectNumber(null)
            // blocks confirming even if numberBean is still set.
            String number = dataBinding.tvSelectNumber.getText().toString().trim();
            if (TextUtils.isEmpty(number)) {
                ToastUtils.showShort("您还没有选取预选号卡");
                return;
            }
            TaocanUI.start(this, numberBean);
        });

    }

    //设置选中号码以及金额
    private void setSelectNumber(NumberBean numberBean) {
        // null clears both the number and the amount, which is used when the chosen alternate is
        // deleted.
        if (numberBean != null) {
            // The formatted number is set as plain text first and then replaced by its coloured
            // version; the amount is shown with a ¥ prefix.
            String number = NumberUtils.setNumber(numberBean.number);
            dataBinding.tvSelectNumber.setText(number);
            dataBinding.tvSelectNumber.setText(NumberUtils.setNumberColor(number));
            dataBinding.tvSelectPaymentAmount.setText("¥" + numberBean.price);
        } else {
            dataBinding.tvSelectNumber.setText("");
            dataBinding.tvSelectPaymentAmount.setText("");
        }
    }

    /**
     * 添加观察者模式
     * 号码搜索、换一批、列表、筛选、当前城市信息、备选号码、删除备选号码
     */
    private void addObserver() {
        //当前城市详情
        viewModel.mCityDetailLiveData.observe(this, bean -> {
            // With no city data, no number request is sent on this path.
            if (bean.data != null) {
                cityCode = bean.data.cid;
                getNumber(0);
            }
        });
        //号码筛选
        viewModel.mNumberFilterLiveData.observe(this, bean -> {
            if (bean.data != null) {
                // dataHide keeps the full list, and dataShow its first three groups, e.g. five
                // groups give a three-item view.
                dataHide = bean.data;
                if (bean.data.size() > 3) {
                    dataShow = bean.data.subList(0, 3);
                } else {
                    dataShow = bean.data;
                }
                selectFilterAdapter.setNewData(dataShow);
                //传值默认选中
                if ("advert".equals(fromOperate)) {
                    // Marks the condition whose type name and number both match the launch extras,
                    // then refreshes so the checked state shows.
                    if (bean.data.size() > 0) {
                        for (NumberFilterBean numberFilterBean : bean.data) {
                            if (conditionType.equals(numberFilterBean.conditionTypeName)) {
                                for (int i = 0; i < numberFilterBean.numberConditions.size(); i++) {
                                    if (conditionNo.equals(numberFilterBean.numberConditions.get(i).numberConditionNo)) {
                                        numberFilterBean.numberConditions.get(i).isSelected = true;
                                    }
                                }
                            }
                        }
                    }
                    selectFilterAdapter.notifyDataSetChanged();
                }
            }
        });

        //号码列表
        viewModel.mNumberLiveData.observe(this, bean -> {
            // Only an empty non-null list shows the no-data view; otherwise the grid is replaced
            // with new beans, which drops their highlight while numberBean and the footer keep the
            // old choice.
            if (bean.data.numbers != null && bean.data.numbers.size() == 0) {
                dataBinding.tvSelectNumberNodata.setVisibility(View.VISIBLE);
                dataBinding.rvSelectNumber.setVisibility(View.GONE);
            } else {
                dataBinding.tvSelectNumberNodata.setVisibility(View.GONE);
                dataBinding.rvSelectNumber.setVisibility(View.VISIBLE);
                selectNumberAdapter.setNewData(bean.data.numbers);
            }
        });
        //换一批
        viewModel.mNumberExchangeLiveData.observe(this, bean -> {
            // isMore 0 carries a new batch handled like a normal list; any other value only shows
            // the server's message and leaves the grid unchanged.
            if (bean.data.isMore == 0) {
                if (bean.data.numbers != null && bean.data.numbers.size() == 0) {
                    dataBinding.tvSelectNumberNodata.setVisibility(View.VISIBLE);
                    dataBinding.rvSelectNumber.setVisibility(View.GONE);
                } else {
                    dataBinding.tvSelectNumberNodata.setVisibility(View.GONE);
                    dataBinding.rvSelectNumber.setVisibility(View.VISIBLE);
                    selectNumberAdapter.setNewData(bean.data.numbers);
                }
            } else {
                ToastUtils.showShort(bean.data.message);
            }
        });
        //号码查询
        viewModel.mNumberSearchLiveData.observe(this, bean -> {
            // A search result replaces the grid and resets conditionIds and every condition flag,
            // so later requests run unfiltered until filters are chosen again.
            if (bean.data != null) {
                selectNumberAdapter.setNewData(bean.data);

                //清空筛选的所有条件
                conditionIds = "";
                if (selectFilterAdapter != null && selectFilterAdapter.getData() != null && selectFilterAdapter.getData().size() != 0) {
                    for (NumberFilterBean numberFilterBean : selectFilterAdapter.getData()) {
                        for (int i = 0; i < numberFilterBean.numberConditions.size(); i++) {
                            numberFilterBean.numberConditions.get(i).isSelected = false;
                        }
                    }
                    selectFilterAdapter.notifyDataSetChanged();
                }
            }
        });
        //添加备选列表
        viewModel.mNumberAddLiveData.observe(this, bean -> {
            // Appends the confirmed number, refreshes the alternate grid and updates the "(n/4)"
            // counter.
            alternateList.add(bean);
            alternateAdapter.setNewData(alternateList);
            dataBinding.tvSelectAlternateQuantity.setText("（" + alternateList.size() + "/4）");
        });
        //删除备选， 从适配器中（移除刷新）
        viewModel.mNumberRemoveLiveData.observe(this, integer -> {
            // The position is the one sent with the delete request. The current choice is compared
            // by id before removal, because after removal that position refers to another item. If
            // they match, the footer is cleared.
            if (numberBean != null && alternateAdapter.getItem(integer).id == numberBean.id) {
                setSelectNumber(null);
            }
            // Removes the row and animates its removal, then refreshes the counter from
            // alternateList.
            alternateAdapter.remove(integer);
            alternateAdapter.notifyItemRemoved(integer);
            dataBinding.tvSelectAlternateQuantity.setText("（" + alternateList.size() + "/4）");
        });

    }
}
