/*
 * A page of messages with two integer counters, count and total, which are 0 and 28 in the sample.
 * Each MessageBean row carries its own readFlag.
 */
package com.dalvator.dalvator.bean.response;

import com.dalvator.dalvator.bean.MessageBean;

import java.io.Serializable;
import java.util.List;

public class MessageResponse implements Serializable {

    /**
     * count : 0
     * total : 28
     * list : [{"id":36,"userId":"69","messageContent":"欢迎您注册成为号卡代理人，我是您的服务员，有事请找我。","title":"新会员提醒（消息）","readFlag":0,"messageType":0,"pushFlag":0,"receiveType":0},{"id":35,"userId":"69","messageContent":"消息1","title":"Im a test2","readFlag":0,"messageType":0,"pushFlag":0,"receiveType":0}]
     */

    public int count;
    public int total;
    public List<MessageBean> list;
}
