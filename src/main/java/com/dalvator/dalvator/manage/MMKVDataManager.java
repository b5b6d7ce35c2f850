/*
 * Keeps app-wide values in persistent key-value storage through SharedPreferencesUtil, behind one
 * shared instance that is created on first use. Callers get the instance with getInstance, call
 * init once with a Context, and then use the save, get and remove methods, each group tied to one
 * key from a private key method. Bean values (user, merchant, selected number, product) are
 * written as fastjson strings and parsed back on read. Flags, counters and plain strings are
 * stored as they are. Each access builds a new SharedPreferencesUtil from the stored Context, so
 * the object keeps no copies of the values.
 */
package com.dalvator.dalvator.manage;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalvator.dalvator.bean.MerchantInfoBean;
import com.dalvator.dalvator.bean.NumberBean;
import com.dalvator.dalvator.bean.OrderBean;
import com.dalvator.dalvator.bean.UserInfoBean;
import com.dalvator.dalvator.utils.SharedPreferencesUtil;

public class MMKVDataManager {

    /**
     * Created by the first getInstance call and kept for the life of the process; it holds no data
     * except mContext.
     */
    private static MMKVDataManager instance;
    /**
     * Set only by init and passed to a new SharedPreferencesUtil on every read and write, so init
     * must run before any accessor is used.
     */
    private Context mContext;

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private MMKVDataManager() {
    }

    /**
     * Each call replaces the stored Context, so every later read and write uses the most recent
     * one.
     */
    public void init(Context context) {
        mContext = context;
    }

    /**
     * The null check and the creation both run under the class lock, so two threads calling this
     * for the first time at once still get a single instance; the lock is taken on every call, not
     * only the first.
     */
    public static MMKVDataManager getInstance() {
        synchronized (MMKVDataManager.class) {
            if (instance == null) {
                instance = new MMKVDataManager();
            }
        }
        return instance;
    }

    /**
     * Every key name starts with a dash and each key method returns a different name, so stored
     * values never overwrite one another.
     */
    private String keyUserInfo() {
        return "-keyUserInfo";
    }

    /**
     * Serializes the bean to a fastjson string and replaces any earlier value; getUserInfo
     * reverses this.
     */
    public void saveUserInfo(UserInfoBean loginBean) {
        new SharedPreferencesUtil(mContext).put(keyUserInfo(), JSON.toJSONString(loginBean));
    }

    /**
     * A missing key yields the default "", and in that case a new empty UserInfoBean is returned,
     * so callers always get an object back; any other string is parsed into UserInfoBean by
     * fastjson.
     */
    public UserInfoBean getUserInfo() {
        String userInfo = (String) new SharedPreferencesUtil(mContext).getSharedPreference(keyUserInfo(), "");
        if (TextUtils.isEmpty(userInfo)) {
            return new UserInfoBean();
        }
        return JSON.parseObject(userInfo, UserInfoBean.class);
    }

    public void removeUserInfo() {
        new SharedPreferencesUtil(mContext).remove(keyUserInfo());
    }

    private String keyIsOpen() {
        return "-keyIsOpen";
    }

    public void saveIsOpen(boolean isOpen) {
        new SharedPreferencesUtil(mContext).put(keyIsOpen(), isOpen);
    }

    public boolean getIsOpen() {
        // Defaults to true when nothing is saved, so reads before any saveIsOpen call or after
        // removeIsOpen report true. The cast assumes the key was only ever written as a boolean.
        Object isFirstOpen = new SharedPreferencesUtil(mContext).getSharedPreference(keyIsOpen(), true);
        return (boolean) isFirstOpen;
    }

    public void removeIsOpen() {
        new SharedPreferencesUtil(mContext).remove(keyIsOpen());
    }


    private String keyIsPermission() {
        return "-keyIsPermission";
    }

    public void saveIsPermission(boolean isOpen) {
        new SharedPreferencesUtil(mContext).put(keyIsPermission(), isOpen);
    }

