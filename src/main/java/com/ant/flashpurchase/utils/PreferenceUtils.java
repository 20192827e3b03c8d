/*
 * Stores user session fields, the selected pay type, the search history and the chosen city as
 * strings in one private SharedPreferences file. Every getter defaults to "", so an unset value
 * reads the same as a cleared one. Writers use commit(), which writes synchronously and whose
 * success result is ignored.
 */
package com.ant.flashpurchase.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ant.flashpurchase.application.MainApplication;
import com.ant.flashpurchase.models.metamodel.City;
import com.google.gson.Gson;

/**
 * SharedPreferences的工具类
 */

public class PreferenceUtils {
    private static final String USER_PREFS = "USER_PREFS";
    private static final String USER_ID = "user_id";
    private static final String NICK_NAME = "nick_name";
    private static final String PHONE = "phone";
    private static final String HEAD_URL = "head_url";
    private static final String GOLD = "gold";
    private static final String HISTORY_NUM = "history_num";
    private static final String FAVOURITE_NUM = "favorites_num";
    public static final String SEARCH_HISTORY = "search_history";
    public static final String PAY_SELECT_KEY = "pay_select_key";
    public static final String CITY_MODEL = "city_model";
    private PreferenceUtils() {
    }

    /**
     * Each call looks the file up again through MainApplication.getInstance(); this class caches
     * nothing.
     */
    private static SharedPreferences getNormalPrefs() {
        return MainApplication.getInstance().getSharedPreferences(
                USER_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * 清楚缓存
     */
    public static void clearCache(){
        // Each field is overwritten with "" rather than removed, which the getters read the same
        // as never set. Search history and the city model are left as they are. Because the user
        // id becomes "", isLogin returns false afterwards.
        saveUserId("");
        saveHeadUrl("");
        saveGold("");
        saveFavouriteNum("");
        saveHistoryNum("");
        saveNickName("");
        savePhone("");
        setLastPayType("");
    }

    /**
     * 检测是否登录
     */
    public static boolean isLogin(){
        // TextUtils.isEmpty treats null and "" alike, so a missing user id means logged out.
        return !TextUtils.isEmpty(getUserId());
    }
    public static void saveUserId(String user_id) {
        SharedPreferences sp = getNormalPrefs();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(USER_ID, user_id);
        editor.commit();
    }

    public static String getUserId() {
        return getNormalPrefs().getString(USER_ID, "");
    }

    public static void saveNickName(String nick_name) {
        SharedPreferences sp = getNormalPrefs();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(NICK_NAME, nick_name);
        editor.commit();
    }

    public static String getNickName() {
        return getNormalPrefs().getString(NICK_NAME, "");
    }


    public static void savePhone(String phone) {
        SharedPreferences sp = getNormalPrefs();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(PHONE, phone);
        editor.commit();
    }

    public static String getPhone() {
        return getNormalPrefs().getString(PHONE, "");
    }

    public static void saveHeadUrl(String head_url) {
        SharedPreferences sp = getNormalPrefs();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(HEAD_URL, head_url);
        editor.commit();
    }

    public static String getHeadUrl() {
        return getNormalPrefs().getString(HEAD_URL, "");
    }


    public static void saveGold(String gold) {
        SharedPreferences sp = getNormalPrefs();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(GOLD, gold);
        editor.commit();
    }

    public static String getGold() {
        return getNormalPrefs().getString(GOLD, "");
    }

    public static void saveHistoryNum(String history_num) {
        SharedPreferences sp = getNormalPrefs();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(HISTORY_NUM, history_num);
        editor.commit();
    }

    public static String getHistoryNum() {
        return getNormalPrefs().getString(HISTORY_NUM, "");
    }

    public static void saveFavouriteNum(String favorites_num) {
        SharedPreferences sp = getNormalPrefs();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(FAVOURITE_NUM, favorites_num);
        editor.commit();
    }

    public static String getFavouriteNum() {
        return getNormalPrefs().getString(FAVOURITE_NUM, "");
    }

    /** 保存当前支付方式（键名） */
    public static void setLastPayType(String payKey) {
        // PayUtils writes its channel key here before each payment, and clearCache resets it to
        // "".
        getNormalPrefs().edit().putString(PAY_SELECT_KEY, payKey).commit();
    }
    /** 获取当前支付方式（键名） */
    public static String getLastPayType() {
        return getNormalPrefs().getString(PAY_SELECT_KEY, "");
    }

    /** 获取当前搜索历史 */
    public static String getSearchHistory() {
        // The whole history comes back as one stored string; splitting it into entries is left to
        // the caller.
        return getNormalPrefs().getString(SEARCH_HISTORY, "");
    }
    /** 保存当前搜索历史 */
    public static void saveSearchHistory(String searchHistory) {
        SharedPreferences sp = getNormalPrefs();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SEARCH_HISTORY, searchHistory);
        editor.commit();
    }


    /** 如果选择城市model是空则，创建一个城市model */
    public static City getCityModel() {
        // When nothing is stored, a default City with id "1" and a fixed title is built, saved as
        // Gson JSON and returned. Later calls therefore parse the saved copy.
        City city = null;
        if(TextUtils.isEmpty(getCity())){
            city = new City();
            city.id = "1";
            city.title = "南宁";
            saveCityModel(new Gson().toJson(city));
        }else{
            // getCity() reads the preference again here rather than reusing the value checked
            // above.
            city = JsonUtils.getModelByGson(getCity(), City.class);
        }
        return city;
    }

    private static String getCity(){
        return getNormalPrefs().getString(CITY_MODEL,"");
    }

    /**
     * Expects JSON text that getCityModel can parse back into a City.
     */
    public static void saveCityModel(String city_model){
        SharedPreferences sp = getNormalPrefs();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(CITY_MODEL, city_model);
        editor.commit();
    }
}
