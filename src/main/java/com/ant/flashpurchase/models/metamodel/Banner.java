package com.ant.flashpurchase.models.metamodel;

import android.app.Activity;
import android.content.Intent;

import com.ant.flashpurchase.activity.GoodsDetailActivity;

/**
 * One banner of BannerData.top or BannerData.bottom. image_url is relative to the image server;
 * item_id is the goods the banner opens.
 */
public class Banner {
    public String image_url;
    public String item_id;

    /**
     * Opens the goods detail of item_id, passed as the extra "id" like every other caller.
     */
    public void clickBanner(Activity activity) {
        Intent intent = new Intent(activity, GoodsDetailActivity.class);
        intent.putExtra("id", item_id);
        activity.startActivity(intent);
    }
}