    public boolean getIsPermission() {
        // Follows the same default-true rule as getIsOpen, but under its own key.
        Object isFirstOpen = new SharedPreferencesUtil(mContext).getSharedPreference(keyIsPermission(), true);
        return (boolean) isFirstOpen;
    }

    public void removeIsPermission() {
        new SharedPreferencesUtil(mContext).remove(keyIsPermission());
    }

    private String keyIsFirst() {
        return "-keyIsFirst";
    }

    /**
     * Stored as an int. getIsFirst returns 0 until a value is saved: after saveIsFirst(1),
     * getIsFirst() gives 1, and removeIsFirst brings it back to 0.
     */
    public void saveIsFirst(int isOpen) {
        new SharedPreferencesUtil(mContext).put(keyIsFirst(), isOpen);
    }

    public int getIsFirst() {
        Object isFirstOpen = new SharedPreferencesUtil(mContext).getSharedPreference(keyIsFirst(), 0);
        return (int) isFirstOpen;
    }

    public void removeIsFirst() {
        new SharedPreferencesUtil(mContext).remove(keyIsFirst());
    }


    private String keyMerchantInfo() {
        return "-keyMerchantInfo";
    }

    public void saveMerchantInfo(MerchantInfoBean merchantInfoBean) {
        new SharedPreferencesUtil(mContext).put(keyMerchantInfo(), JSON.toJSONString(merchantInfoBean));
    }

    /**
     * Works like getUserInfo: an empty or missing entry gives a new MerchantInfoBean, and any
     * other value is parsed from JSON.
     */
    public MerchantInfoBean getMerchantInfo() {
        String merchantInfo = (String) new SharedPreferencesUtil(mContext).getSharedPreference(keyMerchantInfo(), "");
        if (TextUtils.isEmpty(merchantInfo)) {
            return new MerchantInfoBean();
        }
        return JSON.parseObject(merchantInfo, MerchantInfoBean.class);
    }

    public void removeMerchantInfo() {
        new SharedPreferencesUtil(mContext).remove(keyMerchantInfo());
    }


    private String keyShareInfo() {
        return "-keyShareInfo";
    }

    public void saveShareInfo(String shareInfo) {
        new SharedPreferencesUtil(mContext).put(keyShareInfo(), shareInfo);
    }

    /**
     * Returns "" when nothing is stored. Nothing is parsed, so the caller gets the string back
     * exactly as it was saved.
     */
    public String getShareInfo() {
        String shareInfo = (String) new SharedPreferencesUtil(mContext).getSharedPreference(keyShareInfo(), "");

        return shareInfo;
    }

    public void removeShareInfo() {
        new SharedPreferencesUtil(mContext).remove(keyShareInfo());
    }

    private String keySelectNumber() {
        return "-keySelectNumber";
    }

    public void saveSelectNumber(NumberBean numberBean) {
        new SharedPreferencesUtil(mContext).put(keySelectNumber(), JSON.toJSONString(numberBean));
    }

    /**
     * Uses the same check-then-parse steps, returning a new NumberBean when the entry is empty.
     */
    public NumberBean getSelectNumber() {
        String selectNumber = (String) new SharedPreferencesUtil(mContext).getSharedPreference(keySelectNumber(), "");
        if (TextUtils.isEmpty(selectNumber)) {
            return new NumberBean();
        }
        return JSON.parseObject(selectNumber, NumberBean.class);
    }

    public void removeSelectNumber() {
        new SharedPreferencesUtil(mContext).remove(keySelectNumber());
    }


    private String keyProduct() {
        return "-keyProduct";
    }

    /**
     * Serializes an OrderBean under the product key; getProduct parses it back as OrderBean.
     */
    public void saveProduct(OrderBean numberBean) {
        new SharedPreferencesUtil(mContext).put(keyProduct(), JSON.toJSONString(numberBean));
    }

    public OrderBean getProduct() {
        String product = (String) new SharedPreferencesUtil(mContext).getSharedPreference(keyProduct(), "");
        if (TextUtils.isEmpty(product)) {
            return new OrderBean();
        }
        return JSON.parseObject(product, OrderBean.class);
    }

