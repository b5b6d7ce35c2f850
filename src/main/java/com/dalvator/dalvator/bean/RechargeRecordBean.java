package com.dalvator.dalvator.bean;

import java.io.Serializable;

/**
 * Recharge history row.
 */
public class RechargeRecordBean implements Serializable {


    /**
     * id : 21
     * userId : 6
     * recId : 9625806441074278400
     * mainId : 0
     * optionalId : 0
     * payId :
     * recAmount : 500.00
     * recStr : 微信支付
     * recChannel : 1
     * recType : 0
     * useCoupon : 0
     * couponId : 0
     * state : 10
     * stateStr : 未支付
     * addTime : 2019-08-29 12:21:02
     * orderState : 充值订单，无运营商订单编号
     */

    public int id;
    public String userId;
    /**
     * Too long for an int, as "9625806441074278400" shows, so it is kept as a string.
     */
    public String recId;
    public String mainId;
    public String optionalId;
    public String payId;
    public String recAmount;
    public String recStr;
    public int recChannel;
    public int recType;
    public int useCoupon;
    public String couponId;
    public int state;
    public String stateStr;
    public String addTime;
    /**
     * Not in the sample, so it stays null unless sent.
     */
    public String bossState;
    public String orderState;
}
