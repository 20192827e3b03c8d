package com.ant.flashpurchase.models.metamodel;

import java.util.List;

/**
 * One comment of ScreenListData.comment_list. All image paths are relative to
 * ScreenListData.img_server.
 */
public class ScreenList {
    public String content;
    public String now_price;
    public String create_time;
    public String nick_name;
    /**
     * Goods title.
     */
    public String title;
    public String head_url;
    /**
     * Goods icon.
     */
    public String image_url;
    /**
     * Goods id.
     */
    public String item_id;
    /**
     * The comment's photos; the adapter reads its size, so it must not be null.
     */
    public List<ImageList> image_list;

    /**
     * Entry type for image_list, holding one media_url each.
     */
    public static class ImageList {
        public String media_url;
    }
}
