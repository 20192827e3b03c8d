package com.ant.flashpurchase.models.metamodel;

import java.util.List;

/**
 * One option group of GoodsDetailData.group, such as a colour or a size.
 */
public class GoodsDetailAttribute {
    /**
     * Group id; numeric, parsed with Integer.parseInt.
     */
    public String id;
    public String title;
    /**
     * The options of this group; must not be null.
     */
    public List<Attribute> attribute;

    /**
     * One option of a group.
     */
    public static class Attribute {
        /**
         * Option id; numeric, parsed with Integer.parseInt and used as a view id.
         */
        public String id;
        public String title;
    }
}
