/*
 * Orders String keys lexicographically, as String's natural order does, so "10" sorts before "9".
 */
package com.ant.flashpurchase.utils;

import java.util.Comparator;

/**
 * 改变treemap的存储方式
 */
public class GroupIdMapKeyComparator implements Comparator<String> {
    @Override
    public int compare(String lhs, String rhs) {
        return lhs.compareTo(rhs);
    }
}
