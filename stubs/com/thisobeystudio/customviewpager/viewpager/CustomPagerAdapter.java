// Replacement for customviewpager's CustomPagerAdapter: a looping fragment adapter. For N real
// items it has N + 2 pages: the real items at positions 1..N, and a helper page at each end
// (position 0 shows the last item, N + 1 the first) that CustomViewPager swaps for the real one.
package com.thisobeystudio.customviewpager.viewpager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.thisobeystudio.customviewpager.models.CustomIndexHelper;

public abstract class CustomPagerAdapter extends FragmentPagerAdapter {
    protected CustomPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /** The number of real items. */
    public abstract int getRealCount();

    protected abstract Fragment getItem(CustomIndexHelper customIndexHelper);

    @Override
    public Fragment getItem(int position) {
        int realCount = getRealCount();
        return getItem(new CustomIndexHelper((position - 1 + realCount) % realCount));
    }

    @Override
    public int getCount() {
        int realCount = getRealCount();
        return realCount == 0 ? 0 : realCount + 2;
    }
}
