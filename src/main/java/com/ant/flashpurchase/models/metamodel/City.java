package com.ant.flashpurchase.models.metamodel;

/**
 * One city of CategoryData.city; id is sent as city_id. Also kept as Gson JSON in the preferences.
 */
public class City {
    public String id;
    /**
     * Matched exactly against the located city name.
     */
    public String title;
}
