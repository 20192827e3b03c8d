package com.ant.flashpurchase.models.metamodel;

/**
 * One goods of CategoryListData.item_list.
 */
public class CategoryList {
    /**
     * Goods id.
     */
    public String id;
    public String title;
    public String now_price;
    public String price;
    public String image_url;
}
