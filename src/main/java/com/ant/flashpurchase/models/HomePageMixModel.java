/*
 * Plain holder without status fields, grouping top banners, one bottom banner, categories and an
 * int type.
 */
package com.ant.flashpurchase.models;

import com.ant.flashpurchase.models.metamodel.Banner;
import com.ant.flashpurchase.models.metamodel.Category;

import java.util.List;

public class HomePageMixModel {
    public int type;
    public List<Banner> top;
    public Banner bottom;
    public List<Category> category_list;
}
