package com.zensavo.framework.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.zensavo.framework.lifecycle.BaseViewModel;
import com.zensavo.framework.rxbus.RxManager;

/**
 * Base of the fragments: onCreateView inflates the layout that onCreate() names into
 * dataBinding; then the ViewModel is created with initViewModel(), viewModel.showDialog drives a
 * loading dialog, every error goes to showError, and initView() and initData() run. The
 * ViewModel lives as long as the fragment; mRxManager's subscriptions end with its view.
 */
public abstract class BaseFt<VM extends BaseViewModel, B extends ViewDataBinding> extends Fragment {

    protected VM viewModel;
    protected B dataBinding;
    protected RxManager mRxManager = new RxManager();
    protected Activity activity;
    private ProgressDialog loadingDialog;

    /**
     * @return the layout of this fragment
     */
    protected abstract int onCreate();

    protected abstract VM initViewModel();

    protected abstract void showError(Object error);

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to a context that is not
        // an Activity.
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes false because the fragment manager adds the returned view to the container
        // itself.
        dataBinding = DataBindingUtil.inflate(inflater, onCreate(), container, false);
        return dataBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Layout expressions follow the view's lifecycle, so they stop updating when the view is
        // destroyed even though the fragment lives on.
        dataBinding.setLifecycleOwner(getViewLifecycleOwner());
        // initViewModel() runs for every new view. Only the first ViewModel is kept in the
        // fragment's store, and later ones are dropped.
        viewModel = BaseUI.keep(this, initViewModel());
        // These observers are tied to the view, so a recreated view never gets duplicate
        // observers.
        viewModel.showDialog.observe(getViewLifecycleOwner(), dialog -> showLoading(dialog.isShow, dialog.message));
        viewModel.error.observe(getViewLifecycleOwner(), this::showError);
        initView();
        initData();
    }

    private void showLoading(boolean isShow, String message) {
        loadingDialog = BaseNoModelUI.showLoading(activity, loadingDialog, isShow, message);
    }

    @Override
    public void onDestroyView() {
        // Dismisses the loading dialog first, so it never outlives the view.
        showLoading(false, null);
        mRxManager.clear();
        super.onDestroyView();
    }
}
