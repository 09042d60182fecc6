package unnamed;

import android.support.v4.app.Fragment;

import java.util.List;

public class FragmentListAdapter extends AbstractFragmentPagerAdapter {

    public FragmentListAdapter(FragmentManagerBase fm, List<Fragment> fragments) {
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
