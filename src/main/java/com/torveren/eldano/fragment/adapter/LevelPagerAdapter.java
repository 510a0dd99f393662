/*
 * Serves a fixed list of fragments to a ViewPager; position indexes the list directly and the
 * count is its size.
 */
package com.torveren.eldano.fragment.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the level select screen, one fragment each.
 */
public class LevelPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> pages;

    public LevelPagerAdapter(FragmentManager fragmentManager, List<Fragment> pages) {
        super(fragmentManager);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for a position it holds no fragment for yet.
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
