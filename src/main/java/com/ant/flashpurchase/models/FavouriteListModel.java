/*
 * Response wrapper adding favourite list data to inherited status and message.
 */
package com.ant.flashpurchase.models;

import com.ant.flashpurchase.models.base.BaseModel;
import com.ant.flashpurchase.models.datamodel.FavouriteListData;

public class FavouriteListModel extends BaseModel {
    public FavouriteListData data;
}
