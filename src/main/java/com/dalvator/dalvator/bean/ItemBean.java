/*
 * Pairs an int resource id with a name; its only constructor needs both, so it has no no-argument
 * form.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;

public class ItemBean implements Serializable {
    public int imageResId;
    public String name;

    public ItemBean(int imageResId, String name) {
        this.imageResId = imageResId;
        this.name = name;
    }

}
