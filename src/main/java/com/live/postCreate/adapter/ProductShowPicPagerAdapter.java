/*
 * Pages through image paths, building one ProductShowPicItemFragment per path when the pager asks
 * for that page.
 */
package com.live.postCreate.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.live.postCreate.fragment.ProductShowPicItemFragment;

import java.util.ArrayList;
import java.util.List;

public class ProductShowPicPagerAdapter extends FragmentPagerAdapter {

    private List<String> mItems = new ArrayList<>();

    public ProductShowPicPagerAdapter(FragmentManager fm, List<String> items) {
        super(fm);
        // Keeps the caller's list itself, so addAll appends into that same list. addAll does not
        // call notifyDataSetChanged, which the pager needs before new pages appear.
        mItems = items;
    }

    @Override
    public Fragment getItem(int position) {
        return ProductShowPicItemFragment.newInstance(mItems.get(position));
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    public void addAll(List items) {
        mItems.addAll(items);
    }

}
