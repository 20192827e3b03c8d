/*
 * Holds an image server string and a head_url string.
 */
package com.ant.flashpurchase.models.datamodel;

public class EditUserInfoData {
    public String img_server;
    public String head_url;
}
