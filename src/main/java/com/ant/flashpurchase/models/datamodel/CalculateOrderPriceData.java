/*
 * Order price breakdown, every amount kept as a String, not a number.
 */
package com.ant.flashpurchase.models.datamodel;

public class CalculateOrderPriceData {

    public String pay_price;
    public String post_price;
    public String sum_price;
    public String coupon_price;
}
