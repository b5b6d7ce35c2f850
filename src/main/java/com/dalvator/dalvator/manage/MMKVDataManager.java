package com.dalvator.dalvator.manage;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalvator.dalvator.bean.MerchantInfoBean;
import com.dalvator.dalvator.bean.NumberBean;
import com.dalvator.dalvator.bean.OrderBean;
import com.dalvator.dalvator.bean.UserInfoBean;
import com.dalvator.dalvator.utils.SharedPreferencesUtil;

/**
 * Every persisted value goes through SharedPreferencesUtil under a fixed "-key..." name; renaming
 * a key orphans whatever was stored under the old one.
 */
public class MMKVDataManager {

    /**
     * Lazily created once under the class lock, so concurrent first calls still share one
     * instance.
     */
    private static MMKVDataManager mSharedPreferencesUtils;
    private Context mContent;

    private MMKVDataManager() {
    }

    /**
     * Must be called before any save/get/remove, since each accessor builds a
     * SharedPreferencesUtil from this context.
     */
    public void init(Context content) {
        mContent = content;
    }

    /**
     * The lock is taken on every call, not just the first.
     */
    public static MMKVDataManager getInstance() {
        synchronized (MMKVDataManager.class) {
            if (mSharedPreferencesUtils == null) {
                mSharedPreferencesUtils = new MMKVDataManager();
            }
        }
        return mSharedPreferencesUtils;
    }

    private String keyUserInfo() {
        return "-keyUserInfo";
    }

    /**
     * Stored as a fastjson string; getUserInfo parses it back with the same library, so both sides
     * must stay on one serializer.
     */
    public void saveUserInfo(UserInfoBean loginBean) {
        new SharedPreferencesUtil(mContent).put(keyUserInfo(), JSON.toJSONString(loginBean));
    }

    /**
     * Never returns null for a missing or empty entry: callers get a fresh UserInfoBean instead.
     */
    public UserInfoBean getUserInfo() {
        String userInfo = (String) new SharedPreferencesUtil(mContent).getSharedPreference(keyUserInfo(), "");
        if (TextUtils.isEmpty(userInfo)) {
            return new UserInfoBean();
        }
        // A stored string that fastjson cannot map to UserInfoBean throws here rather than falling
        // back.
        return JSON.parseObject(userInfo, UserInfoBean.class);
    }

    public void removeUserInfo() {
        new SharedPreferencesUtil(mContent).remove(keyUserInfo());
    }

    private String keyIsOpen() {
        return "-keyIsOpen";
    }

    public void saveIsOpen(boolean isOpen) {
        new SharedPreferencesUtil(mContent).put(keyIsOpen(), isOpen);
    }

    /**
     * Defaults to true when nothing was saved, so a fresh install reads as open.
     */
    public boolean getIsOpen() {
        Object isFirstOpen = new SharedPreferencesUtil(mContent).getSharedPreference(keyIsOpen(), true);
        // The cast assumes the key only ever held a boolean; a value of another type stored under
        // it fails with ClassCastException.
        return (boolean) isFirstOpen;
    }

    public void removeIsOpen() {
        new SharedPreferencesUtil(mContent).remove(keyIsOpen());
    }


    private String keyIsPermission() {
        return "-keyIsPermission";
    }

    public void saveIsPermission(boolean isOpen) {
        new SharedPreferencesUtil(mContent).put(keyIsPermission(), isOpen);
    }

    /**
     * Also defaults to true when unset.
     */
    public boolean getIsPermission() {
        Object isFirstOpen = new SharedPreferencesUtil(mContent).getSharedPreference(keyIsPermission(), true);
        return (boolean) isFirstOpen;
    }

    public void removeIsPermission() {
        new SharedPreferencesUtil(mContent).remove(keyIsPermission());
    }

    private String keyIsFirst() {
        return "-keyIsFirst";
    }

    public void saveIsFirst(int isOpen) {
        new SharedPreferencesUtil(mContent).put(keyIsFirst(), isOpen);
    }

    /**
     * Unset reads as 0, so any marker value saved here must differ from 0 to be distinguishable.
     */
    public int getIsFirst() {
        Object isFirstOpen = new SharedPreferencesUtil(mContent).getSharedPreference(keyIsFirst(), 0);
        return (int) isFirstOpen;
    }

    public void removeIsFirst() {
        new SharedPreferencesUtil(mContent).remove(keyIsFirst());
    }


    private String keyMerchantInfo() {
        return "-keyMerchantInfo";
    }

    public void saveMerchantInfo(MerchantInfoBean merchantInfoBean) {
        new SharedPreferencesUtil(mContent).put(keyMerchantInfo(), JSON.toJSONString(merchantInfoBean));
    }

    /**
     * An empty or missing entry yields a new MerchantInfoBean, not null.
     */
    public MerchantInfoBean getMerchantInfo() {
        String merchantInfo = (String) new SharedPreferencesUtil(mContent).getSharedPreference(keyMerchantInfo(), "");
        if (TextUtils.isEmpty(merchantInfo)) {
            return new MerchantInfoBean();
        }
        return JSON.parseObject(merchantInfo, MerchantInfoBean.class);
    }

    public void removeMerchantInfo() {
        new SharedPreferencesUtil(mContent).remove(keyMerchantInfo());
    }


    private String keyShareInfo() {
        return "-keyShareInfo";
    }

    public void saveShareInfo(String shareInfo) {
        new SharedPreferencesUtil(mContent).put(keyShareInfo(), shareInfo);
    }

    /**
     * Returns "" when unset, so callers test for emptiness rather than null.
     */
    public String getShareInfo() {
        String shareInfo = (String) new SharedPreferencesUtil(mContent).getSharedPreference(keyShareInfo(), "");

        return shareInfo;
    }

