/*
 * Response wrapper adding goods detail data to inherited status and message.
 */
package com.ant.flashpurchase.models;

import com.ant.flashpurchase.models.base.BaseModel;
import com.ant.flashpurchase.models.datamodel.GoodsDetailData;

public class GoodsDetailModel extends BaseModel {
    public GoodsDetailData data;
}
