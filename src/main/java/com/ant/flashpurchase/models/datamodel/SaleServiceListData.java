/*
 * One sale service entry; status and create_time are strings too.
 */
package com.ant.flashpurchase.models.datamodel;

public class SaleServiceListData {
    public String id;
    public String title;
    public String attribute;
    public String status;
    public String service;
    public String create_time;
}
