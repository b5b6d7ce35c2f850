/*
 * Serializable area code and name that a picker can list, with areaName as the picker text.
 */
package com.dalvator.dalvator.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;

public class AreaBean implements Serializable,IPickerViewData {
    public String areaCode;
    public String areaName;


    @Override
    public String getPickerViewText() {
        return areaName;
    }
}
