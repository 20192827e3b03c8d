/*
 * Response wrapper adding category item list data to inherited status and message.
 */
package com.ant.flashpurchase.models;

import com.ant.flashpurchase.models.base.BaseModel;
import com.ant.flashpurchase.models.datamodel.CategoryListData;

public class CategoryListModel extends BaseModel {
    public CategoryListData data;
}
