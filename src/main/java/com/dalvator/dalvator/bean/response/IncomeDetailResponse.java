/*
 * Income detail rows with a sum and a count. Nothing here is derived: sum arrives as a decimal
 * string such as 1.00 and total as an int, and neither is recomputed from list. Each row carries a
 * date and its capital and interest amounts.
 */
package com.dalvator.dalvator.bean.response;

import com.dalvator.dalvator.bean.IncomeDetailBean;

import java.io.Serializable;
import java.util.List;

public class IncomeDetailResponse implements Serializable {

    /**
     * sum : 1.00
     * total : 1
     * list : [{"id":16,"actId":"15","rateDate":"2018-12-27","capitalSum":"0.00","subCapitalSum":"0.00","interestSum":"0.00","actName":"test333","agentName":"套餐商家002"},{"id":17,"actId":"15","rateDate":"2018-12-28","capitalSum":"59.11","subCapitalSum":"0.00","interestSum":"59.11","actName":"test333","agentName":"套餐商家002"},{"id":18,"actId":"15","rateDate":"2018-12-29","capitalSum":"1.00","subCapitalSum":"0.00","interestSum":"1.00","actName":"test333","agentName":"套餐商家002"}]
     */

    public String sum;
    public int total;
    public List<IncomeDetailBean> list;
}
