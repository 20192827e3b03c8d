/*
 * Price, attribute id and quantity limits, all held as strings.
 */
package com.ant.flashpurchase.models.datamodel;

public class CalculatePriceData {

    public String price;
    public String attribute_id;
    public String max_num;
    public String buy_num;
}
