/*
 * Image server string plus a favorites_list of favourite entries, nothing else.
 */
package com.ant.flashpurchase.models.datamodel;

import com.ant.flashpurchase.models.metamodel.FavouriteList;

import java.util.List;

public class FavouriteListData {
    public String               img_server;
    public List<FavouriteList> favorites_list;
}
