/*
 * Builds the search screen: a three-column grid of hot search terms, a horizontal history row
 * shown only to a logged-in user, an explanation article rendered from HTML, and an advert image.
 * At setup it wires adapters, clicks, the keyboard search action and the LiveData observers. It
 * then asks SearchViewModel for hot terms, the explanation and location "2" adverts, and it
 * requests history again on every resume. A keyboard search, a hot-term tap or a history tap each
 * open SelectUI with "search" and the chosen text.
 */
package com.dalvator.dalvator.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.adapter.SearchHistoryAdapter;
import com.dalvator.dalvator.adapter.TagNumberAdapter;
import com.dalvator.dalvator.bean.AdvertBean;
import com.dalvator.dalvator.databinding.ActivitySearchBinding;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.select.SelectUI;
import com.dalvator.dalvator.utils.AdvertUtils;
import com.dalvator.dalvator.utils.URLImageParser;
import com.zensavo.framework.base.BaseUI;

/**
 * @desc   : 搜索
 */

public class SearchUI extends BaseUI<SearchViewModel, ActivitySearchBinding> {
    private TagNumberAdapter tagNumberAdapter;
    private SearchHistoryAdapter searchHistoryAdapter;
    private AdvertBean advertBean;

    /**
     * When the context is an Activity, the transition is also overridden with anim_no for both
     * directions, which a plain Context cannot do.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SearchUI.class);
        context.startActivity(starter);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
        }
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_search;
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    @Override
    protected SearchViewModel initViewModel() {
        // create() builds a fresh SearchViewModel directly from the factory rather than fetching
        // one from a ViewModelStore.
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(SearchViewModel.class);
    }

    @Override
    protected void showError(Object errorMsg) {
        // The value is cast to String, so a non-String value would throw ClassCastException;
        // SearchViewModel posts only exception messages and server msg strings.
        ToastUtils.showShort((String) errorMsg);
    }

    @Override
    protected void initView() {
        initAdapter();
        initClick();
        initEditText();
        addObserver();
    }

    @Override
    protected void initData() {
        // Login is judged only by a non-empty userId; without one, both history containers are
        // hidden and searchHistoryAdapter stays null, which the history observer and the clear
        // click check for.
        if (TextUtils.isEmpty(MMKVDataManager.getInstance().getUserInfo().userId)) {
            dataBinding.clSearchHistory.setVisibility(View.GONE);
            dataBinding.rlSearchHistory.setVisibility(View.GONE);
        } else {
            dataBinding.clSearchHistory.setVisibility(View.VISIBLE);
            dataBinding.rlSearchHistory.setVisibility(View.VISIBLE);
            //搜索历史适配器
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            dataBinding.rvSearchHistory.setLayoutManager(layoutManager);
            searchHistoryAdapter = new SearchHistoryAdapter(null);
            dataBinding.rvSearchHistory.setAdapter(searchHistoryAdapter);
            // A history tap fills the input box with the entry and searches it at once.
            searchHistoryAdapter.setOnItemClickListener((adapter, view, position) -> {
                dataBinding.etSearchContent.setText(searchHistoryAdapter.getItem(position).searchContent);
                SelectUI.start(this, "search", searchHistoryAdapter.getItem(position).searchContent);
            });
        }
        // These run once per creation; history is instead refreshed in onResume each time the
        // screen returns to the foreground.
        viewModel.numberHot();
        viewModel.explainSearch();
        viewModel.advert("2");
    }

    @Override
    protected void onResume() {
        super.onResume();
        //搜索历史
        if (!TextUtils.isEmpty(MMKVDataManager.getInstance().getUserInfo().userId)){
            viewModel.numberSearchHistory(MMKVDataManager.getInstance().getUserInfo().userId);
        }
    }

    private void initAdapter() {
        //热门搜索适配器
        dataBinding.rvSearchHot.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        tagNumberAdapter = new TagNumberAdapter(null);
        dataBinding.rvSearchHot.setAdapter(tagNumberAdapter);
        tagNumberAdapter.setOnItemClickListener((adapter, view, position) -> {
            //点击
            if (!TextUtils.isEmpty(tagNumberAdapter.getItem(position))) {
                SelectUI.start(this, "search", tagNumberAdapter.getItem(position));
            }
        });
    }

    private void initClick() {
        dataBinding.tvSearchCancel.setOnClickListener(v -> {
            finish();
        });

        /**
         * 清空搜索记录
         */
        dataBinding.llSearchClean.setOnClickListener(v -> {
            // A delete is sent only when there is history to clear, which also guarantees the
            // adapter exists before the delete observer uses it.
            if (searchHistoryAdapter == null || searchHistoryAdapter.getData() == null || searchHistoryAdapter.getData().size() == 0) {
                return;
            }
            viewModel.numberSearchDelete(MMKVDataManager.getInstance().getUserInfo().userId);
        });

        dataBinding.ivSearchAdvert.setOnClickListener(v -> AdvertUtils.advertDetail(this, advertBean));
    }

    private void initEditText() {
        dataBinding.etSearchContent.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action is handled; the text is trimmed, so
            // whitespace-only input counts as empty and shows a prompt.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //点击搜索按钮的处理事件
                String s = dataBinding.etSearchContent.getText().toString().trim();
                if (!TextUtils.isEmpty(s)) {
                    SelectUI.start(this,"search",s);
                } else {
                    ToastUtils.showShort("请输入您要查询的号码");
                }
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs.
            return false;
        });
    }

    private void addObserver() {
        viewModel.mNumberSearchHistoryLiveData.observe(this, result -> {
            // The clear button is made visible only here, and only the delete observer hides it.
            if (result.data != null && searchHistoryAdapter != null) {
                searchHistoryAdapter.setNewData(result.data);
                if (result.data.size() > 0) {
                    dataBinding.llSearchClean.setVisibility(View.VISIBLE);
                }
            }
        });

        viewModel.mNumberSearchDeleteLiveData.observe(this, result -> {
            // Reached only after a successful server delete, so the list and the clear button are
            // emptied locally without reloading.
            searchHistoryAdapter.setNewData(null);
            dataBinding.llSearchClean.setVisibility(View.GONE);
        });

        viewModel.mNumberHotLiveData.observe(this, result -> {
            if (result.data != null){
                tagNumberAdapter.setNewData(result.data);
            }
        });

        viewModel.mExplainSearchLiveData.observe(this, result -> {
            if (result.data != null) {
                dataBinding.tvSearchExplainTitle.setText(result.data.title);
                // The body is HTML; URLImageParser loads the images for img tags into this
                // TextView, and no tag handler is given.
                dataBinding.tvSearchExplainContent.setText(Html.fromHtml(result.data.content, new URLImageParser(this, dataBinding.tvSearchExplainContent), null));
            }
        });

        viewModel.mAdvertLiveData.observe(this, result -> {
            // Only the first advert is shown, and it is kept in advertBean so the image click
            // passes the same item to AdvertUtils.advertDetail; until a result arrives, advertBean
            // is null.
            if (result.data != null && result.data.size() > 0) {
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.mipmap.default_img)
                        .error(R.mipmap.default_img);
                Glide.with(this).setDefaultRequestOptions(requestOptions).load(result.data.get(0).acPictureUrl).into(dataBinding.ivSearchAdvert);
                advertBean = result.data.get(0);
            }
        });
    }
}
