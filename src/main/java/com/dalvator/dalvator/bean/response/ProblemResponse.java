/*
 * A page of help questions and answers. In the sample total is 10 while list shows three entries,
 * so total is a count reported by the server and can differ from list's size. Answers may contain
 * \n line breaks.
 */
package com.dalvator.dalvator.bean.response;

import com.dalvator.dalvator.bean.ProblemBean;

import java.io.Serializable;
import java.util.List;

public class ProblemResponse implements Serializable {

    /**
     * total : 10
     * list : [{"id":1,"question":"流量能结转吗?主副卡的流量可以结转吗？","answer":"1、流量是可以结转的。\n\n2、主副卡的流量不能同享"},{"id":2,"question":"主副卡流量为什么显示的不在同一个流量池里？","answer":"1、主副卡的流量确实不在同一个流量池里。\n\n2、流量跟电话费是各自独立计费的，互不影响。\n\n3、结算流量时，主副卡流量共同结转剩余合一流量为余\n\n额、全月合一流量为出账流量。"},{"id":3,"question":"流量能结转吗？各个池子流量如何结转？","answer":"1、除国外漫游外的剩余流量能够结转到下月使用操作\n\n路径：查看次月剩余流量，会有提示框，开启流量结转\n\n业务，申请次月生效。\n\n\n\n2、流量points使用顺序：定向、省内、本地、免费、公\n\n网、国内、漫游、日租宝、春节:定向-节假日-省内-日租\n\n、公网-本地-免费（联通APP免费流量）-国内。"}]
     */

    public int total;
    public List<ProblemBean> list;
}
