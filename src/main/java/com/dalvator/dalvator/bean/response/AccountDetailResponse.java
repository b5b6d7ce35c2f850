/*
 * Account details with totals. inSum and outSum are decimal strings, and in the sample sum is
 * their difference: 24.00 − 23.39 = 0.61. total is 12 while list holds two entries.
 */
package com.dalvator.dalvator.bean.response;

import com.dalvator.dalvator.bean.AccountDetailBean;

import java.io.Serializable;
import java.util.List;

public class AccountDetailResponse implements Serializable {

    /**
     * inSum : 24.00
     * outSum : 23.39
     * sum : 0.61
     * total : 12
     * list : [{"id":6,"actId":"5","number":"","biztypeDesc":"周期费","biztypeCode":"30","feeSum":"-18.00"},{"id":7,"actId":"6","number":"","biztypeDesc":"信息费","biztypeCode":"4","feeSum":"-1.02"}]
     */

    public String inSum;
    public String outSum;
    public String sum;
    public int total;
    public List<AccountDetailBean> list;
}
