/*
 * Lets the user build a phone plan for a chosen number and shows its running price. The number
 * arrives in the launch intent. initData asks the view model for recommended plans, the recommend
 * observer picks one and requests its details, and setContent fills the flow, voice and
 * prepaid-bill grids with defaults. Every option click updates shared fields: selected ids,
 * display names and prices. It then rebuilds the summary text and the comma-joined optional ids
 * before requesting a new fee calculation, so setProductOptionalIds must run before
 * getProductCalculate. The confirm button checks login and selections, then submits; the confirm
 * result routes the user by account type.
 */
package com.dalvator.dalvator.ui.select;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.adapter.SelectTaocanAdapter;
import com.dalvator.dalvator.adapter.SelectTaocanCostAdapter;
import com.dalvator.dalvator.adapter.SelectTaocanRecommendAdapter;
import com.dalvator.dalvator.adapter.SelectTaocanSelfhelpAdapter;
import com.dalvator.dalvator.bean.CalculateBean;
import com.dalvator.dalvator.bean.NumberBean;
import com.dalvator.dalvator.bean.ProductBean;
import com.dalvator.dalvator.bean.ProductOptionalBean;
import com.dalvator.dalvator.bean.ProductRecommendBean;
import com.dalvator.dalvator.databinding.ActivitySelectTaocanBinding;
import com.dalvator.dalvator.dialog.HintDialog;
import com.dalvator.dalvator.dialog.PaymentDetailDialog;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.login.LoginUI;
import com.dalvator.dalvator.utils.NumberUtils;
import com.dalvator.dalvator.utils.URLImageParser;
import com.zensavo.framework.base.BaseUI;
import com.zensavo.framework.utils.DataUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * 选里套餐
 *
 */
public class TaocanUI extends BaseUI<TaocanViewModel, ActivitySelectTaocanBinding> implements Rationale<List<String>> {
    /**
     * Read from the intent extra "NUMBERBEAN" in initData. The number is then sent with every
     * recommend, calculate and confirm request.
     */
    private NumberBean numberBean;
    /**
     * True for a flow-only plan. It starts true and is replaced by productMain.flow in setContent.
     * It decides whether confirm also requires a voice choice and whether setService adds voice
     * and caller-display costs.
     */
    private boolean isFlow = true;

    /**
     * Labels shown in the service detail text, such as unit plus "/月"; the cost label is the
     * bill's billStr.
     */
    private String sProductFlowName;
    private String sProductCostName;
    private String sProductVoiceName;

    /**
     * Plan name and the flow and voice prices kept as strings; setService parses the prices to add
     * them.
     */
    private String sProductName;
    private String sProductFlow;
    private String sProductVoice;

    /**
     * Recommended plans list; a click reloads the whole product through the view model.
     */
    private SelectTaocanRecommendAdapter taocanRecommendAdapter;
    /**
     * Preset flow grid, holding only recommended options. It and the self-help flow grid exclude
     * each other: a click in one sets the other's selection to -1.
     */
    private SelectTaocanAdapter taocanFlowAdapter;
    /**
     * Built anew for each product in initSelfhelpFlowAdapter, so it is null until a product with
     * flow options has loaded.
     */
    private SelectTaocanSelfhelpAdapter taocanSelfhelpFlowAdapter;
    private SelectTaocanAdapter taocanVoiceAdapter;
    private SelectTaocanSelfhelpAdapter taocanSelfhelpVoiceAdapter;
    /**
     * Prepaid bill grid. It has no self-help counterpart, which is why initView hides that row in
     * the cost section.
     */
    private SelectTaocanCostAdapter taocanCostAdapter;
    /**
     * Latest calculation result. It is null until the first calculate response, and confirm uses
     * that null to calculate instead of submitting. PaymentDetailDialog receives it as is.
     */
    private CalculateBean calculateBean;
    private String productFlowId;
    private String productVoiceId;
    private String productCostId;
    private String productMainId;
    /**
     * Flow id and voice id joined by a comma, rebuilt by setProductOptionalIds.
     */
    private String productOptionalIds;
    /**
     * Sent with productCostId to both the calculate and the confirm request.
     */
    private String costAmount = "";
    /**
     * Only the options with isRecommend == 1, shown in the preset grid; the self-help grid gets
     * the product's full option list.
     */
    private List<ProductOptionalBean> productFlowList;
    private List<ProductOptionalBean> productVoiceList;

