/*
 * User profile fields carried by UserInfoModel, including favourite and history counts held as
 * strings rather than numbers.
 */
package com.ant.flashpurchase.models.datamodel;

public class UserInfoData {
    public String id;
    public String img_server;
    public String head_url;
    public String nick_name;
    public String favorites_num;
    public String history_num;
    public String gold;
    public String phone;
    public String service_tel;
}
