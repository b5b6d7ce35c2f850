package com.dalvator.dalvator.bean;

import java.io.Serializable;

/**
 * Help question entry; answer may hold raw HTML fragments and escaped newlines.
 */
public class ProblemBean implements Serializable {

    /**
     * id : 1
     * question : 如何充值？
     * answer : 操作流程：1、我的-充值中心-选择充值话费-输入充值金额、手机号码、选择充值渠道-支付-2、调视频</a></p></source>\n
     * questionType : 充值话费
     * questionTypeNo : 充值话费
     * spread : false
     */

    public int id;
    public String question;
    public String answer;
    public String questionType;
    /**
     * Declared int, but the sample carries text, so mapping text here fails; the JSON must send a
     * number.
     */
    public int questionTypeNo;
    /**
     * Absent from the data, so it is false until set.
     */
    public boolean spread;
}
