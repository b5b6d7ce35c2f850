/*
 * Groups string constants in nested holder classes: Intent extra keys, event tags, and ids for the
 * WeChat and Alipay SDKs. Nothing here holds state; callers read the static final fields directly.
 */
package com.dalvator.dalvator.constant;

public class Constants {
    /**
     * Extra keys for Intents; a sender and a receiver only line up when both use the same literal.
     */
    public static class INTENT {
        public static final String TITLE = "title";
        public static final String CONTENT = "content";
        public static final String OPERATE_TYPE = "opereteType";
        public static final String FROM_OPERATE = "fromOperate";
    }

    /**
     * Tag strings compared by value, so two tags must differ in text to be told apart.
     */
    public static class Rx {
        public static final String MERCHANT_REFRESH = "MERCHANT_REFRESH";
        public static final String TAB_MERCHANT = "TAB_MERCHANT";
        public static final String PAY_SUCCESS = "PAY_SUCCESS";
        public static final String PAY_FAILURE = "PAY_FAILURE";
        public static final String FILTER_CONDITION = "FILTER_CONDITION";
        public static final String ORDER_DATE = "ORDER_DATE";
    }

    public static class WECHAT {
        public static final String APP_ID = "YOUR_WECHAT_APP_ID";
        public static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    }

    public static class ALIPAY {
        public static final String APP_ID = "YOUR_ALIPAY_APP_ID";
    }

}
