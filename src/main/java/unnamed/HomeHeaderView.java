/*
 * Drives a home-screen header made of two badges, each with a close icon and a clickable image
 * entry, plus a separate panel. The constructor binds the views, registers this object as the
 * click listener on both close icons and both entries, and hides the panel. refreshVisibility
 * shows each badge when its MApplication string (channelName or deviceId) is non-empty, shows the
 * container if either badge shows, and loads those strings as image URIs. Closing the last visible
 * badge hides the whole container.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.gartenix.quicka.R;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.gartenix.quicka.activity.FavorableActivity;
import com.gartenix.quicka.activity.hss.DefaultWebViewActivity;
import com.gartenix.quicka.common.MApplication;

public class HomeHeaderView implements View.OnClickListener{
	private String[] tags;
	private Activity hostActivity;
	private View container, panel;
	private View firstBadge;
	private ImageView firstCloseIcon;
	private View favorableEntry;
	private ImageView favorableImage;
	private View secondBadge;
	private ImageView secondCloseIcon;
	private View bankEntry;
	private ImageView bankImage;
	
	public HomeHeaderView(Activity hostActivity, View container, View panel) {
		this.hostActivity = hostActivity;
		this.container = container;
		this.panel = panel;
		firstBadge = container.findViewById(R.id.first_badge);
		firstCloseIcon = (ImageView) container.findViewById(R.id.close_first);
		favorableEntry = container.findViewById(R.id.favorable_entry);
		favorableImage = (ImageView) container.findViewById(R.id.favorable_image);

		secondBadge = container.findViewById(R.id.second_badge);
		secondCloseIcon = (ImageView) container.findViewById(R.id.close_second);
		bankEntry = container.findViewById(R.id.bank_entry);
		bankImage = (ImageView) container.findViewById(R.id.bank_image);
		
		firstCloseIcon.setOnClickListener(this);
		secondCloseIcon.setOnClickListener(this);
		favorableEntry.setOnClickListener(this);
		bankEntry.setOnClickListener(this);
		
		// The panel starts hidden; showBanner is the only method here that makes it visible.
		hideBanner();
	}
	
	public void refreshVisibility() {
		boolean visible = false;
		// Null and empty are treated the same: either hides the badge.
		if (MApplication.channelName != null && MApplication.channelName.length() != 0) {
			firstBadge.setVisibility(View.VISIBLE);
			visible = true;
		} else {
			firstBadge.setVisibility(View.GONE);
		}
		if (MApplication.deviceId != null && MApplication.deviceId.length() != 0) {
			secondBadge.setVisibility(View.VISIBLE);
			visible = true;
		} else {
			secondBadge.setVisibility(View.GONE);
		}
		if (visible) {
			container.setVisibility(View.VISIBLE);
			// The first string goes to favorableImage and the second to bankImage; the empty array
			// replaces any earlier tags. E.g. an empty channelName with a deviceId set shows only
			// secondBadge and loads only bankImage.
			loadImages(new String[] { MApplication.channelName, MApplication.deviceId }, new String[] {});
			hideBanner();
		} else {
			container.setVisibility(View.GONE);
		}
	}

	public void hideBanner() {
		panel.setVisibility(View.GONE);
	}

	public void showBanner() {
		panel.setVisibility(View.VISIBLE);
	}
	
	public void hideContainer(){
		container.setVisibility(View.GONE);
	}
	
	/**
	 * Expects at least two entries; a shorter array throws inside the try and is only printed, so
	 * nothing loads. Null or empty entries are skipped one slot at a time.
	 */
	public void loadImages(String[] images, String[] tags) {
		try {
			this.tags = tags;
			if (images[0] != null && images[0].length() != 0) {
				ImageLoader.getInstance().displayImage(images[0], favorableImage);
			}
			if (images[1] != null && images[1].length() != 0) {
				ImageLoader.getInstance().displayImage(images[1], bankImage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_first:
			firstBadge.setVisibility(View.GONE);
			// With both badges gone the container is hidden; otherwise only the panel is hidden
			// and the other badge stays.
			if (secondBadge.getVisibility() == View.GONE) {
				container.setVisibility(View.GONE);
			} else {
				hideBanner();
			}
			break;
		case R.id.close_second:
			secondBadge.setVisibility(View.GONE);
			if (firstBadge.getVisibility() == View.GONE) {
				container.setVisibility(View.GONE);
			} else {
				hideBanner();
			}
			break;
		case R.id.favorable_entry: {
			Intent intent = new Intent(hostActivity,FavorableActivity.class);
			// The id extra is a long (27), so the receiving screen must read it as a long.
			intent.putExtra("id", 27l);
			hostActivity.startActivity(intent);
		}
		break;
		case R.id.bank_entry:{
			Intent intent = new Intent(hostActivity,DefaultWebViewActivity.class);
			intent.putExtra("title", "花旗银行");
			// The "url" extra carries MApplication.userId as it stands.
			intent.putExtra("url", MApplication.userId);
			hostActivity.startActivity(intent);
		}
		break;
		default:
			break;
		}
	}

}
