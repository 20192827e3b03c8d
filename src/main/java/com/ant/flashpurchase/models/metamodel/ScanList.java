package com.ant.flashpurchase.models.metamodel;

/**
 * One browsed goods of ScanListData.history_list.
 */
public class ScanList {
    /**
     * Goods id.
     */
    public String id;
    public String title;
    public String price;
    public String now_price;
    public String image_url;
}
