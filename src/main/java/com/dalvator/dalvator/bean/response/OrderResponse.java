/*
 * A page of orders: an integer total and the OrderBean rows. Each row holds state, prices, and
 * nested card and payment objects.
 */
package com.dalvator.dalvator.bean.response;

import com.dalvator.dalvator.bean.OrderBean;

import java.io.Serializable;
import java.util.List;

public class OrderResponse implements Serializable {


    /**
     * total : 1
     * list : [{"id":8,"userId":"5","orderNo":"1902191336531008","actualPrice":"500.00","payablePrice":"500.00","income":"500.00","orderState":"3","writeDate":"","systemAddTime":"2019-02-19 13:36:53","number":"","iccid":""}]
     */



    public int total;
    public List<OrderBean> list;
}
