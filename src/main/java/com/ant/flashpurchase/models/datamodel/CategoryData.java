/*
 * Category list and city list held together with an image server string; no method links them.
 */
package com.ant.flashpurchase.models.datamodel;

import com.ant.flashpurchase.models.metamodel.Category;
import com.ant.flashpurchase.models.metamodel.City;

import java.util.List;

public class CategoryData {

    public List<Category> category_list;
    public List<City>     city;
    public String img_server;
}
