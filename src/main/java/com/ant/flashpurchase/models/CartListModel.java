/*
 * Response wrapper pairing inherited status and message with cart data.
 */
package com.ant.flashpurchase.models;

import com.ant.flashpurchase.models.base.BaseModel;
import com.ant.flashpurchase.models.datamodel.CartListData;

public class CartListModel extends BaseModel {
    public CartListData data;
}
