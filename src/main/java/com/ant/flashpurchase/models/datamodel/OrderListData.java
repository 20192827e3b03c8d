/*
 * Image server string plus an order_list of order entries.
 */
package com.ant.flashpurchase.models.datamodel;

import com.ant.flashpurchase.models.metamodel.OrderList;

import java.util.List;

public class OrderListData {

    public String img_server;
    public List<OrderList> order_list;
}
