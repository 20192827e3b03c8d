/*
 * Holds an image URL with its width, height and an Android Point.
 */
package com.ant.flashpurchase.models;

import android.graphics.Point;

public class ImageSize {
    public String  image_url;
    public int  width;
    public int  height;
    public Point point;
}
