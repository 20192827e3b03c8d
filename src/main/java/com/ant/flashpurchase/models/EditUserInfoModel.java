/*
 * Response wrapper adding edited user info data to inherited status and message.
 */
package com.ant.flashpurchase.models;

import com.ant.flashpurchase.models.base.BaseModel;
import com.ant.flashpurchase.models.datamodel.EditUserInfoData;

public class EditUserInfoModel extends BaseModel {
    public EditUserInfoData data;
}