    /**
     * Puts the bean under the same "NUMBERBEAN" key that initData reads. It applies the no-motion
     * transition only when the context is an Activity, because only an Activity can override it.
     */
    public static void start(Context mContext, NumberBean numberBean) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("NUMBERBEAN", numberBean);
        mContext.startActivity(new Intent(mContext, TaocanUI.class).putExtras(mBundle));
        if (mContext instanceof Activity) {
            ((Activity) mContext).overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
        }
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_select_taocan;
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    @Override
    protected TaocanViewModel initViewModel() {
        // Calls the factory's create directly, so each call makes a new instance that is not
        // stored in the activity's ViewModelStore.
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(TaocanViewModel.class);
    }

    @Override
    protected void showError(Object message) {
        // Expects a String; any other message type fails the cast.
        ToastUtils.showShort((String) message);
    }

    @Override
    protected void initView() {
        initToolBar(dataBinding.toolbar, true, "定制套餐");

        // Clears the number that the confirm handler saves before sending a logged-out user to
        // login.
        MMKVDataManager.getInstance().removeSelectNumber();

        dataBinding.includePaymentBottom.tvPaymentTotal.setVisibility(View.VISIBLE);
        dataBinding.includePaymentBottom.tvPaymentConfirm.setText("下一步");

        dataBinding.includeTaocanCost.llTaocanSelfhelp.setVisibility(View.GONE);

        // Adapters must exist before observers fire, because the observers fill them.
        initAdapter();

        initClick();
        addObserver();
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            // Without the extra, numberBean stays null, and the lines below dereference it.
            numberBean = (NumberBean) getIntent().getSerializableExtra("NUMBERBEAN");
        }

        String number = NumberUtils.setNumber(numberBean.number);
        dataBinding.includePaymentBottom.tvPaymentSelectNumber.setText(NumberUtils.setNumberColor(number));
        dataBinding.includePaymentBottom.tvPaymentQcellcore.setText(numberBean.operator + "  " + numberBean.numberCity);

        // isSpecial 0 hides the plan-type row; 1 shows it with the description; other values keep
        // the layout's default visibility.
        if (numberBean.isSpecial == 0) {//1靓号  0普号
            dataBinding.llTaocanType.setVisibility(View.GONE);
        } else if (numberBean.isSpecial == 1) {
            dataBinding.llTaocanType.setVisibility(View.VISIBLE);
            dataBinding.tvTaocanType.setText(numberBean.description);
        }

