/*
 * Supplies a ViewPager with pages from a fixed fragment list. The page count is the list size, and
 * each position returns the fragment at that index. FragmentPagerAdapter calls getItem only when
 * it holds no fragment for that page yet.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {

    public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments=fragments;
	}
    List<Fragment> fragments;
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


	@Override
	public int getCount() {
		return fragments.size();
	}
	
}
