/*
 * Builds one ChannelImageFragment per image up front, passing each fragment the full image URL
 * under the "channelId" argument, and pages through that list.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.gartenix.business.model.Image;

import java.util.ArrayList;

/**
 * 轮播适配器
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {

	public ArrayList<Image> images;
	/**
	 * Filled once in the constructor; later changes to images do not add or remove pages.
	 */
	private ArrayList<Fragment> fragments2 = new ArrayList<Fragment>();
	
	private static final int CODE_ZERO = 0;
	private static final int CODE_TWENTY = 20;
	private static final int CODE_TWENTY_ONE = 21;

	public ImagePagerAdapter(FragmentManager fm,
			ArrayList<Image> images) {
		super(fm);
		this.images = images;
		buildFragments();
	}

	private void buildFragments() {
		for ( int i = CODE_ZERO ; i < images.size() ; i++ ){
			String url = "http://www.app.example/uploadfiles/"+ images.get(i).getPath();
			Bundle bundle = new Bundle();
			bundle.putString("channelId", url);
			Fragment fragment = new ChannelImageFragment();
			fragment.setArguments(bundle);
			fragments2.add(fragment);
		}
	}
	
	@Override
	public int getCount() {
        return fragments2.size();
    }

	@Override
	public Fragment getItem(int position) {
		return fragments2.get(position);
	}
	
	/**
	 * -2 is the value of PagerAdapter.POSITION_NONE, so every page counts as removed on each
	 * notifyDataSetChanged.
	 */
	@Override
	public int getItemPosition(Object object) {
		// 刷新后，旧的view先销毁，然后再创建的新view
		return -2;
	}

}