    public void removeShareInfo() {
        new SharedPreferencesUtil(mContent).remove(keyShareInfo());
    }

    private String keySelectNumber() {
        return "-keySelectNumber";
    }

    public void saveSelectNumber(NumberBean numberBean) {
        new SharedPreferencesUtil(mContent).put(keySelectNumber(), JSON.toJSONString(numberBean));
    }

    /**
     * An empty or missing entry yields a new NumberBean.
     */
    public NumberBean getSelectNumber() {
        String selectNumber = (String) new SharedPreferencesUtil(mContent).getSharedPreference(keySelectNumber(), "");
        if (TextUtils.isEmpty(selectNumber)) {
            return new NumberBean();
        }
        return JSON.parseObject(selectNumber, NumberBean.class);
    }

    public void removeSelectNumber() {
        new SharedPreferencesUtil(mContent).remove(keySelectNumber());
    }


    private String keyProduct() {
        return "-keyProduct";
    }

    public void saveProduct(OrderBean numberBean) {
        new SharedPreferencesUtil(mContent).put(keyProduct(), JSON.toJSONString(numberBean));
    }

    /**
     * Stored and parsed as OrderBean despite the key name.
     */
    public OrderBean getProduct() {
        String product = (String) new SharedPreferencesUtil(mContent).getSharedPreference(keyProduct(), "");
        if (TextUtils.isEmpty(product)) {
            return new OrderBean();
        }
        return JSON.parseObject(product, OrderBean.class);
    }

    public void removeProduct() {
        new SharedPreferencesUtil(mContent).remove(keyProduct());
    }

    private String keyIdcardNo() {
        return "-keyIdcardNo";
    }

    public void saveIdcardNo(String idcardNo) {
        new SharedPreferencesUtil(mContent).put(keyIdcardNo(), idcardNo);
    }

    public String getIdcardNo() {
        String idcardNo = (String) new SharedPreferencesUtil(mContent).getSharedPreference(keyIdcardNo(), "");
        return idcardNo;
    }

    public void removeIdcardNo() {
        new SharedPreferencesUtil(mContent).remove(keyIdcardNo());
    }


    private String keyIdcardName() {
        return "-keyIdcardName";
    }

    public void saveIdcardName(String idcardName) {
        new SharedPreferencesUtil(mContent).put(keyIdcardName(), idcardName);
    }

    public String getIdcardName() {
        String idcardName = (String) new SharedPreferencesUtil(mContent).getSharedPreference(keyIdcardName(), "");
        return idcardName;
    }

    public void removeIdcardName() {
        new SharedPreferencesUtil(mContent).remove(keyIdcardName());
    }

    private String keyIdcardAddress() {
        return "-keyIdcardAddress";
    }

    public void saveIdcardAddress(String idcardAddress) {
        new SharedPreferencesUtil(mContent).put(keyIdcardAddress(), idcardAddress);
    }

    public String getIdcardAddress() {
        String idcardAddress = (String) new SharedPreferencesUtil(mContent).getSharedPreference(keyIdcardAddress(), "");
        return idcardAddress;
    }

    public void removeIdcardAddress() {
        new SharedPreferencesUtil(mContent).remove(keyIdcardAddress());
    }

    private String keyBIZNO() {
        return "-keyBIZNO";
    }

    public void saveBIZNO(String bizno) {
        new SharedPreferencesUtil(mContent).put(keyBIZNO(), bizno);
    }

    public String getBIZNO() {
        String bizno = (String) new SharedPreferencesUtil(mContent).getSharedPreference(keyBIZNO(), "");
        return bizno;
    }

    public void removeBIZNO() {
        new SharedPreferencesUtil(mContent).remove(keyBIZNO());
    }


    private String keyOperateType() {
        return "-keyOperateType";
    }

    public void saveOperateType(String operateType) {
        new SharedPreferencesUtil(mContent).put(keyOperateType(), operateType);
    }

    /**
     * Returns "" when no operate type was saved.
     */
    public String getOperateType() {
        String bizno = (String) new SharedPreferencesUtil(mContent).getSharedPreference(keyOperateType(), "");
        return bizno;
    }

    public void removeOperateType() {
        new SharedPreferencesUtil(mContent).remove(keyOperateType());
    }


    private String keyCardActivateId() {
        return "-keyCardActivateId";
    }

    public void saveCardActivateId(String cardActivateId) {
        new SharedPreferencesUtil(mContent).put(keyCardActivateId(), cardActivateId);
    }

    public String getCardActivateId() {
        String id = (String) new SharedPreferencesUtil(mContent).getSharedPreference(keyCardActivateId(), "");
        return id;
    }

    public void removeCardActivateId() {
        new SharedPreferencesUtil(mContent).remove(keyCardActivateId());
    }

    /**
     * Unlike the other keys this one has no "key" prefix in the stored name; keep it as is to read
     * existing data.
     */
    private String keyIsPrivate() {
        return "-isPrivate";
    }

    /**
     * A boxed Boolean is passed through; a null argument goes to SharedPreferencesUtil.put
     * unchanged.
     */
    public void saveIsPrivate(Boolean isPrivate) {
        new SharedPreferencesUtil(mContent).put(keyIsPrivate(), isPrivate);
    }

    /**
     * Defaults to false when unset; the cast fails if a non-Boolean was stored under this key.
     */
    public Boolean getIsPrivate() {
        Boolean isPrivate = (Boolean) new SharedPreferencesUtil(mContent).getSharedPreference(keyIsPrivate(), false);
        return isPrivate;
    }
}
