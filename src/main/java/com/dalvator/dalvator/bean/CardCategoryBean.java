/*
 * Serializable pair of an operator value and its operatorName string.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;

public class CardCategoryBean implements Serializable {
    public String operator;
    public String operatorName;
}
