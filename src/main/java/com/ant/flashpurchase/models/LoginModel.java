/*
 * Response wrapper pairing inherited status and message with login data.
 */
package com.ant.flashpurchase.models;

import com.ant.flashpurchase.models.base.BaseModel;
import com.ant.flashpurchase.models.datamodel.LoginData;

public class LoginModel extends BaseModel {

    public LoginData data;
}
