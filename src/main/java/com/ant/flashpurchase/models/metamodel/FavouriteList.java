package com.ant.flashpurchase.models.metamodel;

/**
 * One favourite goods of FavouriteListData.favorites_list.
 */
public class FavouriteList {
    /**
     * Goods id; also the item_id of Favorites/del.
     */
    public String id;
    public String title;
    public String price;
    public String now_price;
    public String image_url;
}
