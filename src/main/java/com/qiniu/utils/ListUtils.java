/*
 * Treats a null list and an empty list alike as empty.
 */
package com.qiniu.utils;

import java.util.List;

public class ListUtils {

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }
}