    public void removeProduct() {
        new SharedPreferencesUtil(mContext).remove(keyProduct());
    }

    private String keyIdcardNo() {
        return "-keyIdcardNo";
    }

    /**
     * The Idcard, BIZNO, operate-type and card-activate values below are stored as plain strings
     * and read with a "" default, so callers cannot tell a missing value from an empty one that
     * was saved.
     */
    public void saveIdcardNo(String idcardNo) {
        new SharedPreferencesUtil(mContext).put(keyIdcardNo(), idcardNo);
    }

    public String getIdcardNo() {
        return (String) new SharedPreferencesUtil(mContext).getSharedPreference(keyIdcardNo(), "");
    }

    public void removeIdcardNo() {
        new SharedPreferencesUtil(mContext).remove(keyIdcardNo());
    }


    private String keyIdcardName() {
        return "-keyIdcardName";
    }

    public void saveIdcardName(String idcardName) {
        new SharedPreferencesUtil(mContext).put(keyIdcardName(), idcardName);
    }

    public String getIdcardName() {
        return (String) new SharedPreferencesUtil(mContext).getSharedPreference(keyIdcardName(), "");
    }

    public void removeIdcardName() {
        new SharedPreferencesUtil(mContext).remove(keyIdcardName());
    }

    private String keyIdcardAddress() {
        return "-keyIdcardAddress";
    }

    public void saveIdcardAddress(String idcardAddress) {
        new SharedPreferencesUtil(mContext).put(keyIdcardAddress(), idcardAddress);
    }

    public String getIdcardAddress() {
        return (String) new SharedPreferencesUtil(mContext).getSharedPreference(keyIdcardAddress(), "");
    }

    public void removeIdcardAddress() {
        new SharedPreferencesUtil(mContext).remove(keyIdcardAddress());
    }

    private String keyBIZNO() {
        return "-keyBIZNO";
    }

    public void saveBIZNO(String bizno) {
        new SharedPreferencesUtil(mContext).put(keyBIZNO(), bizno);
    }

    public String getBIZNO() {
        return (String) new SharedPreferencesUtil(mContext).getSharedPreference(keyBIZNO(), "");
    }

    public void removeBIZNO() {
        new SharedPreferencesUtil(mContext).remove(keyBIZNO());
    }


    private String keyOperateType() {
        return "-keyOperateType";
    }

    public void saveOperateType(String operateType) {
        new SharedPreferencesUtil(mContext).put(keyOperateType(), operateType);
    }

    public String getOperateType() {
        return (String) new SharedPreferencesUtil(mContext).getSharedPreference(keyOperateType(), "");
    }

    public void removeOperateType() {
        new SharedPreferencesUtil(mContext).remove(keyOperateType());
    }


    private String keyCardActivateId() {
        return "-keyCardActivateId";
    }

    public void saveCardActivateId(String cardActivateId) {
        new SharedPreferencesUtil(mContext).put(keyCardActivateId(), cardActivateId);
    }

    public String getCardActivateId() {
        return (String) new SharedPreferencesUtil(mContext).getSharedPreference(keyCardActivateId(), "");
    }

    public void removeCardActivateId() {
        new SharedPreferencesUtil(mContext).remove(keyCardActivateId());
    }

    /**
     * This stored name leaves out the "key" part used by the other names. It must stay unchanged,
     * because renaming it would make values saved earlier unreachable through these methods.
     */
    private String keyIsPrivate() {
        return "-isPrivate";
    }

    /**
     * Takes a boxed Boolean. getIsPrivate returns false until a value is saved, and this key is
     * only ever overwritten, never removed.
     */
    public void saveIsPrivate(Boolean isPrivate) {
        new SharedPreferencesUtil(mContext).put(keyIsPrivate(), isPrivate);
    }

    public Boolean getIsPrivate() {
        return (Boolean) new SharedPreferencesUtil(mContext).getSharedPreference(keyIsPrivate(), false);
    }
}
