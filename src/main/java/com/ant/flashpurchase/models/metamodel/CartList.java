package com.ant.flashpurchase.models.metamodel;

/**
 * One cart line of CartListData.item_list. Also built by hand for "buy now" and passed to
 * SettlementActivity as Gson JSON in the "json" extra.
 */
public class CartList {
    /**
     * The goods id (not a cart-line id).
     */
    public String id;
    /**
     * SKU id, "0" when the goods has no options.
     */
    public String attribute_id;
    public String attribute;
    public String title;
    public String image_url;
    public String price;
    public String item_num;
    /**
     * Postage of the line; 0 is free, below 0 is ignored in the total.
     */
    public String post_price;

    /**
     * Names the cart line: the goods id and the SKU id together.
     */
    public String lineKey() {
        return id + "_" + attribute_id;
    }
}
