/*
 * Lets a merchant order white cards by choosing a brand, segment and quantity, entering contact
 * and delivery details, and paying by WeChat, Alipay or account balance. Requests go through
 * CardViewModel and results come back through LiveData observers that form a chain. The card data
 * response picks a default brand and quantity, the brand triggers a segment fetch, and the first
 * segment triggers a fee calculation whose result must exist before confirm submits. Region data
 * is split into three index-aligned nested lists for a linked picker. Every success path, whether
 * the RxBus event, Alipay status "9000" or a balance payment, ends in paySuccess.
 */
package com.dalvator.dalvator.ui.merchant_b.card;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.dalvator.dalvator.bean.CardDataBean;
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
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zensavo.framework.base.BaseUI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WhiteCardApplyUI extends BaseUI<CardViewModel,ActivityMerchantCardApplyBinding> {

    private TagAdapter brandAdapter;
    private TagCardAdapter segmentAdapter;
    private TagAdapter quantityAdapter;
    private PaymentTypeAdapter paymentTypeAdapter;
    private OptionsPickerView pcaPickerView;
    /**
     * Replaced wholesale when region data arrives; its index i lines up with index i of
     * cityAddressItems and areaAddressItems.
     */
    private List<ProvinceBean> provinceAddressItems = new ArrayList<>();
    /**
     * Entry i holds the cities of province i, in the same order as that province's cities list.
     */
    private ArrayList<ArrayList<CityBean>> cityAddressItems = new ArrayList<>();
    /**
     * Entry [i][c] holds the areas of city c in province i, so picker indices (options1, options2,
     * options3) address all three lists directly.
     */
    private ArrayList<ArrayList<ArrayList<AreaBean>>> areaAddressItems = new ArrayList<>();
    private List<ItemBean> paymentTypeList = new ArrayList<>();
    /**
     * Stays null until the first fee response; the confirm handler uses null as the signal to
     * request a fee instead of submitting.
     */
    private CalculateBean calculateBean; //计算费用
    private String brand; //选中的品牌
    private String quantity; //选中的数量
    /**
     * getCalculate does nothing while this is empty, so no fee is requested before a segment is
     * known.
     */
    private String uuid; //选中的分段
    private String provinceAddress; //省
    private String cityAddress; //市
    private String areaAddress; //区
    /**
     * After a picker selection this has the form "pid,cid,areaCode", for example "1,2,3"; before
     * that it holds the merchant's saved code.
     */
    private String pcaAddressCode; //省市区编码
    private int paymentType = 0; //支付方式：0.微信，1.支付宝，2.余额
    private CardApplyBean cardApplyBean; //申请结果
    /**
     * Message.what tag that marks Alipay results posted from the worker thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1; //支付宝支付

    /**
     * overridePendingTransition exists only on Activity, so the no-animation override is skipped
     * for other contexts.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, WhiteCardApplyUI.class);
        context.startActivity(starter);
        if (context instanceof Activity) { //去除页面右侧滑进入的动态切换
            ((Activity) context).overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
        }
    }

    @Override
    protected CardViewModel initViewModel() {
        // Calling create on the factory builds a new CardViewModel each time rather than fetching
        // one held in this activity's ViewModelStore.
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(CardViewModel.class);
    }

    @Override
    protected void showError(Object errorMsg) {
        // The cast assumes error payloads are Strings; any other type throws ClassCastException
        // here.
        ToastUtils.showShort(((String) errorMsg));
    }

    @Override
    protected int onCreate() {
        return R.layout.activity_merchant_card_apply;
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    @Override
    protected void initView() {
        initToolBar(dataBinding.toolbar, true, "申请白卡");
        // The segment row starts hidden; a segment is still chosen automatically by the segment
        // observer, so fees can be calculated without it.
        dataBinding.llCardApplySegment.setVisibility(View.GONE);
        // Adapters must exist before addObserver and before setBalance below, since both use them.
        initAdapter();
        initClick();
        initRxBus();
        addObserver();
        //填入默认数据（商户信息）
        MerchantInfoBean info = MMKVDataManager.getInstance().getMerchantInfo();
        // The merchant info is assumed non-null, and its fields prefill the form.
        dataBinding.etCardApplyName.setText(info.name);
        dataBinding.etCardApplyMobileNumber.setText(info.phone);
        dataBinding.tvCardApplyPca.setText("请选择收货地址");
        // The region fields are prefilled from the merchant record while the label shows a prompt,
        // so validation passes even if the picker is never opened.
        provinceAddress = info.addressProvince;
        cityAddress = info.addressCity;
        areaAddress = info.addressArea;
        pcaAddressCode = info.addressCode;
        dataBinding.etCardApplyAddress.setText(info.address);
        paymentTypeAdapter.setBalance(info.accountBalance);
    }

    @Override
    protected void initData() {
        // The region result builds the picker, and the card data result starts the brand, segment
        // and fee chain.
        viewModel.pca();
        viewModel.whiteCardData();
    }



    private void initAdapter() {
        //品牌
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        dataBinding.rvCardApplyBrand.setLayoutManager(manager);
        brandAdapter = new TagAdapter(null);
        dataBinding.rvCardApplyBrand.setAdapter(brandAdapter);
        // Choosing a brand fetches its segments; the segment observer then resets the segment
        // selection to the first item and recalculates the fee.
        brandAdapter.setOnItemClickListener((adapter, view, position) -> {
            brandAdapter.setSelPosition(position);
            brand = brandAdapter.getItem(position);
            getSegment();
        });
        //分段
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        manager2.setOrientation(RecyclerView.HORIZONTAL);
        dataBinding.rvCardApplySegment.setLayoutManager(manager2);
        segmentAdapter = new TagCardAdapter(null);
        dataBinding.rvCardApplySegment.setAdapter(segmentAdapter);
        segmentAdapter.setOperateType("0");
        segmentAdapter.setOnItemClickListener((adapter, view, position) -> {
            segmentAdapter.setSelPosition(position);
            // The segment's uuid identifies it in both the fee calculation and the final payment
            // request.
            uuid = segmentAdapter.getItem(position).uuid;
            getCalculate();
        });
        //数量
        LinearLayoutManager manager3 = new LinearLayoutManager(this);
        manager3.setOrientation(RecyclerView.HORIZONTAL);
        dataBinding.rvCardApplyQuantity.setLayoutManager(manager3);
        quantityAdapter = new TagAdapter(null);
        dataBinding.rvCardApplyQuantity.setAdapter(quantityAdapter);
        // Quantity changes recalculate with the current uuid, so the shown fee follows both
        // selections.
        quantityAdapter.setOnItemClickListener((adapter, view, position) -> {
            quantityAdapter.setSelPosition(position);
            quantity = quantityAdapter.getItem(position);
            getCalculate();
        });
        //付款方式
        paymentTypeList.add(new ItemBean(R.mipmap.wechat_img,"微信"));
        paymentTypeList.add(new ItemBean(R.mipmap.alipay_img,"支付宝"));
        paymentTypeList.add(new ItemBean(R.mipmap.balance_img,"余额"));
        dataBinding.rvCardApplyPayment.setLayoutManager(new LinearLayoutManager(this));
        paymentTypeAdapter = new PaymentTypeAdapter(paymentTypeList);
        dataBinding.rvCardApplyPayment.setAdapter(paymentTypeAdapter);
        // The payment code is derived from the display name, so these labels must stay identical
        // to the ones added above.
        paymentTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
            paymentTypeAdapter.selPosition(position);
            if ("微信".equals(paymentTypeAdapter.getItem(position).name)){
                paymentType = 0;
            }else if ("支付宝".equals(paymentTypeAdapter.getItem(position).name)){
                paymentType = 1;
            }else if ("余额".equals(paymentTypeAdapter.getItem(position).name)){
                paymentType = 2;
            }
        });

    }

    private void initClick() {
        // The picker is built only after region data arrives, so an empty province list means
        // nothing has loaded yet.
        dataBinding.clCardApplyPca.setOnClickListener(v -> {
            if (provinceAddressItems.size() > 0) {
                if (pcaPickerView != null) {
                    pcaPickerView.show();
                }
            } else {
                ToastUtils.showShort("暂无数据");
            }
        });
        //费用详情
        dataBinding.llCardApplyDetail.setOnClickListener(v ->{
            // Passes the current calculateBean, which is null until the first fee response, and an
            // empty click callback.
            PaymentDetailDialog.createLoadingDialog(this, "2", calculateBean, view -> {

            });
        });

        //确定
        dataBinding.tvCardApplyConfirm.setOnClickListener(v -> {
            if (TextUtils.isEmpty(brand)) {
                ToastUtils.showShort("请选择品牌");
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
            if (!RegexUtils.isMobileSimple(getMobileNumber())){
                ToastUtils.showShort("输入的手机号码不规范");
                return;
            }
            // This reads the stored fields, not the label text. The label starts with a prompt, so
            // it is never empty. Until the picker is used, the province, city and area fields keep
            // the merchant's saved values.
            if (TextUtils.isEmpty(provinceAddress) || TextUtils.isEmpty(cityAddress)
                    || TextUtils.isEmpty(areaAddress)) {
                ToastUtils.showShort("请选择省市区");
                return;
            }
            // Literal "null" text is removed only for this check, so a field holding just "null"
            // counts as empty; the unmodified text is still what gets submitted.
            if (TextUtils.isEmpty(getAddress().replace("null",""))) {
                ToastUtils.showShort("请输入详细地址");
                return;
            }
            // With no fee yet, this requests one and aborts, so the user has to tap confirm again
            // once the fee arrives.
            if (calculateBean == null) {
                getCalculate();
                return;
            }
            // The balance check applies only to balance payment. For example, a balance of "10.00"
            // and a fee of "25.50" gives 10.0 < 25.5, so the order is refused. parseDouble throws
            // if either string is null or not numeric.
            if (Double.parseDouble(MMKVDataManager.getInstance().getMerchantInfo().accountBalance) < Double.parseDouble(calculateBean.fee)
                    && paymentType == 2){
                ToastUtils.showShort("余额不足");
                return;
            }
            // The server response arrives in the mWhiteCardPaymentLiveData observer, which then
            // starts the chosen payment method.
            viewModel.whiteCardPayment(
                    MMKVDataManager.getInstance().getUserInfo().userId,uuid,quantity,getName(),
                    getMobileNumber(),provinceAddress,cityAddress,areaAddress,pcaAddressCode,getAddress(),paymentType,calculateBean.fee);
        });
    }

    //选择省市区
    private void initPCAPickerView() {
        // The guard catches a province with no cities or a city with no areas; because of
        // short-circuiting, the area list is read only when the city list is non-empty.
        pcaPickerView = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            if (cityAddressItems.get(options1).isEmpty()
                    || areaAddressItems.get(options1).get(options2).isEmpty()) {
                ToastUtils.showShort("请选择省市区");
                return;
            }
            // The names are joined with no separator, so province "A", city "B" and area "C"
            // display as "ABC".
            dataBinding.tvCardApplyPca.setText(provinceAddressItems.get(options1).province +
                    cityAddressItems.get(options1).get(options2).city +
                    areaAddressItems.get(options1).get(options2).get(options3).areaName);
            provinceAddress = provinceAddressItems.get(options1).province;
            cityAddress = cityAddressItems.get(options1).get(options2).city;
            areaAddress = areaAddressItems.get(options1).get(options2).get(options3).areaName;
            pcaAddressCode = provinceAddressItems.get(options1).pid + "," +
                    cityAddressItems.get(options1).get(options2).cid + "," +
                    areaAddressItems.get(options1).get(options2).get(options3).areaCode;
        })
                .setCancelText("取消")
                .setSubmitText("完成")
                .setTitleText("请选择")
                .setTitleSize(16)
                .setSubCalSize(14)
                .setTitleColor(0xFF333333)
                .setSubmitColor(0xFF6B94F0)
                .setCancelColor(0xFF999999)
                .setTitleBgColor(0xFFFFFFFF)
                .setBgColor(0xFFFFFFFF)
                .setContentTextSize(17)
                .setOutSideCancelable(false)
                .build();
        // The three nested lists give linked columns: the second and third columns change with the
        // selected province and city.
        pcaPickerView.setPicker(provinceAddressItems, cityAddressItems, areaAddressItems);
    }

    //获取分段
    private void getSegment(){
        viewModel.whiteCardSegment(brand);
    }
    //获得计算费用
    private void getCalculate(){
        if (!TextUtils.isEmpty(uuid)) {
            // The first argument is the literal "0". quantity may still be null if the card data
            // had no counts.
            viewModel.paymentCalculate("0",uuid,quantity);
        }
    }
    //获取姓名
    private String getName(){
        return dataBinding.etCardApplyName.getText().toString().trim();
    }

    //获取手机号
    private String getMobileNumber(){
        return dataBinding.etCardApplyMobileNumber.getText().toString().trim();
    }

    //获取省市区
    private String getPcd(){
        return dataBinding.tvCardApplyPca.getText().toString().trim();
    }

    //获取详细地址
    private String getAddress(){
        return dataBinding.etCardApplyAddress.getText().toString().trim();
    }


    private void initRxBus() {
        // Any "PAY_SUCCESS" event posted on mRxManager finishes the flow the same way balance and
        // Alipay successes do.
        mRxManager.on("PAY_SUCCESS", o -> {
            paySuccess();
        });

    }

    private void addObserver() {
        // The response is flattened into the index-aligned lists the picker needs; the province
        // list itself is used as-is.
        viewModel.mPCALiveData.observe(this, data -> {
            if (data.data != null) {
                provinceAddressItems = data.data;
                for (int i = 0; i < provinceAddressItems.size(); i++) {
                    ArrayList<CityBean> cityList = new ArrayList<>();
                    ArrayList<ArrayList<AreaBean>> provinceList = new ArrayList<>();

                    // A null cities list ends the loop at once, so that province still gets empty
                    // entries in both lists and the indices stay aligned.
                    for (int c = 0; provinceAddressItems.get(i).cities != null && c < provinceAddressItems.get(i).cities.size(); c++) {
                        cityList.add(provinceAddressItems.get(i).cities.get(c));

                        ArrayList<AreaBean> cityAreaList = new ArrayList<>();

                        // A null areas list likewise yields an empty area list for that city
                        // instead of skipping it.
                        for (int d = 0; provinceAddressItems.get(i).cities.get(c).areas != null && d < provinceAddressItems.get(i).cities.get(c).areas.size(); d++) {
                            cityAreaList.add(provinceAddressItems.get(i).cities.get(c).areas.get(d));
                        }

                        provinceList.add(cityAreaList);
                    }
                    // Both lists are appended once per province in the same order, so province i
                    // always matches entry i in each list.
                    areaAddressItems.add(provinceList);
                    cityAddressItems.add(cityList);
                }
                // The picker is built only after all three lists are complete, which is what makes
                // the region click handler show it.
                initPCAPickerView();
            }
        });
        viewModel.mWhiteCardDataLiveData.observe(this,data ->{
            if (data.data != null) {
                // brands and counts are assumed non-null here; the size checks below guard only
                // against empty lists.
                brandAdapter.setNewData(data.data.brands);
                quantityAdapter.setNewData(data.data.counts);
                if (data.data.counts.size() > 0) {
                    quantity = data.data.counts.get(0);
                }
                if (data.data.brands.size() > 0) {
                    brand = data.data.brands.get(0);
                    // Starts the chain: segments for the default brand, then a fee for the first
                    // segment together with the default quantity.
                    getSegment();
                }
            }
        });
        viewModel.mWhiteCardSegmentLiveData.observe(this,data ->{
            if (data.data != null) {
                // The selection is reset before the new list is set, so the first segment appears
                // selected without an extra redraw.
                segmentAdapter.setSelPositionWithoutRefresh(0);
                segmentAdapter.setNewData(data.data);
                if (data.data.size() > 0) {
                    uuid = data.data.get(0).uuid;
                    getCalculate();
                }
            }
        });
        viewModel.mPaymentCalculateLiveData.observe(this,data ->{
            // data.data is assumed non-null; a fee of "12.5" displays as "¥12.5".
            calculateBean = data.data;
            dataBinding.tvCardApplyAmount.setText("¥" + data.data.fee);
        });
        viewModel.mWhiteCardPaymentLiveData.observe(this,data ->{
            // Kept for paySuccess, which passes it to the success screen on every payment path.
            cardApplyBean = data.data;
            if (paymentType == 0) {
                if (!isWeixinAvilible(this)) {
                    ToastUtils.showShort("请安装微信客户端");
                    return;
                }
                // The app ID comes from the server response, and each PayReq field is copied
                // one-to-one from wxPayRequest.
                IWXAPI wxapi = WXAPIFactory.createWXAPI(this, null);
                wxapi.registerApp(data.data.wxPayRequest.appId);
                PayReq req = new PayReq();
                req.appId = data.data.wxPayRequest.appId;
                req.partnerId = data.data.wxPayRequest.partnerId;
                req.prepayId = data.data.wxPayRequest.prepayId;
                req.packageValue = data.data.wxPayRequest.packageValue;
                req.nonceStr = data.data.wxPayRequest.nonceStr;
                req.timeStamp = data.data.wxPayRequest.timeStamp;
                req.sign = data.data.wxPayRequest.sign;
                wxapi.sendReq(req);
            }else if (paymentType == 1) {
                final String payInfo = data.data.aliPayRequest;
                // payV2 blocks until the Alipay flow returns, so it runs on a new thread and the
                // result is handed back through mHandler.
                Runnable payRunnable = () -> {
                    PayTask alipay = new PayTask(this);
                    Map<String, String> result = alipay.payV2(payInfo, true);
                    //将支付的结果交给handler
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }else if (paymentType == 2){
                // Balance payment needs no client-side step after the submit response, so it goes
                // straight to the success screen.
                paySuccess();
            }
        });
    }

    //支付成功跳转
    private void paySuccess(){
        // finish() closes this form so going back does not return to a paid order.
        PaymentSuccessUI.start(this,"3",cardApplyBean);
        finish();
    }

    //获取到支付宝支付结果
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    //获取支付宝返回结果
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    //  支付结果返回
                    String resultInfo = payResult.getResult();
                    //  判断返回码，9000->支付成功
                    String resultStatus = payResult.getResultStatus();
                    // Any status other than "9000", including cancellation, shows the same failure
                    // toast and keeps the form open.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paySuccess();
                    } else {
                        ToastUtils.showShort("支付失败");
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Scans all installed packages for the WeChat package name; on newer Android versions, package
     * visibility rules can hide it from this list.
     */
    public boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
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
