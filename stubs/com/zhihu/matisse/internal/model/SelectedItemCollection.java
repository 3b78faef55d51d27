/*
 * Stand-in for Matisse's selection (not served): the chosen items in order, and their files as paths.
 */
package com.zhihu.matisse.internal.model;

import android.content.Context;
import android.os.Bundle;

import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.utils.PathUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectedItemCollection {

    private final Context mContext;
    private final List<Item> mItems = new ArrayList<>();

    public SelectedItemCollection(Context context) {
        mContext = context;
    }

    /** Starts empty: the callers save no selection to take back. */
    public void onCreate(Bundle bundle) {
        mItems.clear();
    }

    public boolean add(Item item) {
        return !mItems.contains(item) && mItems.add(item);
    }

    public boolean remove(Item item) {
        return mItems.remove(item);
    }

    public boolean isSelected(Item item) {
        return mItems.contains(item);
    }

    /** 1-based position of the item in the selection, 0 when it is not chosen. */
    public int checkedNumOf(Item item) {
        return mItems.indexOf(item) + 1;
    }

    public boolean maxSelectableReached() {
        return mItems.size() >= SelectionSpec.getInstance().maxSelectable;
    }

    public int count() {
        return mItems.size();
    }

    /** Paths of the chosen items copied into the cache folder; items that cannot be read are left out. */
    public List<String> asListOfString() {
        List<String> paths = new ArrayList<>();
        for (Item item : mItems) {
            String path = PathUtils.copyUriToCache(mContext, item.getContentUri());
            if (path != null) {
                paths.add(path);
            }
        }
        return paths;
    }
}
