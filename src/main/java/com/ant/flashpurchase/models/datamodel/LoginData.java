/*
 * User profile fields carried by LoginModel, every value held as a String.
 */
package com.ant.flashpurchase.models.datamodel;

public class LoginData {
    public String nick_name;
    public String id;
    public String img_server;
    public String head_url;
    public String gold;
    public String phone;


}
