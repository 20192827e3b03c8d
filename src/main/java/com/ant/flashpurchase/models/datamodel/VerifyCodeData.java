/*
 * Holds a code string and the phone number it pairs with.
 */
package com.ant.flashpurchase.models.datamodel;

public class VerifyCodeData {

    public String code;
    public String phone;
}
