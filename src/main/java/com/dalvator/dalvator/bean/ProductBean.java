/*
 * Groups one product package: its main plan, the flow and voice add-ons, and the billing tiers. It
 * implements IPickerViewData from the Android-PickerView library, so a list of these can feed a
 * picker directly, and each row is labelled with the main plan's name. Both add-on lists use
 * ProductOptionalBean. The samples show optionalType 0 under flowOptionals and 1 under
 * voiceOptionals, so the two kinds are told apart by the field they arrive in, not by that type.
 */
package com.dalvator.dalvator.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;
import java.util.List;

public class ProductBean implements Serializable,IPickerViewData {

    /**
     * productMain : {"id":1,"mainId":"1","mainName":"移动1","tariffDetails":"同网10分钟，异网及两打30分钟，24小时拨打100分钟。剩余流量和语音可结转下月使用。","fF":true}
     * flowOptionals : [{"id":1,"optionalId":"1","mainId":"1","optionalType":"0","optionalName":"选包月必选30GBSS流量包（流量包封顶限速500K/S）","price":"培训准备费","unit":"","outUnitPrice":"","isDefault":0,"isRecommend":0},{"id":2,"optionalId":"2","mainId":"1","optionalType":"0","optionalName":"选包月必选30GBSS流量包（流量包封顶限速500K/S）","price":"培训准备费","unit":"","outUnitPrice":"","isDefault":0,"isRecommend":0},{"id":3,"optionalId":"3","mainId":"1","optionalType":"0","optionalName":"选包月必选30GBSS流量包（流量包封顶限速500K/S）","price":"培训准备费","unit":"","outUnitPrice":"","isDefault":0,"isRecommend":0},{"id":4,"optionalId":"4","mainId":"1","optionalType":"0","optionalName":"选包月必选30GBSS流量包（流量包封顶限速500K/S）","price":"培训准备费","unit":"","outUnitPrice":"","isDefault":0,"isRecommend":0}]
     * voiceOptionals : [{"id":5,"optionalId":"5","mainId":"1","optionalType":"1","optionalName":"选包月套餐30流量包（超出流量价格1元/G）","price":"吃到月底费用","unit":"元/G","outUnitPrice":"","isDefault":0,"isRecommend":0},{"id":6,"optionalId":"6","mainId":"1","optionalType":"1","optionalName":"选包月套餐30流量包（超出流量价格1元/G）","price":"吃到月底费用","unit":"元/G","outUnitPrice":"","isDefault":0,"isRecommend":0},{"id":7,"optionalId":"7","mainId":"1","optionalType":"1","optionalName":"选包月套餐30流量包（超出流量价格1元/G）","price":"吃到月底费用","unit":"元/G","outUnitPrice":"","isDefault":0,"isRecommend":0},{"id":8,"optionalId":"8","mainId":"1","optionalType":"1","optionalName":"选包月套餐30流量包（超出流量价格1元/G）","price":"吃到月底费用","unit":"元/G","outUnitPrice":"","isDefault":0,"isRecommend":0}]
     * bills : [{"id":"1","bill":"39元月包30G不限量、600分钟含200分钟","billStr":"吃到月底费用","salePrice":"39元/月","salePriceStr":"含最低费用消费","discountDes":"","isDefault":"1"},{"id":"2","bill":"41元月包30G不限量、600分钟含200分钟","billStr":"吃到月底费用","salePrice":"41元/月","salePriceStr":"含最低费用消费","discountDes":"","isDefault":"0"},{"id":"3","bill":"51元月包30G不限量、600分钟含200分钟","billStr":"吃到月底费用","salePrice":"51元/月","salePriceStr":"含最低费用消费","discountDes":"","isDefault":"0"},{"id":"4","bill":"61元月包30G不限量、600分钟含200分钟","billStr":"吃到月底费用","salePrice":"61元/月","salePriceStr":"含最低费用消费","discountDes":"","isDefault":"0"}]
     */

    public ProductMainBean productMain;
    /**
     * Flow add-ons. The element type is the same as voiceOptionals, so only the field name marks
     * them as flow options.
     */
    public List<ProductOptionalBean> flowOptionals;
    public List<ProductOptionalBean> voiceOptionals;
    /**
     * Billing tiers. In the sample one entry has isDefault 1 and the others 0. Prices such as
     * 39元/月 arrive as display strings, not numbers.
     */
    public List<ProductCostBean> bills;

    @Override
    public String getPickerViewText() {
        // productMain must be set before a picker asks for this label. If it is null, this line
        // throws a NullPointerException.
        return productMain.mainName;
    }
}
