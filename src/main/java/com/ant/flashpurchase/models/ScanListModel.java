/*
 * Response wrapper pairing inherited status and message with scan history data.
 */
package com.ant.flashpurchase.models;

import com.ant.flashpurchase.models.base.BaseModel;
import com.ant.flashpurchase.models.datamodel.ScanListData;

public class ScanListModel extends BaseModel {
    public ScanListData data;
}
