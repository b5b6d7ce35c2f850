package com.zensavo.framework.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zensavo.framework.R;
import com.zensavo.framework.rxbus.RxManager;
import com.zensavo.framework.utils.ActivityUtil;

/**
 * Base of the screens without a ViewModel. onCreate(Bundle) inflates the layout that onCreate()
 * names into dataBinding, registers the screen with ActivityUtil, then calls initView() and
 * initData(). mRxManager's subscriptions end with the screen.
 */
public abstract class BaseNoModelUI<B extends ViewDataBinding> extends AppCompatActivity {

    protected B dataBinding;
    protected Context context;
    protected RxManager mRxManager;
    private ProgressDialog loadingDialog;

    /**
     * @return the layout of this screen
     */
    protected abstract int onCreate();

    /**
     * @return the id of the title bar in the layout, or 0; its colour is carried into the
     * status bar
     */
    protected int toolbar() {
        return 0;
    }

    /**
     * @return true for a white status bar with dark icons
     */
    protected boolean isImmersionBarWhite() {
        return false;
    }

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses may use context and mRxManager only from here on. onDestroy relies on
        // mRxManager being set.
        context = this;
        mRxManager = new RxManager();
        ActivityUtil.getInstance().addActivity(this);
        // Calls the onCreate() overload, which returns the layout id.
        dataBinding = DataBindingUtil.setContentView(this, onCreate());
        // Without a lifecycle owner, LiveData in the layout's expressions would not update the
        // views.
        dataBinding.setLifecycleOwner(this);
        // This runs after setContentView, so findViewById can find the title bar.
        initStatusBar();
        // Runs before initView(), so a BaseUI subclass already has its viewModel in initView().
        bindViewModel();
        initView();
        initData();
    }

    /**
     * BaseUI creates and observes its ViewModel here.
     */
    void bindViewModel() {
    }

    private void initStatusBar() {
        Window window = getWindow();
        // 0 means no title bar, which skips the lookup.
        View bar = toolbar() == 0 ? null : findViewById(toolbar());
        // A white status bar takes precedence over the title bar's colour.
        if (isImmersionBarWhite()) {
            window.setStatusBarColor(Color.WHITE);
            new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(true);
        } else if (bar != null && bar.getBackground() instanceof ColorDrawable) {
            window.setStatusBarColor(((ColorDrawable) bar.getBackground()).getColor());
        }
    }

    /**
     * Makes toolbar the action bar and writes title into its view R.id.title (the layouts' own
     * title text); with showBack the navigation button closes the screen.
     */
    protected void initToolBar(Toolbar toolbar, boolean showBack, String title) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The platform title is hidden because the layout's own title view shows it.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(showBack);
        }
        TextView titleView = toolbar.findViewById(R.id.title);
        // A layout without R.id.title gets no title, and no exception is thrown.
        if (titleView != null) {
            titleView.setText(title);
        }
        if (showBack) {
            toolbar.setNavigationOnClickListener(v -> finish());
        }
    }

    public Activity getActivity() {
        return this;
    }

    void showLoading(boolean isShow, String message) {
        loadingDialog = showLoading(this, loadingDialog, isShow, message);
    }

    /**
     * The loading dialog: a plain ProgressDialog with the given text ("加载中..." when empty).
     */
    static ProgressDialog showLoading(Activity context, ProgressDialog dialog, boolean isShow, String message) {
        // The same dialog is reused across calls. It is returned so the caller keeps it for the
        // next call.
        if (isShow) {
            if (dialog == null) {
                dialog = new ProgressDialog(context);
                // Back does not dismiss the dialog. Only a later call with isShow false does.
                dialog.setCancelable(false);
            }
            // Even a dialog that is already showing gets the new text.
            dialog.setMessage(TextUtils.isEmpty(message) ? "加载中..." : message);
            // Skipped while the activity is finishing, so no window is added for a screen that is
            // going away.
            if (!dialog.isShowing() && !context.isFinishing()) {
                dialog.show();
            }
        } else if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Stays null when hiding before any dialog was created.
        return dialog;
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the window goes, so it is not leaked.
        showLoading(false, null);
        mRxManager.clear();
        // Runs before super.onDestroy(), so ActivityUtil forgets the screen as it is torn down.
        ActivityUtil.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
