/*
 * Goods detail payload: text, prices, counts and URLs as strings, an image list, attribute groups,
 * and a favourite check.
 */
package com.ant.flashpurchase.models.datamodel;

import android.text.TextUtils;

import com.ant.flashpurchase.models.metamodel.GoodsDetailAttribute;

import java.util.List;

public class GoodsDetailData {
    public String id;
    public String title;
    public String detail;
    public String price;
    public String post_price;
    public String comment_count;
    /**
     * 1 已收藏
     */
    public String favorites_status;
    public String image_url;
    public String service_tel;
    public String img_server;
    public String share_text;
    public String share_url;
    public List<ImageList> image_list;
    public String html_url;
    public List<GoodsDetailAttribute> group;
    public String now_price;
    public String buy_num;

    /**
     * TextUtils.equals returns false for a null status instead of throwing; only the exact string
     * "1" counts.
     */
    public boolean isFavourite() {
        return TextUtils.equals("1", favorites_status);
    }

    /**
     * Nested entry for image_list holding one media URL.
     */
    public static class ImageList {
        public String media_url;

    }
}
