/*
 * Screen that walks a card activation through the view model, with its mode read from the intent
 * extra stored in operateType. With "0" the button submits a mobile number and ICCID through
 * cardActivate, and the reply's state decides between BluetoothUI (after a storage permission
 * request), reopening this screen with "1", or PaymentSuccessUI. With "1" the layout switches to
 * the completion panel and initData sends an update with state 1. The button sends state 3, and a
 * state-3 reply triggers cardActivateComplete with identity data from MMKVDataManager. The
 * activation id passes between the two modes through MMKVDataManager.
 */
package com.dalvator.dalvator.ui.merchant_b.activate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.MyApplication;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.databinding.ActivityMerchantActivateBinding;
import com.dalvator.dalvator.dialog.HintDialog;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.payment.PaymentSuccessUI;
import com.dalvator.dalvator.ui.select.BluetoothUI;
import com.dalvator.dalvator.weight.TTFTextView;
import com.zensavo.framework.base.BaseUI;
import com.yanzhenjie.permission.AndPermission;

public class ActivateUI extends BaseUI<ActivateViewModel, ActivityMerchantActivateBinding> {

    /**
     * Only "0" and "1" make the button do anything; null or any other value leaves it inert.
     */
    private String operateType;
    /**
     * Set from every update reply's actualPrice and read when the completion reply arrives, so it
     * holds the price from the most recent update.
     */
    private String paymentAmount;

    /**
     * The extra key is spelled opereteType and must match the getStringExtra call in initView. The
     * no-op transition is applied only when context is an Activity, because
     * overridePendingTransition belongs to Activity.
     */
    public static void start(Context context, String type) {
        context.startActivity(new Intent(context, ActivateUI.class)
                .putExtra("opereteType", type));
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_merchant_activate;
    }

    @Override
    protected ActivateViewModel initViewModel() {
        // Calls the factory's create directly, which returns a new ActivateViewModel on each call
        // instead of one kept in a ViewModelStore.
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())
                .create(ActivateViewModel.class);
    }

    @Override
    protected void showError(Object o) {
        // ActivateViewModel posts only Strings to error (msg, stateMsg or an exception message),
        // and this cast relies on that.
        String message = (String) o;
        ToastUtils.showShort(message);
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    @Override
    protected void initView() {
        initToolBar(dataBinding.toolbar, true, "成卡激活");
        Intent intent = getIntent();
        if (intent != null) {
            operateType = intent.getStringExtra("opereteType");
        }
        // Completion mode marks the three earlier steps done, highlights the last step, and swaps
        // the card-info panel for the completion panel.
        if ("1".equals(operateType)) {
            dataBinding.title.setText("激活完成");
            setStatus(dataBinding.ivInfo, dataBinding.tvInfo);
            setStatus(dataBinding.ivCertificate, dataBinding.tvCertificate);
            setStatus(dataBinding.ivFaceRecognition, dataBinding.tvFaceRecognition);
            dataBinding.ivComplete.setImageResource(R.mipmap.selected_img);
            dataBinding.tvComplete.setTextColor(Color.parseColor("#C31B23"));
            dataBinding.tvComplete.setTypeface(MyApplication.getInstance().getBoldTypeFace());
            dataBinding.llActivateCardInfo.setVisibility(View.GONE);
            dataBinding.llActivateComplete.setVisibility(View.VISIBLE);
            dataBinding.tvActivateOperate.setText("确认完成");
        }
        initClick();
        addObserver();
    }

    @Override
    protected void initData() {
        // The stored activation id gets state 1 as soon as this mode loads. Its reply sets
        // paymentAmount and triggers completion only if the returned state is 3.
        if ("1".equals(operateType)) {
            viewModel.cardActivateUpdate(MMKVDataManager.getInstance().getCardActivateId(), 1);
        }
    }

    /**
     * Marks one step row as done with the done icon, black text and the normal typeface.
     */
    private void setStatus(ImageView imageView, TTFTextView textView) {
        imageView.setImageResource(R.mipmap.complete_img);
        textView.setTextColor(Color.BLACK);
        textView.setTypeface(MyApplication.getInstance().getNormalTypeFace());
    }

    private void initClick() {
        dataBinding.tvActivateOperate.setOnClickListener(v -> {
            if ("0".equals(operateType)) {
                // The signed-in user's userId is passed as the merchantId argument. Checks on the
                // number and ICCID happen inside cardActivate.
                viewModel.cardActivate(MMKVDataManager.getInstance().getUserInfo().userId, getMobileNumber(), getICCID());
            } else if ("1".equals(operateType)) {
                viewModel.cardActivateUpdate(MMKVDataManager.getInstance().getCardActivateId(), 3);
            }
        });
    }

    private void addObserver() {
        viewModel.mCardActivateLiveData.observe(this, result -> {
            // The id is saved before branching so that the "1" mode opened below can read it
            // through getCardActivateId. A state other than 0, 1, 3 or 4 stops after this save.
            MMKVDataManager.getInstance().saveCardActivateId(result.data.id);
            if (result.data.state == 0) {
                // On state 0 a HintDialog appears first. Its click asks for storage permissions,
                // and only a grant opens BluetoothUI and finishes this screen.
                HintDialog.createLoadingDialog(this, "1",v->{
                    AndPermission.with(this)
                            .runtime()
                            .permission(
                                    //存储权限
                                    "android.permission.READ_EXTERNAL_STORAGE",
                                    "android.permission.WRITE_EXTERNAL_STORAGE"
                            )
                            .onGranted(permissions -> {
                                BluetoothUI.start(this,"1");
                                finish();
                            })
                            .onDenied(permissions -> {
                                ToastUtils.showShort("获取权限失败");
                            })
                            .start();
                });
            } else if (result.data.state == 1 || result.data.state == 3) {
                // Reopens this activity with "1" and finishes the current instance, so only the
                // completion-mode screen remains.
                start(this,"1");
                finish();
            } else if (result.data.state == 4) {
                PaymentSuccessUI.start(this, "5", result.data.actualPrice);
                finish();
            }
        });
        viewModel.mCardActivateUpdateLiveData.observe(this, result -> {
            // Stored before the state check because the completion observer uses this saved value,
            // not anything from its own reply.
            paymentAmount = result.data.actualPrice;
            if (result.data.state == 3) {
                // Completion takes the order number from this reply plus the identity number, name
                // and address held in MMKVDataManager.
                viewModel.cardActivateComplete(result.data.orderNo, MMKVDataManager.getInstance().getIdcardNo(), MMKVDataManager.getInstance().getIdcardName(), MMKVDataManager.getInstance().getIdcardAddress());
            }

        });
        viewModel.mCardActivateCompleteLiveData.observe(this, result -> {
            PaymentSuccessUI.start(this, "5", paymentAmount);
            finish();
        });
    }

    /**
     * Trimmed so that surrounding spaces don't fail the emptiness and mobile-format checks in
     * cardActivate.
     */
    private String getMobileNumber() {
        return dataBinding.etActivateCardInfoMobileNumber.getText().toString().trim();
    }

    private String getICCID() {
        return dataBinding.etActivateCardInfoIccid.getText().toString().trim();
    }
}
