/*
 * One search entry pairing an integer status with a title string.
 */
package com.ant.flashpurchase.models;

public class SearchData {
    public int status;
    public String title;

}
