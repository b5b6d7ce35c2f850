/*
 * Holds one group of number filters: a condition type key, its display name, and the choices under
 * it. Because NumberFilterChildBean is also Serializable, a whole group, children included, can be
 * passed with Java serialization, for example in an Intent extra.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;
import java.util.List;

public class NumberFilterBean implements Serializable {

    /**
     * conditionType : num_start_with
     * conditionTypeName : 起始号
     * numberConditions : [{"numberCondition":"所有号码","numberConditionNo":"all_number","isSelected":false},{"numberCondition":"1开头","numberConditionNo":"1","isSelected":false},{"numberCondition":"2开头","numberConditionNo":"2","isSelected":false},{"numberCondition":"3开头","numberConditionNo":"3","isSelected":false},{"numberCondition":"4开头","numberConditionNo":"4","isSelected":false},{"numberCondition":"5开头","numberConditionNo":"5","isSelected":false},{"numberCondition":"6开头","numberConditionNo":"6","isSelected":false},{"numberCondition":"7开头","numberConditionNo":"7","isSelected":false},{"numberCondition":"8开头","numberConditionNo":"8","isSelected":false},{"numberCondition":"9开头","numberConditionNo":"9","isSelected":false},{"numberCondition":"0开头","numberConditionNo":"0","isSelected":false}]
     */

    public String conditionType;
    public String conditionTypeName;
    /**
     * The sample above puts an all-numbers entry first, then one entry per leading digit.
     * Selection is kept on each child, not on the group.
     */
    public List<NumberFilterChildBean> numberConditions;
}
