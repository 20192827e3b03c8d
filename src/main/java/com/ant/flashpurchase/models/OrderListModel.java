/*
 * Response wrapper adding order list data to inherited status and message.
 */
package com.ant.flashpurchase.models;

import com.ant.flashpurchase.models.base.BaseModel;
import com.ant.flashpurchase.models.datamodel.OrderListData;

public class OrderListModel extends BaseModel {
    public OrderListData data;
}
