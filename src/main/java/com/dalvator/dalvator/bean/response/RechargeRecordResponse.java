/*
 * A page of recharge records with a count and an amount. In the sample sum is 500.00, while the
 * listed recAmount values add up to 600.00 + 500.00 = 1100.00. So sum is not the total of the
 * listed rows, and it stays a string as sent.
 */
package com.dalvator.dalvator.bean.response;

import com.dalvator.dalvator.bean.RechargeRecordBean;

import java.io.Serializable;
import java.util.List;

public class RechargeRecordResponse implements Serializable {


    /**
     * total : 2
     * sum : 500.00
     * list : [{"id":25,"userId":"6","recId":"9634880364462006272","mainId":"0","optionalId":"0","bill":"","billId":"0","recAmount":"600.00","recStr":"微信支付","recChannel":"1","recType":"0","addTime":"2019-08-31 03:05:00","realAmount":"0.00","state":0,"stateStr":""},{"id":24,"userId":"6","recId":"9633012069036630016","mainId":"0","optionalId":"0","bill":"","billId":"0","recAmount":"500.00","recStr":"微信支付","recChannel":"1","recType":"0","addTime":"2019-08-31 03:05:00","realAmount":"500.00","state":10,"stateStr":"未支付"}]
     */

    public int total;
    public String sum;
    /**
     * Each RechargeRecordBean holds one recharge's amount, channel, state and time.
     */
    public List<RechargeRecordBean> list;
}
