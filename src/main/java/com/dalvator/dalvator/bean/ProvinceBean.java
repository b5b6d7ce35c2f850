/*
 * One province for a picker, labelled by its province text. It carries its cities, so one list can
 * feed a two-level province and city picker.
 */
package com.dalvator.dalvator.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;
import java.util.List;

public class ProvinceBean implements Serializable,IPickerViewData {

    /**
     * id : 1
     * province : 省份
     * pid :
     * cities : [{"id":2,"province":"长治市","pid":"1"}]
     */

    public int id;
    public String province;
    public String pid;
    public List<CityBean> cities;

    @Override
    public String getPickerViewText() {
        return province;
    }

}
