/*
 * Response wrapper pairing the inherited status and message with banner data.
 */
package com.ant.flashpurchase.models;

import com.ant.flashpurchase.models.base.BaseModel;
import com.ant.flashpurchase.models.datamodel.BannerData;

public class BannerModel extends BaseModel{

    public BannerData data;

}
