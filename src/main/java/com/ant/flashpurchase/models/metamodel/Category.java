package com.ant.flashpurchase.models.metamodel;

/**
 * One category of CategoryData.category_list; id is sent as category_id.
 */
public class Category {
    public String id;
    public String title;
    public String image_url;
}
