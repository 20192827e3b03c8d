/*
 * Banner lists for top and bottom positions plus an image server string.
 */
package com.ant.flashpurchase.models.datamodel;

import com.ant.flashpurchase.models.metamodel.Banner;

import java.util.List;

public class BannerData {

    public List<Banner> top;
    public List<Banner> bottom;
    public String img_server;

}
