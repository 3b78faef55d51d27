package com.qiniu.impl;

/**
 * Told the name of the built-in filter chosen in the filter list.
 */
public interface OnFilterSelectedListener {
    void onFilterSelected(String filterName);
}
