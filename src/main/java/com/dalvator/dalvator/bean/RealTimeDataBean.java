/*
 * Summary counts and an income total for live statistics. actCount, merchantCount and incomeSum
 * are strings kept as sent, such as 1936148.04, while the number counts are ints.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;

public class RealTimeDataBean implements Serializable {

    /**
     * actCount : 12
     * merchantCount : 11
     * numberCount : 371690
     * numberGoodCount : 156
     * numberGoodNoUsedCount : 0
     * numberNoUsedCount : 29957
     * incomeSum : 1936148.04
     */

    public String actCount;
    public String merchantCount;
    public int numberCount;
    public int numberGoodCount;
    public int numberGoodNoUsedCount;
    public int numberNoUsedCount;
    public String incomeSum;
}
