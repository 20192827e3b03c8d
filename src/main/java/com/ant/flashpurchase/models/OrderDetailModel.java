/*
 * Response wrapper adding order detail data to inherited status and message.
 */
package com.ant.flashpurchase.models;

import com.ant.flashpurchase.models.base.BaseModel;
import com.ant.flashpurchase.models.datamodel.OrderDetailData;

public class OrderDetailModel extends BaseModel {

    public OrderDetailData data;

}
