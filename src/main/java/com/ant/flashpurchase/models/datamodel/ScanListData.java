/*
 * Image server string plus a history_list of scan entries.
 */
package com.ant.flashpurchase.models.datamodel;

import com.ant.flashpurchase.models.metamodel.ScanList;

import java.util.List;

public class ScanListData {
    public String img_server;
    public List<ScanList> history_list;
}
