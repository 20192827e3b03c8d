/*
 * Response wrapper pairing inherited status and message with user info data.
 */
package com.ant.flashpurchase.models;

import com.ant.flashpurchase.models.base.BaseModel;
import com.ant.flashpurchase.models.datamodel.UserInfoData;

public class UserInfoModel extends BaseModel {

    public UserInfoData data;
}
