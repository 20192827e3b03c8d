/*
 * Builds image-loader display options with memory and disk caching on. The loading, empty-URI and
 * failure placeholders are all one colour drawable, picked at random from the bg_colors array
 * resource each time the options are built.
 */
package com.ant.flashpurchase.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.ant.flashpurchase.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Random;

public class DisplayImageOptionsUtil {
    private DisplayImageOptionsUtil() {

    }

    public static DisplayImageOptions getColorBgDrawableOptions(Context context) {
        Drawable defaultDrawableColor = getColorBgDrawableByRandom(context);
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultDrawableColor)
                .showImageForEmptyUri(defaultDrawableColor)
                .showImageOnFail(defaultDrawableColor)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public static Drawable getColorBgDrawableByRandom(Context context) {
        TypedArray colors = context.getResources().obtainTypedArray(R.array.bg_colors);
        // nextInt(2) returns only 0 or 1, so only the first two entries of the array can be
        // chosen.
        int index = new Random().nextInt(2);
        Drawable drawable = colors.getDrawable(index);
        // The TypedArray is recycled only after the drawable has been read out of it.
        colors.recycle();
        return drawable;
    }
}
