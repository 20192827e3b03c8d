/*
 * Response wrapper adding screen list data to inherited status and message.
 */
package com.ant.flashpurchase.models;

import com.ant.flashpurchase.models.base.BaseModel;
import com.ant.flashpurchase.models.datamodel.ScreenListData;

public class ScreenListModel extends BaseModel{
    public ScreenListData data;
}
