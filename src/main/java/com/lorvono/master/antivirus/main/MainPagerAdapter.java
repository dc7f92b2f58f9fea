package com.lorvono.master.antivirus.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

//Adapter to switch through the different main fragments

public final class MainPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    /**
     * The list is kept by reference. Positions map straight to list indices, so getItem throws for
     * anything outside 0 to size-1.
     */
    public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        //Initialize the fragment manager and add the fragments
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public final Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public final int getCount() {
        return this.fragments.size();
    }
}
