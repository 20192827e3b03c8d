/*
 * Holds a list of search entries; it does not extend BaseModel.
 */
package com.ant.flashpurchase.models;

import java.util.List;

public class SearchModel {
    public List<SearchData>  data;
}
