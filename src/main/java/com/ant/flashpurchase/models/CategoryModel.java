/*
 * Response wrapper pairing inherited status and message with category data.
 */
package com.ant.flashpurchase.models;

import com.ant.flashpurchase.models.base.BaseModel;
import com.ant.flashpurchase.models.datamodel.CategoryData;

public class CategoryModel extends BaseModel {

    public CategoryData data;
}
