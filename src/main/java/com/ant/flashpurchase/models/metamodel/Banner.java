package com.ant.flashpurchase.models.metamodel;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ant.flashpurchase.activity.GoodsDetailActivity;

/**
 * One banner of BannerData.top or BannerData.bottom. image_url is relative to the image server;
 * item_id is the goods the banner opens.
 */
public class Banner {
    public String image_url;
    /**
     * Goods id; a banner without one does nothing when tapped.
     */
    public String item_id;

    /**
     * Opens the goods detail of item_id, passed as the extra "id" like every other caller.
     */
    public void clickBanner(Activity activity) {
        if (activity == null || TextUtils.isEmpty(item_id)) {
            return;
        }
        Intent intent = new Intent(activity, GoodsDetailActivity.class);
        intent.putExtra("id", item_id);
        activity.startActivity(intent);
    }
}
