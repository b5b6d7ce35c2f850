/*
 * Holds a distance, a merchant name and a store address, all as strings.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;

public class NearbyMerchantBean implements Serializable {
    public String distance;
    public String merchantName;
    public String addressStore;
}
