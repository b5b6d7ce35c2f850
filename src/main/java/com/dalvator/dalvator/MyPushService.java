package com.dalvator.dalvator;

import cn.jpush.android.service.JCommonService;

/**
 * 自定义JPush公共服务
 */
public class MyPushService extends JCommonService {
}
