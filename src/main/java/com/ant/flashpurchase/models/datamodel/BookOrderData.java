/*
 * Single-field holder for a super_code string.
 */
package com.ant.flashpurchase.models.datamodel;

public class BookOrderData {
    public String super_code;
}
