/*
 * Response wrapper adding price calculation data to the inherited status and message.
 */
package com.ant.flashpurchase.models;

import com.ant.flashpurchase.models.base.BaseModel;
import com.ant.flashpurchase.models.datamodel.CalculatePriceData;

public class CalculatePriceModel extends BaseModel {
    public CalculatePriceData data;
}
