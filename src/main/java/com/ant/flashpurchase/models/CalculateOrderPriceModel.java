/*
 * Response wrapper carrying order price breakdown data alongside the inherited status and message.
 */
package com.ant.flashpurchase.models;

import com.ant.flashpurchase.models.base.BaseModel;
import com.ant.flashpurchase.models.datamodel.CalculateOrderPriceData;

public class CalculateOrderPriceModel extends BaseModel {
    public CalculateOrderPriceData data;
}
