package com.zaldetia.singtico.walkthrough;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.thisobeystudio.customviewpager.models.CustomIndexHelper;
import com.thisobeystudio.customviewpager.viewpager.CustomPagerAdapter;

import java.util.List;

/**
 * Pager Adapter which sets the fragments in a particular sequence
 */

public class WalkthroughViewPagerAdapter extends CustomPagerAdapter {

    /**
     * Holds the caller's list by reference, not a copy.
     */
    private List<WalkthroughPageModel> walkthroughPageModels;

    protected WalkthroughViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setWalkthroughPageModels(List<WalkthroughPageModel> walkthroughPageModels) {
        this.walkthroughPageModels = walkthroughPageModels;
    }

    /**
     * getDataPosition() must fall within 0..size()-1. Each call builds a fresh fragment from the
     * model.
     */
    @Override
    protected Fragment getItem(CustomIndexHelper customIndexHelper) {

        // fetch the model at particular position
        WalkthroughPageModel walkthroughPageModel = walkthroughPageModels.get(customIndexHelper.getDataPosition());

        // create the fragment using a static method `newInstance`
        // `newInstance` method will return a fragment which takes walkthrough model (title, description, imageresid)
        // as input
        return WalkthroughFragment.newInstance(walkthroughPageModel.getImageResId(),
                walkthroughPageModel.getTitle(), walkthroughPageModel.getDescription());
    }

    /**
     * This is 0 until setWalkthroughPageModels is called, so the pager stays empty without it.
     */
    @Override
    public int getRealCount() {
        // return the number of page in the adapter
        return walkthroughPageModels != null ? walkthroughPageModels.size() : 0;
    }
}