        // Starts the chain recommend → product → calculate, which runs entirely through the
        // observers in addObserver.
        viewModel.productRecommend(numberBean.number);
    }

    /**
     * Creates the four fixed adapters with no data. The two self-help adapters are created later,
     * once per loaded product.
     */
    private void initAdapter() {
        dataBinding.rvTaocanRecommend.setLayoutManager(new LinearLayoutManager(this));
        taocanRecommendAdapter = new SelectTaocanRecommendAdapter(null);
        dataBinding.rvTaocanRecommend.setAdapter(taocanRecommendAdapter);
        // Picking a recommended plan re-requests product details. The response goes through
        // setContent, which replaces every flow, voice and bill selection with that product's
        // defaults.
        taocanRecommendAdapter.setOnItemClickListener(((adapter, view, position) -> {
            taocanRecommendAdapter.setSelPosition(position);
            viewModel.product(taocanRecommendAdapter.getItem(position).mainId, taocanRecommendAdapter.getItem(position).id);
        }));

        dataBinding.includeTaocanFlow.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        taocanFlowAdapter = new SelectTaocanAdapter(null);
        dataBinding.includeTaocanFlow.recyclerView.setAdapter(taocanFlowAdapter);
        // A preset can only be clicked when flowOptionals was non-empty, and then
        // initSelfhelpFlowAdapter has already run, so the self-help adapter cleared here exists.
        taocanFlowAdapter.setOnItemClickListener(((adapter, view, position) -> {
            taocanFlowAdapter.setSelPosition(position);
            productFlowId = taocanFlowAdapter.getItem(position).optionalId;
            dataBinding.includeTaocanFlow.tvTaocanOvercoat.setText("套外" + taocanFlowAdapter.getItem(position).outUnitPrice);

            taocanSelfhelpFlowAdapter.setSelPosition(-1);
            dataBinding.includeTaocanFlow.tvTaocanSelfhelpValue.setText("");

            sProductFlowName = taocanFlowAdapter.getItem(position).unit + "/月";
            sProductFlow = taocanFlowAdapter.getItem(position).price;
            setService();
            setProductOptionalIds();
            getProductCalculate();
        }));

        dataBinding.includeTaocanVoice.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        taocanVoiceAdapter = new SelectTaocanAdapter(null);
        dataBinding.includeTaocanVoice.recyclerView.setAdapter(taocanVoiceAdapter);
        // Mirrors the flow handler for voice: stores the id and overage price, clears the
        // self-help voice choice, then refreshes the summary, ids and fee.
        taocanVoiceAdapter.setOnItemClickListener(((adapter, view, position) -> {
            taocanVoiceAdapter.setSelPosition(position);
            productVoiceId = taocanVoiceAdapter.getItem(position).optionalId;

            dataBinding.includeTaocanVoice.tvTaocanOvercoat.setText("套外" + taocanVoiceAdapter.getItem(position).outUnitPrice);

            taocanSelfhelpVoiceAdapter.setSelPosition(-1);
            dataBinding.includeTaocanVoice.tvTaocanSelfhelpValue.setText("");

            sProductVoiceName = taocanVoiceAdapter.getItem(position).unit + "/月";
            sProductVoice = taocanVoiceAdapter.getItem(position).price;

            setService();
            setProductOptionalIds();
            getProductCalculate();
        }));

        dataBinding.includeTaocanCost.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        taocanCostAdapter = new SelectTaocanCostAdapter(null);
        dataBinding.includeTaocanCost.recyclerView.setAdapter(taocanCostAdapter);
        // Does not call setProductOptionalIds, because the bill id travels separately as
        // productCostId.
        taocanCostAdapter.setOnItemClickListener(((adapter, view, position) -> {
            taocanCostAdapter.setSelPosition(position);
            productCostId = taocanCostAdapter.getItem(position).id;
            sProductCostName = taocanCostAdapter.getItem(position).billStr;
            setService();
            getProductCalculate();
        }));
    }

    /**
     * Sets the span count to the list size, so every self-help option sits in one row. Callers
     * pass only non-empty lists, since a span count of zero is not allowed.
     */
    private void initSelfhelpFlowAdapter(List<ProductOptionalBean> productOptionalBeans) {
        dataBinding.includeTaocanFlow.rvTaocanSelfhelp.setLayoutManager(new GridLayoutManager(this, productOptionalBeans.size()));
        taocanSelfhelpFlowAdapter = new SelectTaocanSelfhelpAdapter(productOptionalBeans);
        dataBinding.includeTaocanFlow.rvTaocanSelfhelp.setAdapter(taocanSelfhelpFlowAdapter);
        taocanSelfhelpFlowAdapter.setOnItemClickListener(((adapter, view, position) -> {
            taocanSelfhelpFlowAdapter.setSelPosition(position);
            productFlowId = taocanSelfhelpFlowAdapter.getItem(position).optionalId;

            // Shows price, "元" and unit side by side; for example, price "30" with unit "10GB"
            // shows "30元10GB".
            dataBinding.includeTaocanFlow.tvTaocanSelfhelpValue.setText(taocanSelfhelpFlowAdapter.getItem(position).price + "元" + taocanSelfhelpFlowAdapter.getItem(position).unit);

            // Deselects the preset flow grid and blanks its overage text, because only one flow
            // source can be active.
            taocanFlowAdapter.setSelPosition(-1);
            dataBinding.includeTaocanFlow.tvTaocanOvercoat.setText("");

            sProductFlowName = taocanSelfhelpFlowAdapter.getItem(position).unit + "/月";
            sProductFlow = taocanSelfhelpFlowAdapter.getItem(position).price;

            setService();
            setProductOptionalIds();
            getProductCalculate();
        }));
    }

    private void initSelfhelpVoiceAdapter(List<ProductOptionalBean> productOptionalBeans) {
        // Same as the flow version, for voice options: one row sized to the list, replaced per
        // product.
        dataBinding.includeTaocanVoice.rvTaocanSelfhelp.setLayoutManager(new GridLayoutManager(this, productOptionalBeans.size()));
        taocanSelfhelpVoiceAdapter = new SelectTaocanSelfhelpAdapter(productOptionalBeans);
        dataBinding.includeTaocanVoice.rvTaocanSelfhelp.setAdapter(taocanSelfhelpVoiceAdapter);
        // Selecting a self-help voice option takes over productVoiceId and clears the preset voice
        // grid.
        taocanSelfhelpVoiceAdapter.setOnItemClickListener(((adapter, view, position) -> {
            taocanSelfhelpVoiceAdapter.setSelPosition(position);
            productVoiceId = taocanSelfhelpVoiceAdapter.getItem(position).optionalId;

            dataBinding.includeTaocanVoice.tvTaocanSelfhelpValue.setText(taocanSelfhelpVoiceAdapter.getItem(position).price + "元" + taocanSelfhelpVoiceAdapter.getItem(position).unit);

            taocanVoiceAdapter.setSelPosition(-1);
            dataBinding.includeTaocanVoice.tvTaocanOvercoat.setText("");

            sProductVoiceName = taocanSelfhelpVoiceAdapter.getItem(position).unit + "/月";
            sProductVoice = taocanSelfhelpVoiceAdapter.getItem(position).price;

            setService();
            setProductOptionalIds();
            getProductCalculate();
        }));
    }

    private void initClick() {
        // Checked shows the income amount as plain text; unchecked masks it like a password.
        dataBinding.includePaymentBottom.cbPaymentIncomeEye.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                dataBinding.includePaymentBottom.tvPaymentIncomeAmount.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                dataBinding.includePaymentBottom.tvPaymentIncomeAmount.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });

        dataBinding.includePaymentBottom.llPaymentDetail.setOnClickListener(view -> {
            // Passes calculateBean as it stands, which is null before the first calculation
            // returns.
            PaymentDetailDialog.createLoadingDialog(this, "1", calculateBean, view1 -> {
            });
        });

        dataBinding.includePaymentBottom.tvPaymentConfirm.setOnClickListener(v -> {
            // With no stored userId, it saves the number and goes to login, closing this screen.
            if (TextUtils.isEmpty(MMKVDataManager.getInstance().getUserInfo().userId)) {
                MMKVDataManager.getInstance().saveSelectNumber(numberBean);
                LoginUI.start(TaocanUI.this);
                finish();
            } else {
                // Checks in order flow, then voice (only for flow-plus-voice plans), then bill,
                // and stops at the first missing one with a toast.
                if (isFlow) {
                    if (TextUtils.isEmpty(productFlowId)) {
                        ToastUtils.showShort("请选择流量");
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(productFlowId)) {
                        ToastUtils.showShort("请选择流量");
                        return;
                    } else if (TextUtils.isEmpty(productVoiceId)) {
                        ToastUtils.showShort("请选择语音");
                        return;
                    }
                }

                if (TextUtils.isEmpty(productCostId)) {
                    ToastUtils.showShort("请选择预存话费");
                    return;
                }

                // If no calculation has arrived yet, it requests one and does not submit; the user
                // has to tap again once calculateBean is filled.
                if (calculateBean == null) {
                    getProductCalculate();
                } else {
                    viewModel.confirm(numberBean.number, MMKVDataManager.getInstance().getUserInfo().userId, productMainId, productOptionalIds, productCostId, costAmount);
                }
            }
        });
    }

    private void getProductCalculate() {
        // Sends whatever is in the fields now, so callers rebuild productOptionalIds first when
        // the flow or voice choice changed.
        viewModel.productCalculate(numberBean.number, productMainId, productOptionalIds, productCostId, costAmount);
    }

    private void setProductOptionalIds() {
        // Adds the comma only when both ids exist. For example, flow "f1" and voice "v2" give
        // "f1,v2"; flow alone gives "f1"; neither gives "".
        productOptionalIds = "";
        if (!TextUtils.isEmpty(productFlowId)) {
            productOptionalIds += productFlowId;
        }
        if (!TextUtils.isEmpty(productVoiceId)) {
            if (!TextUtils.isEmpty(productOptionalIds)) {
                productOptionalIds += ",";
            }
            productOptionalIds += productVoiceId;
        }
    }

    /**
     * Fills the flow section from a product and sets the flow defaults. Only recommended options
     * go to the preset grid, and the full option list goes to the self-help grid.
     */
    private void setFlow(ProductBean productBean) {
        dataBinding.includeTaocanFlow.llTaocan.setVisibility(View.VISIBLE);
        dataBinding.includeTaocanFlow.tvTaocanLabel.setText("流量定制");
        dataBinding.includeTaocanFlow.tvTaocanSelfhelp.setText("或自助选择流量");

        int selPosition = 0;
        productFlowList = new ArrayList<>();
        if (productBean.flowOptionals != null && !productBean.flowOptionals.isEmpty()) {
            for (ProductOptionalBean optionalBean : productBean.flowOptionals) {
                if (optionalBean.isRecommend == 1) {
                    this.productFlowList.add(optionalBean);
                }
            }

            // There is no break, so the last option with isDefault == 1 wins, and with none it
            // stays 0. For example, options [A rec, B, C rec default] give presets [A, C] and
            // selPosition 1, and the self-help grid shows all three.
            for (int i = 0; i < productFlowList.size(); i++) {
                if (productFlowList.get(i).isDefault == 1) {
                    selPosition = i;
                }
            }

            dataBinding.includeTaocanFlow.tvTaocanSelfhelpValue.setText("");

            if (productBean.flowOptionals.size() > 0) {
                dataBinding.includeTaocanFlow.llTaocanSelfhelp.setVisibility(View.VISIBLE);
                initSelfhelpFlowAdapter(productBean.flowOptionals);
            } else {
                dataBinding.includeTaocanFlow.llTaocanSelfhelp.setVisibility(View.GONE);
            }
        } else {
            dataBinding.includeTaocanFlow.tvTaocanSelfhelpValue.setText("");
            dataBinding.includeTaocanFlow.llTaocanSelfhelp.setVisibility(View.GONE);
        }

        // Sets the highlight before the data is replaced, so the new list draws with the default
        // already selected.
        taocanFlowAdapter.setSelPositionWithoutRefresh(selPosition);
        taocanFlowAdapter.setNewData(productFlowList);
        if (productFlowList != null && productFlowList.size() > 0) {
            productFlowId = productFlowList.get(selPosition).optionalId;
            dataBinding.includeTaocanFlow.tvTaocanOvercoat.setText("套外" + productFlowList.get(selPosition).outUnitPrice);

            sProductFlowName = productFlowList.get(selPosition).unit + "/月";
            sProductFlow = productFlowList.get(selPosition).price;
        } else {
            productFlowId = "";
            dataBinding.includeTaocanFlow.tvTaocanOvercoat.setText("");

            sProductFlowName = "";
            sProductFlow = "";
        }
    }

    /**
     * Builds the two summary lines from the stored labels and prices. A flow-plus-voice plan adds
     * voice and a fixed 5 for caller display to the detail text and to the monthly fee.
     */
    private void setService() {
        String sMaxFlow = "";
        if (isFlow) {
            sMaxFlow = "";
        } else {
            sMaxFlow = "\n语音：" + sProductVoiceName + "\n来显：5元/月";
        }
        dataBinding.tvTaocanServiceDetail.setText("流量：" + sProductFlowName + sMaxFlow + "\n预存话费：" + sProductCostName);

        if (isFlow) {
            dataBinding.tvTaocanService.setText(sProductName + " 月租" + sProductFlow + "元");
        } else {
            if (!TextUtils.isEmpty(sProductFlow) && !TextUtils.isEmpty(sProductVoice)) {
                // Example: flow "20" and voice "10" give 30 from the first add and 35 after the
                // caller-display 5. If either price is empty, the monthly-fee line is left
                // unchanged.
                double sumFlowVoice = Double.parseDouble(DataUtils.add(Double.parseDouble(sProductFlow), Double.parseDouble(sProductVoice)));
                String sFlowVoice = DataUtils.add(sumFlowVoice, 5.0);
                dataBinding.tvTaocanService.setText(sProductName + " 月租" + sFlowVoice + "元");
            }
        }
    }

    /**
     * Applies a loaded product and resets the selections to its defaults. It first blanks the
     * total and, for userTypeId "2", the masked income, because the old figures no longer apply
     * until a new calculation arrives.
     */
    private void setContent(ProductBean bean) {
        dataBinding.includePaymentBottom.tvPaymentTotalAmount.setText("");
        if ("2".equals(MMKVDataManager.getInstance().getUserInfo().userTypeId)) {
            dataBinding.includePaymentBottom.llPaymentIncome.setVisibility(View.VISIBLE);
            dataBinding.includePaymentBottom.cbPaymentIncomeEye.setChecked(false);
            dataBinding.includePaymentBottom.tvPaymentIncomeAmount.setTransformationMethod(PasswordTransformationMethod.getInstance());
            dataBinding.includePaymentBottom.tvPaymentIncomeAmount.setText("");
        }

        productMainId = bean.productMain.mainId;
        sProductName = bean.productMain.mainName;
        // Renders the tariff HTML; URLImageParser supplies images for img tags into the same text
        // view.
        dataBinding.includeTaocanDetail.expandableTextView.setText(Html.fromHtml(bean.productMain.tariffDetails, new URLImageParser(this, dataBinding.includeTaocanDetail.expandableTextView), null));
        // isFlow must be updated before setFlow and setService, which read it.
        isFlow = bean.productMain.flow;

        if (bean.productMain.flow) {//纯流量套餐
            dataBinding.includeTaocanVoice.llTaocan.setVisibility(View.GONE);
            // Clearing the voice id keeps a previous plan's voice choice out of productOptionalIds
            // for a flow-only plan.
            productVoiceId = "";
            setFlow(bean);
        } else {//流量+语音
            setFlow(bean);

            dataBinding.includeTaocanVoice.llTaocan.setVisibility(View.VISIBLE);
            dataBinding.includeTaocanVoice.tvTaocanLabel.setText("语音定制");
            dataBinding.includeTaocanVoice.tvTaocanSelfhelp.setText("或自助选择语音");

            // Same selection rules as setFlow: presets are the recommended options, the last
            // isDefault wins, and the self-help grid gets all options.
            int selPosition = 0;
            productVoiceList = new ArrayList<>();
            if (bean.voiceOptionals != null && !bean.voiceOptionals.isEmpty()) {
                for (ProductOptionalBean optionalBean : bean.voiceOptionals) {
                    if (optionalBean.isRecommend == 1) {
                        this.productVoiceList.add(optionalBean);
                    }
                }

                for (int i = 0; i < productVoiceList.size(); i++) {
                    if (productVoiceList.get(i).isDefault == 1) {
                        selPosition = i;
                    }
                }

                dataBinding.includeTaocanVoice.tvTaocanSelfhelpValue.setText("");

                if (bean.voiceOptionals.size() > 0) {
                    dataBinding.includeTaocanVoice.llTaocanSelfhelp.setVisibility(View.VISIBLE);
                    initSelfhelpVoiceAdapter(bean.voiceOptionals);
                } else {
                    dataBinding.includeTaocanVoice.llTaocanSelfhelp.setVisibility(View.GONE);
                }
            } else {
                dataBinding.includeTaocanVoice.tvTaocanSelfhelpValue.setText("");
                dataBinding.includeTaocanVoice.llTaocanSelfhelp.setVisibility(View.GONE);
            }

            taocanVoiceAdapter.setSelPositionWithoutRefresh(selPosition);
            taocanVoiceAdapter.setNewData(productVoiceList);
            if (productVoiceList != null && productVoiceList.size() > 0) {
                productVoiceId = productVoiceList.get(selPosition).optionalId;
                dataBinding.includeTaocanVoice.tvTaocanOvercoat.setText("套外" + productVoiceList.get(selPosition).outUnitPrice);

                sProductVoiceName = productVoiceList.get(selPosition).unit + "/月";
                sProductVoice = productVoiceList.get(selPosition).price;
            } else {
                productVoiceId = "";
                dataBinding.includeTaocanVoice.tvTaocanOvercoat.setText("");

                sProductVoiceName = "";
                sProductVoice = "";
            }
        }

        // Runs after both the flow and voice ids have been set, so the calculation below sends the
        // new combination.
        setProductOptionalIds();

        dataBinding.includeTaocanCost.tvTaocanLabel.setText("预存话费");
        int selCostPosition = 0;
        // The last bill with isDefault == 1 becomes the default, otherwise the first bill; an
        // empty or null list clears the cost id and label.
        if (bean.bills != null && !bean.bills.isEmpty()) {
            for (int i = 0; i < bean.bills.size(); i++) {
                if (bean.bills.get(i).isDefault == 1) {
                    selCostPosition = i;
                }
            }
        }
        taocanCostAdapter.setSelPositionWithoutRefresh(selCostPosition);
        taocanCostAdapter.setNewData(bean.bills);
        if (bean.bills != null && bean.bills.size() > 0) {
            productCostId = bean.bills.get(selCostPosition).id;
            sProductCostName = bean.bills.get(selCostPosition).billStr;
        } else {
            productCostId = "";
            sProductCostName = "";
        }

        // The request only starts here; the total appears later in the calculate observer.
        getProductCalculate();
        setService();
    }

    private void addObserver() {
        // Chooses which plan to load. Recommended items overwrite the choice and get isDefault
        // true, so the last recommended item wins. If none is recommended, the first item is used
        // and marked false. For example, [X, Y rec, Z rec] loads Z.
        viewModel.mProductRecommendLiveData.observe(this, bean -> {
            if (bean.data != null && bean.data.size() > 0) {
                String productId = "";
                String optionalId = "";
                for (ProductRecommendBean productRecommendBean : bean.data) {
                    if (productRecommendBean.isRecommend == 1) {
                        productId = productRecommendBean.mainId;
                        optionalId = productRecommendBean.id;

                        productRecommendBean.isDefault = true;
                    }

                    if (TextUtils.isEmpty(productId)) {
                        productId = productRecommendBean.mainId;
                        optionalId = productRecommendBean.id;

                        productRecommendBean.isDefault = false;
                    }
                }
                taocanRecommendAdapter.setNewData(bean.data);
                viewModel.product(productId, optionalId);
            }
        });

        viewModel.mProductLiveData.observe(this, bean -> {
            // An answer with no data is ignored, so the current selections stay as they are.
            if (bean.data != null) {
                setContent(bean.data);
            }
        });

        viewModel.mProductCalculateLiveData.observe(this, bean -> {
            // Assumes bean.data is present and caches it for confirm and the payment detail
            // dialog.
            calculateBean = bean.data;
            dataBinding.includePaymentBottom.tvPaymentTotalAmount.setText("¥" + bean.data.fee);

            // For userTypeId "2", it shows the income and masks it again on every new calculation.
            if ("2".equals(MMKVDataManager.getInstance().getUserInfo().userTypeId)) {
                dataBinding.includePaymentBottom.llPaymentIncome.setVisibility(View.VISIBLE);
                dataBinding.includePaymentBottom.tvPaymentIncomeAmount.setTransformationMethod(PasswordTransformationMethod.getInstance());
                dataBinding.includePaymentBottom.tvPaymentIncomeAmount.setText(bean.data.income);
            }
        });

        viewModel.mConfirmLiveData.observe(this, bean -> {
            // User types "0" and "1" go to OperateUI with the order number. Type "2" saves the
            // product, shows a hint dialog, then asks for storage permission before opening
            // BluetoothUI with "0". Any other type does nothing.
            if ("0".equals(MMKVDataManager.getInstance().getUserInfo().userTypeId) || "1".equals(MMKVDataManager.getInstance().getUserInfo().userTypeId)) {
                OperateUI.start(TaocanUI.this, bean.data.orderNo);
                finish();
            } else if ("2".equals(MMKVDataManager.getInstance().getUserInfo().userTypeId)) {
                MMKVDataManager.getInstance().saveProduct(bean.data);
                HintDialog.createLoadingDialog(this, "1", view -> {
                    AndPermission.with(TaocanUI.this)
                            .runtime()
                            .permission(Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)
                            .onGranted(permissions -> {
                                BluetoothUI.start(TaocanUI.this, "0");
                                finish();
                            })
                            .rationale(TaocanUI.this)
                            .onDenied(permissions -> {
                                // If the user has permanently denied the permission, it offers the
                                // system settings; a toast reports the failure in every denied
                                // case.
                                if (AndPermission.hasAlwaysDeniedPermission(TaocanUI.this, permissions)) {
                                    showSettingDialog(TaocanUI.this, permissions);
                                }
                                ToastUtils.showShort("获取权限失败");
                            })
                            .start();
                });
            }
        });
    }

    /**
     * The dialog cannot be dismissed by tapping outside. "设置" opens the app's permission settings
     * with request code -1, and "取消" just closes the dialog.
     */
    public void showSettingDialog(Context context, final List<String> permissions) {
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = "请在设置中打开以下权限" + "\n" + permissionNames;

        new AlertDialog.Builder(context).setCancelable(false).setTitle("提示").setMessage(message)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AndPermission.with(TaocanUI.this).runtime().setting().start(-1);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = "请授权该下的权限" + "\n" + permissionNames;

        new android.app.AlertDialog.Builder(context).setCancelable(false).setTitle("提示").setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.execute();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                executor.cancel();
            }
        }).show();
    }
}
