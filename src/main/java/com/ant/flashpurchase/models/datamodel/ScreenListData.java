/*
 * Image server string with a list of screen entries stored under comment_list.
 */
package com.ant.flashpurchase.models.datamodel;

import com.ant.flashpurchase.models.metamodel.ScreenList;

import java.util.List;

public class ScreenListData {

    public String img_server;
    public List<ScreenList> comment_list;

}
