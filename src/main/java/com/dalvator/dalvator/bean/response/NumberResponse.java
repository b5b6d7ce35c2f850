/*
 * A batch of numbers with a message and an isMore flag. isMore is an int, 0 in the sample, so it
 * is read as a number rather than a boolean. numbers holds this batch's NumberBean entries.
 */
package com.dalvator.dalvator.bean.response;

import com.dalvator.dalvator.bean.NumberBean;

import java.io.Serializable;
import java.util.List;

public class NumberResponse implements Serializable {

    /**
     * message :
     * isMore : 0
     * numbers : [{"id":1112,"createTime":"2019-02-28"},{"id":1113,"createTime":"2019-02-29"},{"id":1114,"createTime":"2019-02-29"},{"id":1115,"createTime":"2019-02-29"},{"id":1116,"createTime":"2019-02-29"},{"id":1117,"createTime":"2019-02-29"},{"id":1118,"createTime":"2019-02-29"},{"id":1119,"createTime":"2019-02-29"},{"id":1120,"createTime":"2019-02-29"}]
     */

    public String message;
    public int isMore;
    public List<NumberBean> numbers;
}
