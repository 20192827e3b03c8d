/*
 * Image server string plus a list of cart entries.
 */
package com.ant.flashpurchase.models.datamodel;

import com.ant.flashpurchase.models.metamodel.CartList;

import java.util.List;

public class CartListData {

    public String img_server;
    public List<CartList> item_list;
}
