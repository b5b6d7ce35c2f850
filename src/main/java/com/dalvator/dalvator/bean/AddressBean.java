/*
 * Serializable holder for a contact name, phone and address, with no logic.
 */
package com.dalvator.dalvator.bean;

import java.io.Serializable;

public class AddressBean implements Serializable {
    public String people;
    public String phone;
    public String address;
}
