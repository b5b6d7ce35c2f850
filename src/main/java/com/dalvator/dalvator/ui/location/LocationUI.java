/*
 * Screen that either lists opened cities to switch to or lists nearby stores, chosen by the
 * "opereteType" extra passed through start. initView reads that extra, sets the titles and fires
 * the matching view-model request. It then asks for fine-location permission, builds the one
 * adapter the mode needs and registers LiveData observers that fill it. A granted permission
 * creates the location client, whose listener stores the city and coordinates in the LocationBean
 * singleton and shows the city. Picking a city posts it on RxBus and closes the screen; tapping a
 * store opens it in the map app if that app is installed.
 */
package com.dalvator.dalvator.ui.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvator.dalvator.R;
import com.dalvator.dalvator.adapter.NearbyMerchantAdapter;
import com.dalvator.dalvator.adapter.TagLocationAdapter;
import com.dalvator.dalvator.bean.LocationBean;
import com.dalvator.dalvator.databinding.ActivityLocationBinding;
import com.zensavo.framework.base.BaseUI;
import com.zensavo.framework.rxbus.RxBus;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class LocationUI extends BaseUI<LocationViewModel, ActivityLocationBinding> {
    // 声明mlocationClient对象
    public AMapLocationClient mLocationClient = null;

    private TagLocationAdapter tagLocationAdapter;
    private NearbyMerchantAdapter nearbyMerchantAdapter;


    /**
     * Starts the screen with the mode under the "opereteType" key: "0" lists opened cities, "1"
     * lists nearby stores, and any other value sets up neither list. Passing anim_no for both
     * enter and exit replaces the default transition when the context is an Activity.
     */
    public static void start(Context context, String operateType) {
        context.startActivity(new Intent(context, LocationUI.class).putExtra("opereteType", operateType));
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
        }
    }

    @Override
    protected LocationViewModel initViewModel() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(LocationViewModel.class);
    }

    @Override
    protected void showError(Object errorMsg) {
        // The view-model posts either an exception message or the server's msg field, both
        // strings, so the cast holds for those sources.
        ToastUtils.showShort((String) errorMsg);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int onCreate() {
        return R.layout.activity_location;
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    private String operateType;

    @Override
    protected void initView() {
        initToolBar(dataBinding.toolbar, true, "");
        Intent intent = getIntent();
        if (intent != null) {
            // Must be read before the requests, adapter and click setup below, because each of
            // them branches on this value.
            operateType = intent.getStringExtra("opereteType");
        }
        if ("0".equals(operateType)) {
            dataBinding.title.setText("切换城市");
            dataBinding.tvLocationDes.setText("已开通城市");
            dataBinding.vLine.setVisibility(View.GONE);
            //已开通城市
            viewModel.cityOpened();
        } else if ("1".equals(operateType)) {
            dataBinding.title.setText("附近门店");
            dataBinding.tvLocationDes.setText("附近门店");
            dataBinding.vLine.setVisibility(View.VISIBLE);
            // Uses the coordinates stored by an earlier location fix; the fix this screen starts
            // later in initPermission does not resend this request.
            viewModel.nearbyMerchant(LocationBean.getInstance().getLng(), LocationBean.getInstance().getLat());
        }

        // Order matters: initAdapter must run before addObserver so the observer for this mode
        // finds its adapter. Observers added after the request still get the result, because
        // LiveData delivers the latest posted value on observe.
        initPermission();
        initAdapter();
        initClick();
        addObserver();
    }

    private void initPermission() {
        //高德定位隐私合规接口
        AMapLocationClient.updatePrivacyShow(getActivity(), true, true);
        // The privacy consent flags are set before the location client is constructed, which
        // happens only in the granted callback below.
        AMapLocationClient.updatePrivacyAgree(getActivity(), true);

        //检查定位服务是否开启
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // Only the GPS provider is checked; when it is off, no permission is requested and the
        // client is never created.
        if (gps) {
            AndPermission.with(this).runtime().permission(Manifest.permission.ACCESS_FINE_LOCATION)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            try {
                                mLocationClient = new AMapLocationClient(getApplicationContext());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //设置定位回调监听
                            mLocationClient.setLocationListener(mLocationListener);
                            // The listener is attached before initLocation starts locating, so the
                            // first result is not missed.
                            initLocation();
                        }
                    }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    ToastUtils.showShort("获取权限失败");
                }
            }).start();
        } else {
            ToastUtils.showShort("定位服务没有开启，请在设置中打开定位服务开关");
        }
    }

    //声明定位回调监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Success (error code 0) updates the shared LocationBean fields that nearbyMerchant
            // reads and then stops the client, since one fix is enough. On failure the client
            // keeps running and the label shows the failure text.
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    LocationBean.getInstance().city = aMapLocation.getCity();
                    LocationBean.getInstance().lat = aMapLocation.getLatitude();
                    LocationBean.getInstance().lng = aMapLocation.getLongitude();
                    dataBinding.tvLocationLocation.setText(aMapLocation.getCity());
                    mLocationClient.stopLocation();
                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                    dataBinding.tvLocationLocation.setText("定位失败");
                }
            }
        }
    };

    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;

    //初始化定位
    private void initLocation() {
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        // Asks for a single fix using the latest available position; the refresh button reuses
        // this same option object.
        mLocationOption.setOnceLocationLatest(true);
        if (mLocationClient != null) {
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mLocationClient != null) {
            // Halts locating while the screen is hidden; a new fix starts again only from the
            // refresh button.
            mLocationClient.stopLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            // Releases the client's resources; the client is not used after this.
            mLocationClient.onDestroy();
        }
    }

    private void initAdapter() {
        if ("0".equals(operateType)) {
            // Three-column grid of city tags; the adapter starts with null data and is filled by
            // the city observer.
            dataBinding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            tagLocationAdapter = new TagLocationAdapter(null);
            dataBinding.recyclerView.setAdapter(tagLocationAdapter);
            tagLocationAdapter.setOnItemClickListener((adapter, view, position) -> {
                tagLocationAdapter.setSelPosition(position);
                // The selected city is sent on RxBus under the "CITYBEAN" tag to any subscriber,
                // and the screen closes right away.
                RxBus.getInstance().post("CITYBEAN", tagLocationAdapter.getItem(position));
                finish();
            });
        } else if ("1".equals(operateType)) {
            dataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
            nearbyMerchantAdapter = new NearbyMerchantAdapter(null);
            dataBinding.recyclerView.setAdapter(nearbyMerchantAdapter);
            // The adapter receives "0" here, independent of this screen's own operateType, which
            // is "1" in this branch.
            nearbyMerchantAdapter.setOperateType("0");
            nearbyMerchantAdapter.setOnItemClickListener((adapter, view, position) -> {
                //高德地图
                Uri uri = Uri.parse("androidamap://poi?sourceApplication=softname&keywords=" + nearbyMerchantAdapter.getItem(position).addressStore + "&dev=0");
                // The install check runs on every tap and scans all installed packages.
                if (!isGaodeAvilible(LocationUI.this)) {
                    ToastUtils.showShort("请安装高德地图客户端");
                    return;
                }
                startActivity(new Intent("android.intent.action.VIEW", uri));
            });
        }

    }

    /**
     * 判断高德是否安装
     */
    public boolean isGaodeAvilible(Context context) {

        // Returns true as soon as one installed package name matches exactly; an empty or null
        // package list gives false.
        PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals("com.autonavi.minimap"))
                    return true;
            }
        }
        return false;
    }

    private void initClick() {
        // Refresh restarts locating with the existing option. In store mode it also re-requests
        // stores at once, using the coordinates LocationBean holds now, before the new fix
        // arrives.
        dataBinding.llLocationRefresh.setOnClickListener(view -> {
            if (mLocationClient != null) {
                mLocationClient.setLocationOption(mLocationOption);
                mLocationClient.startLocation();
            }
            if ("1".equals(operateType)) {
                viewModel.nearbyMerchant(LocationBean.getInstance().getLng(), LocationBean.getInstance().getLat());
            }
        });
    }

    private void addObserver() {
        // Each LiveData is posted only by the request issued in its own mode, so the adapter used
        // here is the one initAdapter created. A response with null data leaves the list as it is.
        viewModel.mCityOpenedTypeLiveData.observe(this, listBaseBean -> {
            if (listBaseBean.data != null) {
                tagLocationAdapter.setNewData(listBaseBean.data);
            }
        });
        viewModel.mNearbyMerchantLiveData.observe(this, listBaseBean -> {
            if (listBaseBean.data != null) {
                nearbyMerchantAdapter.setNewData(listBaseBean.data);
            }
        });
    }
}
