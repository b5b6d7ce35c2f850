/*
 * Lets a merchant order a card product, then pay for it by WeChat, Alipay or account balance.
 * initData asks the view model for address data and card data, and the observers in addObserver
 * turn each reply into picker lists and the next request. Picking a province and city requests
 * segments. The first segment, or a tapped one, requests costs. The first cost, or a tapped one,
 * sets uuid and requests the fee. The confirm button checks all fields and the fee, then sends
 * cardPayment. The payment reply is handled by the type stored in requestPaymentType. A successful
 * payment, by any path, ends in paySuccess.
 */
package com.dalvator.dalvator.ui.merchant_b.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alipay.sdk.app.PayTask;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.adapter.PaymentTypeAdapter;
import com.dalvator.dalvator.adapter.TagAdapter;
import com.dalvator.dalvator.adapter.TagCardAdapter;
import com.dalvator.dalvator.bean.AreaBean;
import com.dalvator.dalvator.bean.CalculateBean;
import com.dalvator.dalvator.bean.CardApplyBean;
import com.dalvator.dalvator.bean.CardProductBean;
import com.dalvator.dalvator.bean.CardSegmentCostBean;
import com.dalvator.dalvator.bean.CityBean;
import com.dalvator.dalvator.bean.ItemBean;
import com.dalvator.dalvator.bean.MerchantInfoBean;
import com.dalvator.dalvator.bean.ProvinceBean;
import com.dalvator.dalvator.databinding.ActivityMerchantCardApplyBinding;
import com.dalvator.dalvator.dialog.PaymentDetailDialog;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.ui.payment.PaymentSuccessUI;
import com.dalvator.dalvator.utils.PayResult;
import com.dalvator.dalvator.utils.URLImageParser;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zensavo.framework.base.BaseUI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CardApplyUI extends BaseUI<CardViewModel, ActivityMerchantCardApplyBinding> {

    /**
     * Value of Message.what that the Alipay worker thread uses when it posts its result to
     * mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Province list for the delivery address picker. It comes straight from the pca reply, and
     * initPCAPickerView indexes it by the picker's first column.
     */
    private List<ProvinceBean> provinceAddressItems = new ArrayList<>();
    /**
     * City lists for the address picker, one per province and in the same order, so index i
     * matches provinceAddressItems index i.
     */
    private ArrayList<ArrayList<CityBean>> cityAddressItems = new ArrayList<>();
    /**
     * Area lists for the address picker, nested province, then city, then area, lined up with the
     * two lists above.
     */
    private ArrayList<ArrayList<ArrayList<AreaBean>>> areaAddressItems = new ArrayList<>();
    private OptionsPickerView pcaPickerView;
    /**
     * Address parts sent with the payment. initView seeds them from the stored merchant info, and
     * a confirmed address picker choice overwrites them.
     */
    private String provinceAddress;
    private String cityAddress;
    private String areaAddress;
    /**
     * Comma-joined codes for province, city and area, built as pid + "," + cid + "," + areaCode
     * when the address picker is confirmed.
     */
    private String pcaAddressCode;

    private List<ItemBean> paymentTypeList = new ArrayList<>();
    private PaymentTypeAdapter paymentTypeAdapter;
    /**
     * Selected payment method: 0 is WeChat, 1 is Alipay, 2 is balance. The click handler in
     * initAdapter sets it from the tapped item's name.
     */
    private int paymentType = 0;
    /**
     * Payment method copied at the moment cardPayment is sent, so the reply uses it and not a
     * later tap.
     */
    private int requestPaymentType = 0;
    private CardApplyBean cardApplyBean;

    /**
     * Adapters for the three tag rows: segment, cost and quantity. Each one holds its own selected
     * position.
     */
    private TagAdapter segmentAdapter;
    private TagCardAdapter costAdapter;
    private TagAdapter quantityAdapter;
    /**
     * Two-column province and city picker for the card's home location. It is built from the
     * cardData reply.
     */
    private OptionsPickerView pcPickerView;
    private List<ProvinceBean> provinceItems = new ArrayList<>();
    private ArrayList<ArrayList<CityBean>> cityItems = new ArrayList<>();
    private CardProductBean cardProductBean;
    /**
     * Ids of the chosen card location. provinceId must be set before the form can be confirmed.
     */
    private String provinceId;
    private String cityId;
    private String segment;
    /**
     * Id of the chosen cost option. The fee request and the payment need it, and an empty segment
     * list clears it.
     */
    private String uuid;
    private String quantity;
    /**
     * Latest fee result. It is null until the first paymentCalculate reply arrives, and the
     * confirm handler needs it.
     */
    private CalculateBean calculateBean;

    /**
     * Puts the product under the key "cardProductBean", which initData reads back. The transition
     * override runs only for an Activity context, because only an Activity has one.
     */
    public static void start(Context context, CardProductBean cardProductBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("cardProductBean", cardProductBean);
        context.startActivity(new Intent(context, CardApplyUI.class).putExtras(bundle));
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
        }
    }

    @Override
    protected CardViewModel initViewModel() {
        // Builds the view model through the application-scoped AndroidViewModel factory, so
        // CardViewModel gets the Application.
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(CardViewModel.class);
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_merchant_card_apply;
    }

    /**
     * Casts the message to String, so a message of any other type throws ClassCastException.
     */
    @Override
    protected void showError(Object msg) {
        ToastUtils.showShort((String) msg);
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    /**
     * initAdapter has to run first, because it creates paymentTypeAdapter, and the last line of
     * this method uses it. The address fields are filled from the stored merchant info. The
     * address row shows placeholder text, while the province, city, area and code fields already
     * hold the merchant's values.
     */
    @Override
    protected void initView() {
        initToolBar(dataBinding.toolbar, true, "申请成卡");
        dataBinding.llCardApplyProductDetail.setVisibility(View.VISIBLE);
        dataBinding.llCardApplyCost.setVisibility(View.VISIBLE);
        dataBinding.tvCardApplyBrand.setVisibility(View.GONE);
        dataBinding.rlCardApplyBrand.setVisibility(View.GONE);
        initAdapter();
        initClick();
        initRxBus();
        addObserver();
        MerchantInfoBean merchantInfo = MMKVDataManager.getInstance().getMerchantInfo();
        dataBinding.etCardApplyName.setText(merchantInfo.name);
        dataBinding.etCardApplyMobileNumber.setText(merchantInfo.phone);
        dataBinding.tvCardApplyPca.setText("请输入收货地址");
        provinceAddress = merchantInfo.addressProvince;
        cityAddress = merchantInfo.addressCity;
        areaAddress = merchantInfo.addressArea;
        pcaAddressCode = merchantInfo.addressCode;
        dataBinding.etCardApplyAddress.setText(merchantInfo.address);
        paymentTypeAdapter.setBalance(merchantInfo.accountBalance);
    }

    /**
     * Two requests start here: pca for the address picker, and cardData for the product text,
     * quantities and card locations. Both use the product passed in through start.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            cardProductBean = (CardProductBean) intent.getSerializableExtra("cardProductBean");
        }
        viewModel.pca();
        viewModel.cardData(cardProductBean.operator, cardProductBean.brand, cardProductBean.mainId);
    }

    /**
     * Sets up the three horizontal tag rows and the payment list. A segment tap requests costs. A
     * cost tap or a quantity tap requests the fee again, so the shown amount follows the current
     * choices.
     */
    private void initAdapter() {
        LinearLayoutManager segmentLayoutManager = new LinearLayoutManager(this);
        segmentLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dataBinding.rvCardApplySegment.setLayoutManager(segmentLayoutManager);
        segmentAdapter = new TagAdapter(null);
        dataBinding.rvCardApplySegment.setAdapter(segmentAdapter);
        segmentAdapter.setOnItemClickListener((adapter, view, position) -> {
            segmentAdapter.setSelPosition(position);
            segment = segmentAdapter.getItem(position);
            getCost();
        });
        LinearLayoutManager costLayoutManager = new LinearLayoutManager(this);
        costLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dataBinding.rvCardApplyCost.setLayoutManager(costLayoutManager);
        costAdapter = new TagCardAdapter(null);
        dataBinding.rvCardApplyCost.setAdapter(costAdapter);
        costAdapter.setOperateType("1");
        costAdapter.setOnItemClickListener((adapter, view, position) -> {
            costAdapter.setSelPosition(position);
            uuid = costAdapter.getItem(position).uuid;
            getCalculate();
        });
        LinearLayoutManager quantityLayoutManager = new LinearLayoutManager(this);
        quantityLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dataBinding.rvCardApplyQuantity.setLayoutManager(quantityLayoutManager);
        quantityAdapter = new TagAdapter(null);
        dataBinding.rvCardApplyQuantity.setAdapter(quantityAdapter);
        quantityAdapter.setOnItemClickListener((adapter, view, position) -> {
            quantityAdapter.setSelPosition(position);
            quantity = quantityAdapter.getItem(position);
            getCalculate();
        });
        // The click handler below matches these exact labels, so renaming an item here without
        // changing those comparisons would leave paymentType unchanged.
        paymentTypeList.add(new ItemBean(R.mipmap.wechat_img, "微信"));
        paymentTypeList.add(new ItemBean(R.mipmap.alipay_img, "支付宝"));
        paymentTypeList.add(new ItemBean(R.mipmap.balance_img, "余额"));
        dataBinding.rvCardApplyPayment.setLayoutManager(new LinearLayoutManager(this));
        paymentTypeAdapter = new PaymentTypeAdapter(paymentTypeList);
        dataBinding.rvCardApplyPayment.setAdapter(paymentTypeAdapter);
        paymentTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
            paymentTypeAdapter.selPosition(position);
            if ("微信".equals(paymentTypeAdapter.getItem(position).name)) {
                paymentType = 0;
            } else if ("支付宝".equals(paymentTypeAdapter.getItem(position).name)) {
                paymentType = 1;
            } else if ("余额".equals(paymentTypeAdapter.getItem(position).name)) {
                paymentType = 2;
            }
        });
    }

    /**
     * Both location rows open the same province and city picker. Each picker opens only once its
     * data has arrived, and an empty list shows a "no data" toast.
     */
    private void initClick() {
        dataBinding.clCardApplyProvince.setOnClickListener(v -> {
            if (provinceItems.size() > 0) {
                if (pcPickerView != null) {
                    pcPickerView.show();
                }
            } else {
                ToastUtils.showShort("暂无数据");
            }
        });
        dataBinding.clCardApplyQcellcore.setOnClickListener(v -> {
            if (provinceItems.size() > 0) {
                if (pcPickerView != null) {
                    pcPickerView.show();
                }
            } else {
                ToastUtils.showShort("暂无数据");
            }
        });
        dataBinding.clCardApplyPca.setOnClickListener(v -> {
            if (provinceAddressItems.size() > 0) {
                if (pcaPickerView != null) {
                    pcaPickerView.show();
                }
            } else {
                ToastUtils.showShort("暂无数据");
            }
        });
        // Shows the fee breakdown with type "2" and the current calculateBean, which is still null
        // before the first fee reply.
        dataBinding.llCardApplyDetail.setOnClickListener(v -> PaymentDetailDialog.createLoadingDialog(this, "2", calculateBean, v1 -> {
        }));
        // The checks run in order, and the first one that fails shows its toast and stops the
        // submit. Card location, cost and quantity come before the contact fields and the address.
        dataBinding.tvCardApplyConfirm.setOnClickListener(v -> {
            if (TextUtils.isEmpty(provinceId)) {
                ToastUtils.showShort("请选择省份归属地");
                return;
            }
            if (TextUtils.isEmpty(uuid)) {
                ToastUtils.showShort("请选择预存话费");
                return;
            }
            if (TextUtils.isEmpty(quantity)) {
                ToastUtils.showShort("请选择数量");
                return;
            }
            if (TextUtils.isEmpty(getName())) {
                ToastUtils.showShort("请输入您的姓名");
                return;
            }
            if (TextUtils.isEmpty(getMobileNumber())) {
                ToastUtils.showShort("请输入您的手机号");
                return;
            }
            if (!RegexUtils.isMobileSimple(getMobileNumber())) {
                ToastUtils.showShort("输入的手机号码不规范");
                return;
            }
            // The address texts are checked with "null" removed, so text made by joining null
            // parts does not count as filled in. The placeholder text set in initView is not
            // empty, so the province name is checked as well.
            if (TextUtils.isEmpty(getPcd().replace("null", "")) || TextUtils.isEmpty(provinceAddress)) {
                ToastUtils.showShort("请选择省市区");
                return;
            }
            if (TextUtils.isEmpty(getAddress().replace("null", ""))) {
                ToastUtils.showShort("请输入详细地址");
                return;
            }
            // With no fee yet, the tap only requests the calculation and submits nothing. The user
            // must tap again after the reply.
            if (calculateBean == null) {
                getCalculate();
                return;
            }
            // The balance is checked only for balance payment. Example: balance "50.00" and fee
            // "80" gives 50.0 < 80.0, so "余额不足" is shown and nothing is sent. Both strings go
            // through Double.parseDouble, which throws on text that is not a number.
            if (Double.parseDouble(MMKVDataManager.getInstance().getMerchantInfo().accountBalance) < Double.parseDouble(calculateBean.fee) && paymentType == 2) {
                ToastUtils.showShort("余额不足");
                return;
            }
            // Records the method before the request goes out, so the reply observer can tell how
            // to finish this payment.
            requestPaymentType = paymentType;
            viewModel.cardPayment(MMKVDataManager.getInstance().getUserInfo().userId, uuid, quantity, getName(), getMobileNumber(), provinceAddress, cityAddress, areaAddress, pcaAddressCode, getAddress(), paymentType, calculateBean.fee);
        });
    }

    /**
     * Called from the pca observer once the lists are filled. A choice whose city list or area
     * list is empty is rejected before any get(options2) or get(options3) lookup. Otherwise the
     * names and the code string are read from the nested province beans and stored in the address
     * fields.
     */
    private void initPCAPickerView() {
        pcaPickerView = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            if (cityAddressItems.get(options1).isEmpty()
                    || areaAddressItems.get(options1).get(options2).isEmpty()) {
                ToastUtils.showShort("请选择省市区");
                return;
            }
            dataBinding.tvCardApplyPca.setText(provinceAddressItems.get(options1).province + provinceAddressItems.get(options1).cities.get(options2).city + provinceAddressItems.get(options1).cities.get(options2).areas.get(options3).areaName);
            provinceAddress = provinceAddressItems.get(options1).province;
            cityAddress = provinceAddressItems.get(options1).cities.get(options2).city;
            areaAddress = provinceAddressItems.get(options1).cities.get(options2).areas.get(options3).areaName;
            pcaAddressCode = provinceAddressItems.get(options1).pid + "," + provinceAddressItems.get(options1).cities.get(options2).cid + "," + provinceAddressItems.get(options1).cities.get(options2).areas.get(options3).areaCode;
        }).setCancelText("取消")
                .setSubmitText("完成")
                .setTitleText("请选择")
                .setTitleSize(16)
                .setSubCalSize(14)
                .setTitleColor(0xFF333333)
                .setSubmitColor(0xFF6B94F0)
                .setCancelColor(0xFF999999)
                .setTitleBgColor(0xFFFFFFFF)
                .setBgColor(0XFFFFFFFF)
                .setContentTextSize(17)
                .setOutSideCancelable(false)
                .build();
        pcaPickerView.setPicker(provinceAddressItems, cityAddressItems, areaAddressItems);
    }

    /**
     * Called from the cardData observer. Confirming a choice shows the province and city names,
     * stores their ids and requests segments for that location.
     */
    private void initPCPickerView() {
        pcPickerView = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            dataBinding.tvCardApplyProvince.setText(provinceItems.get(options1).province);
            dataBinding.tvCardApplyQcellcore.setText(cityItems.get(options1).get(options2).city);
            provinceId = provinceItems.get(options1).pid;
            cityId = cityItems.get(options1).get(options2).cid;
            getSegment();
        }).setCancelText("取消")
                .setSubmitText("完成")
                .setTitleText("请选择")
                .setTitleSize(16)
                .setSubCalSize(14)
                .setTitleColor(0xFF333333)
                .setSubmitColor(0xFF6B94F0)
                .setCancelColor(0xFF999999)
                .setTitleBgColor(0xFFFFFFFF)
                .setBgColor(0XFFFFFFFF)
                .setContentTextSize(17)
                .setOutSideCancelable(false)
                .build();
        pcPickerView.setPicker(provinceItems, cityItems);
    }

    /**
     * Each of these wrappers sends the product's operator, brand and mainId, plus the choices made
     * so far, to the view model.
     */
    private void getSegment() {
        viewModel.cardSegment(cardProductBean.operator, cardProductBean.brand, cardProductBean.mainId, provinceId, cityId);
    }

    private void getCost() {
        viewModel.cardCost(cardProductBean.operator, cardProductBean.brand, cardProductBean.mainId, provinceId, cityId, segment);
    }

    /**
     * Skips the request until a cost option is chosen. quantity can still be null if the card data
     * had no counts.
     */
    private void getCalculate() {
        if (!TextUtils.isEmpty(uuid)) {
            viewModel.paymentCalculate("1", uuid, quantity);
        }
    }

    /**
     * These read the current field text with surrounding whitespace removed, and the confirm
     * checks use them.
     */
    private String getName() {
        return dataBinding.etCardApplyName.getText().toString().trim();
    }

    private String getMobileNumber() {
        return dataBinding.etCardApplyMobileNumber.getText().toString().trim();
    }

    private String getPcd() {
        return dataBinding.tvCardApplyPca.getText().toString().trim();
    }

    private String getAddress() {
        return dataBinding.etCardApplyAddress.getText().toString().trim();
    }

    /**
     * A "PAY_SUCCESS" event on the bus ends the screen the same way a successful Alipay or balance
     * payment does.
     */
    private void initRxBus() {
        mRxManager.on("PAY_SUCCESS", o -> paySuccess());
    }

    private void addObserver() {
        // Flattens the pca reply into the parallel city and area lists the three-column picker
        // needs. A null cities or areas list adds an empty entry, which keeps the indexes lined
        // up.
        viewModel.mPCALiveData.observe(this, listBaseBean -> {
            if (listBaseBean.data != null) {
                provinceAddressItems = listBaseBean.data;
                for (int i = 0; i < provinceAddressItems.size(); i++) {
                    ArrayList<CityBean> options2Items_temp = new ArrayList<>();
                    ArrayList<ArrayList<AreaBean>> options3Items_temp = new ArrayList<>();
                    for (int j = 0; provinceAddressItems.get(i).cities != null && j < provinceAddressItems.get(i).cities.size(); j++) {
                        options2Items_temp.add(provinceAddressItems.get(i).cities.get(j));
                        ArrayList<AreaBean> options3Items_options3_temp = new ArrayList<>();
                        for (int z = 0; provinceAddressItems.get(i).cities.get(j).areas != null && z < provinceAddressItems.get(i).cities.get(j).areas.size(); z++) {
                            options3Items_options3_temp.add(provinceAddressItems.get(i).cities.get(j).areas.get(z));
                        }
                        options3Items_temp.add(options3Items_options3_temp);
                    }
                    areaAddressItems.add(options3Items_temp);
                    cityAddressItems.add(options2Items_temp);
                }
                initPCAPickerView();
            }
        });
        viewModel.mCardDataLiveData.observe(this, beanBaseBean -> {
            if (beanBaseBean.data != null) {
                // The product description is HTML. URLImageParser loads its images into this same
                // TextView.
                dataBinding.tvCardApplyProductDetail.setText(Html.fromHtml(beanBaseBean.data.mainDesc, new URLImageParser(this, dataBinding.tvCardApplyProductDetail), null));
                quantityAdapter.setNewData(beanBaseBean.data.counts);
                // The first quantity is selected by default, so the fee can be computed without a
                // tap.
                if (beanBaseBean.data.counts.size() > 0) {
                    quantity = beanBaseBean.data.counts.get(0);
                }
                // Builds cityItems in the same order as provinceItems, for the two-column location
                // picker.
                provinceItems = beanBaseBean.data.provinces;
                for (int i = 0; i < provinceItems.size(); i++) {
                    ArrayList<CityBean> options2Items_temp = new ArrayList<>();
                    for (int j = 0; provinceItems.get(i).cities != null && j < provinceItems.get(i).cities.size(); j++) {
                        options2Items_temp.add(provinceItems.get(i).cities.get(j));
                    }
                    cityItems.add(options2Items_temp);
                }
                initPCPickerView();
                // Choosing the first province and city right away starts the segment, cost and fee
                // chain without any user input.
                if (provinceItems != null && provinceItems.size() > 0 && provinceItems.get(0).cities != null && provinceItems.get(0).cities.size() > 0) {
                    provinceId = provinceItems.get(0).pid;//默认选择第一个
                    // The first province is picked only when it has at least one city.
                    cityId = provinceItems.get(0).cities.get(0).cid;//默认选择第一个
                    dataBinding.tvCardApplyProvince.setText(provinceItems.get(0).province);
                    dataBinding.tvCardApplyQcellcore.setText(provinceItems.get(0).cities.get(0).city);
                    getSegment();
                }
            }
        });
        // Each new segment list resets the highlight to item 0 and re-requests costs for the first
        // segment. An empty list clears the chosen cost and the cost list.
        viewModel.mCardSegmentLiveData.observe(this, segmentBaseBean -> {
            if (segmentBaseBean.data != null) {
                segmentAdapter.setSelPositionWithoutRefresh(0);
                segmentAdapter.setNewData(segmentBaseBean.data);
                if (segmentBaseBean.data.size() > 0) {
                    segment = segmentBaseBean.data.get(0);
                    getCost();
                } else {
                    uuid = null;
                    costAdapter.setNewData(null);
                }
            }
        });
        viewModel.mCardCostLiveData.observe(this, segmentCostBean -> {
            if (segmentCostBean.data != null) {
                // The highlight resets to the first cost, and its uuid starts a new fee request.
                // An empty list leaves the previous uuid in place.
                costAdapter.setSelPositionWithoutRefresh(0);
                costAdapter.setNewData(segmentCostBean.data);
                if (segmentCostBean.data.size() > 0) {
                    uuid = segmentCostBean.data.get(0).uuid;
                    getCalculate();
                }
            }
        });
        // Replaces the stored fee and shows it with a "¥" prefix. The confirm button reads this
        // stored value.
        viewModel.mPaymentCalculateLiveData.observe(this, calculateBean -> {
            this.calculateBean = calculateBean.data;
            dataBinding.tvCardApplyAmount.setText("¥" + calculateBean.data.fee);
        });
        // Reply to the payment request. The flow follows the payment type the request was sent
        // with, not a choice changed while the request runs.
        viewModel.mCardPaymentLiveData.observe(this, cardApplyBeanBaseBean -> {
            // Stored for paySuccess, which passes it to the success screen whatever the payment
            // path.
            cardApplyBean = cardApplyBeanBaseBean.data;
            if (requestPaymentType == 0) {
                // Stops with a toast when the WeChat app is not installed. The order has already
                // been created at this point.
                if (!isWeixinAvilible(this)) {
                    ToastUtils.showShort("请安装微信客户端");
                    return;
                }
                // Registers the appId from the reply, copies each server-signed field into a
                // PayReq, and hands it to the WeChat app. The result does not come back through
                // this observer.
                IWXAPI api = WXAPIFactory.createWXAPI(this, null);
                api.registerApp(cardApplyBeanBaseBean.data.wxPayRequest.appId);
                PayReq req = new PayReq();
                req.appId = cardApplyBeanBaseBean.data.wxPayRequest.appId;
                req.partnerId = cardApplyBeanBaseBean.data.wxPayRequest.partnerId;
                req.prepayId = cardApplyBeanBaseBean.data.wxPayRequest.prepayId;
                req.packageValue = cardApplyBeanBaseBean.data.wxPayRequest.packageValue;
                req.nonceStr = cardApplyBeanBaseBean.data.wxPayRequest.nonceStr;
                req.timeStamp = cardApplyBeanBaseBean.data.wxPayRequest.timeStamp;
                req.sign = cardApplyBeanBaseBean.data.wxPayRequest.sign;
                api.sendReq(req);
            } else if (requestPaymentType == 1) {
                // payV2 blocks while Alipay runs, so it is called on a new thread. Its result map
                // goes to mHandler to return to the main thread.
                final String orderInfo = cardApplyBeanBaseBean.data.aliPayRequest;
                Runnable payRunnable = () -> {
                    PayTask alipay = new PayTask(this);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else if (requestPaymentType == 2) {
                // Balance payment needs no outside app, so it goes straight to the success screen.
                paySuccess();
            }
        });
    }

    /**
     * The Handler is created during activity construction, so it is tied to the main thread's
     * looper, and the toast and screen change in handleMessage run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // getResult is called, but its return value is not used. Only the status
                    // string decides the outcome.
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only status "9000" counts as success. Any other status, cancel included,
                    // shows the failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paySuccess();
                    } else {
                        ToastUtils.showShort("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Opens the success screen with type "4" and the order data, then closes this screen.
     */
    private void paySuccess() {
        PaymentSuccessUI.start(this, "4", cardApplyBean);
        finish();
    }

    /**
     * Scans every installed package for the WeChat package name "com.tencent.mm". It returns false
     * when the list is null or has no match.
     */
    public boolean isWeixinAvilible(Context context) {
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

}
