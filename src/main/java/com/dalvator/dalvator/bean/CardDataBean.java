/*
 * Serializable holder of two string lists, counts and brands, with no logic.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;
import java.util.List;

public class CardDataBean implements Serializable{
    public List<String> counts;
    public List<String> brands;
}
