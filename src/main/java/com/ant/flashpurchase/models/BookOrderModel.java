/*
 * Response wrapper adding booked-order data to the inherited status and message fields.
 */
package com.ant.flashpurchase.models;

import com.ant.flashpurchase.models.base.BaseModel;
import com.ant.flashpurchase.models.datamodel.BookOrderData;

public class BookOrderModel extends BaseModel {
    public BookOrderData data;
}
