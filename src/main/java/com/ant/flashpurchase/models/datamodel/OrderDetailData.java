/*
 * Order detail payload carried by OrderDetailModel: delivery info, recipient, item, prices, status
 * and time, every field a String, so callers must parse numeric values themselves.
 */
package com.ant.flashpurchase.models.datamodel;

public class OrderDetailData {

    public String delivery_code;
    public String delivery_company;
    public String order_code;
    public String name;
    public String address;
    public String phone;
    public String title;
    public String remark;
    public String attribute;
    public String price;
    public String total_price;
    public String post_price;
    public String order_status;
    public String id;
    public String time;
    public String item_num;
    public String service_tel;
    public String item_id;
    public String invoice;
}
