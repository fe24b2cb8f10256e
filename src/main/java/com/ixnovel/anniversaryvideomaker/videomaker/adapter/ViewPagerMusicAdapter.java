/*
 * Feeds a pager with NumbOfTabs pages, each a new MusicListFragment built with the stored context.
 * The position is not used, so every page gets the same kind of fragment and none has a title.
 */
package com.ixnovel.anniversaryvideomaker.videomaker.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ixnovel.anniversaryvideomaker.videomaker.fragment.MusicListFragment;

public class ViewPagerMusicAdapter extends FragmentStatePagerAdapter {

    Context mContext;
    int NumbOfTabs;

    /**
     * This constructor leaves mContext null and NumbOfTabs 0, so getCount returns zero pages.
     */
    public ViewPagerMusicAdapter(FragmentManager fm) {
        super(fm);
    }

    public ViewPagerMusicAdapter(FragmentManager fm, int numbOfTabs, Context context) {
        super(fm);
        mContext = context;
        this.NumbOfTabs = numbOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        return new MusicListFragment(mContext);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }


}
