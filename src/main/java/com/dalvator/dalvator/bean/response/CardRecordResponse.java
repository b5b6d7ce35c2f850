package com.dalvator.dalvator.bean.response;

import com.dalvator.dalvator.bean.CardRecordBean;

import java.io.Serializable;
import java.util.List;

/**
 * A list of card records with an integer total.
 */
public class CardRecordResponse implements Serializable {
    public int total;
    public List<CardRecordBean> list;
}
