/*
 * Response wrapper adding verify code data to inherited status and message.
 */
package com.ant.flashpurchase.models;

import com.ant.flashpurchase.models.base.BaseModel;
import com.ant.flashpurchase.models.datamodel.VerifyCodeData;

public class VerifyCodeModel extends BaseModel{

    public VerifyCodeData data;
}
