/*
 * One location entry with id, name, phone and address strings.
 */
package com.ant.flashpurchase.models.datamodel;

public class LocationListData {
    public String id;
    public String name;
    public String phone;
    public String address;
}
