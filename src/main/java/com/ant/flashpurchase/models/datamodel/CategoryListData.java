/*
 * Image server string plus an item_list of category list entries.
 */
package com.ant.flashpurchase.models.datamodel;

import com.ant.flashpurchase.models.metamodel.CategoryList;

import java.util.List;

public class CategoryListData {

    public String               img_server;
    public List<CategoryList> item_list;
}
