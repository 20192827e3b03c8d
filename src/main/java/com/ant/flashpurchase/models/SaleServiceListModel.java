/*
 * Response wrapper whose data is a list of sale service entries, not a single object.
 */
package com.ant.flashpurchase.models;

import com.ant.flashpurchase.models.base.BaseModel;
import com.ant.flashpurchase.models.datamodel.SaleServiceListData;

import java.util.List;

public class SaleServiceListModel extends BaseModel {
    public List<SaleServiceListData> data;
}
