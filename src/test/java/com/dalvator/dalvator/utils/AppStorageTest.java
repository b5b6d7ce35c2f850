package com.dalvator.dalvator.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.dalvator.dalvator.MyApplication;
import com.dalvator.dalvator.bean.PaymentRechargeBean;
import com.dalvator.dalvator.bean.UserInfoBean;
import com.dalvator.dalvator.manage.MMKVDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the app keeps between screens and starts: MMKVDataManager over SharedPreferencesUtil, started by MyApplication. */
@RunWith(RobolectricTestRunner.class)
public class AppStorageTest {

    @Test
    public void valuesRoundTripThroughTheStartedApplication() {
        MMKVDataManager data = MMKVDataManager.getInstance();
        // defaults of a fresh install
        assertTrue(data.getIsOpen());
        assertFalse(data.getIsPrivate());
        assertEquals(0, data.getIsFirst());
        assertNull(data.getUserInfo().userId);

        UserInfoBean user = new UserInfoBean();
        user.userId = "u1";
        user.userTypeId = "2";
        data.saveUserInfo(user);
        data.saveIsOpen(false);
        data.saveIsFirst(1);
        data.saveIdcardName("张三");
        assertEquals("2", data.getUserInfo().userTypeId);
        assertFalse(data.getIsOpen());
        assertEquals(1, data.getIsFirst());
        assertEquals("张三", data.getIdcardName());

        // MyApplication's reader address goes through the same storage
        MyApplication.getInstance().setsAddress("00:11:22:33:44:55");
        assertEquals("00:11:22:33:44:55", new SharedPreferencesUtil(MyApplication.getInstance()).getSharedPreference("key-address", ""));

        data.removeUserInfo();
        assertNull(data.getUserInfo().userId);
    }

    @Test
    public void wechatPayParametersParseFromTheServerNames() {
        PaymentRechargeBean bean = JSON.parseObject("{\"wxPayRequest\":{\"appId\":\"wx1\",\"partnerId\":\"p1\",\"prepayId\":\"pp\","
                + "\"package\":\"Sign=WXPay\",\"nonceStr\":\"n\",\"timeStamp\":\"1\",\"paySign\":\"S\"}}", PaymentRechargeBean.class);
        assertEquals("Sign=WXPay", bean.wxPayRequest.packageValue);
        assertEquals("S", bean.wxPayRequest.sign);
        assertEquals("pp", bean.wxPayRequest.prepayId);
    }
}
