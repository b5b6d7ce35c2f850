/*
 * One filter choice: the text shown, the key that identifies it, and whether it is currently
 * selected.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;

public class NumberFilterChildBean implements Serializable {

    /**
     * numberCondition : 所有号码
     * numberConditionNo : all_number
     * isSelected : false
     */

    public String numberCondition;
    public String numberConditionNo;
    public boolean isSelected;
}
