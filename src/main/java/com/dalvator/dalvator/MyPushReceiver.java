package com.dalvator.dalvator;

import cn.jpush.android.service.JPushMessageReceiver;

/**
 * 自定义JPush message 接收器
 */
public class MyPushReceiver extends JPushMessageReceiver {
}
