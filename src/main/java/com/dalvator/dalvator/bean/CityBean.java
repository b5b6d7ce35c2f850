/*
 * Serializable city that a picker can list by its city name, holding its ids, an isDefault string
 * and the nested list of AreaBean areas.
 */
package com.dalvator.dalvator.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;
import java.util.List;

public class CityBean implements Serializable ,IPickerViewData {

    public int id;
    public String city;
    public String cid;
    public String pid;
    public String isDefault;
    public List<AreaBean> areas;

    @Override
    public String getPickerViewText() {
        return city;
    }
}
