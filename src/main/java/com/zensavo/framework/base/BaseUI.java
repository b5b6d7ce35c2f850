package com.zensavo.framework.base;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.zensavo.framework.lifecycle.BaseViewModel;

/**
 * Base of the screens with a ViewModel: as BaseNoModelUI, and before initView() it creates the
 * ViewModel with initViewModel(), shows the loading dialog while viewModel.showDialog says so and
 * hands every error to showError. The ViewModel is cleared (its requests unsubscribed) when the
 * screen is destroyed.
 */
public abstract class BaseUI<VM extends BaseViewModel, B extends ViewDataBinding> extends BaseNoModelUI<B> {

    protected VM viewModel;

    protected abstract VM initViewModel();

    protected abstract void showError(Object error);

    @Override
    void bindViewModel() {
        // The activity's ViewModelStore survives configuration changes. A recreated screen gets
        // back the earlier ViewModel, and the new one from initViewModel() is dropped.
        viewModel = keep(this, initViewModel());
        // The observers end when the screen is destroyed.
        viewModel.showDialog.observe(this, dialog -> showLoading(dialog.isShow, dialog.message));
        viewModel.error.observe(this, this::showError);
    }

    /**
     * Puts viewModel into owner's ViewModelStore, so that it is cleared with the owner.
     */
    @SuppressWarnings("unchecked")
    static <T extends ViewModel> T keep(ViewModelStoreOwner owner, T viewModel) {
        // The factory is used only when the store has nothing under the key, so it never returns a
        // stale instance.
        ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
            @Override
            public <M extends ViewModel> M create(Class<M> modelClass) {
                return (M) viewModel;
            }
        };
        // There is one key per ViewModel class within a store, so a second call with the same
        // class returns the stored instance, not viewModel.
        return (T) new ViewModelProvider(owner.getViewModelStore(), factory)
                .get(owner.getClass().getName() + ":" + viewModel.getClass().getName(), viewModel.getClass());
    }
}
