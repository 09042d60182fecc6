/*
 * Holds the views of one shop list row and fills them from a ProfileInfo. display fills the row,
 * then shows its container, while hide and show only switch visibility. isRemember switches
 * several views at once. When true, the row shows the avatar-url text, the address, the leader
 * icon and a call icon, with the distance hidden. When false, it shows the signature, the distance
 * and an info icon, with the address and leader icon hidden.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.gartenix.quicka.R;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class ShopItemHolder {

	public FrameLayout container;
	public ImageView avatar;
	public TextView nameText;
	public TextView addressText;
	public ImageView vipIcon;
	public ImageView authIcon;
	public ImageView badgeIcon;
	public FrameLayout rewardLayout;
	public TextView rewardText;
	public ImageView leaderIcon;
	public TextView priceText;
	public TextView distanceText;
	public ImageView actionIcon;
	private View.OnClickListener listener;

	public ShopItemHolder(View root, View.OnClickListener listener) {
		this.listener = listener;
		container = (FrameLayout) root
				.findViewById(R.id.item_shop_profile_container);
		avatar = (ImageView) root.findViewById(R.id.profile_avatar_image);
		nameText = (TextView) root.findViewById(R.id.profile_nickname_text);
		addressText = (TextView) root.findViewById(R.id.profile_address_text);
		vipIcon = (ImageView) root.findViewById(R.id.profile_vip_image);
		authIcon = (ImageView) root.findViewById(R.id.profile_verify_image);
		badgeIcon = (ImageView) root.findViewById(R.id.profile_badge_image);
		rewardLayout = (FrameLayout) root
				.findViewById(R.id.profile_reward_layout);
		rewardText = (TextView) root.findViewById(R.id.profile_qpoint_text);
		priceText = (TextView) root.findViewById(R.id.profile_signature_text);
		distanceText = (TextView) root.findViewById(R.id.profile_distance_text);
		actionIcon = (ImageView) root.findViewById(R.id.profile_action_image);
		leaderIcon = (ImageView) root.findViewById(R.id.info_icon);
	}

	public void hide() {
		container.setVisibility(View.GONE);
	}

	public void display(ProfileInfo profile) {
		bindItem(profile);
		container.setVisibility(View.VISIBLE);
	}

	public void show() {
		container.setVisibility(View.VISIBLE);
	}

	public void bindItem(ProfileInfo profile) {
		nameText.setText(profile.getNickname());
		priceText.setText(profile.isRemember() ? profile.getAvatarUrl()
				: profile.getSignature());
		addressText.setText(profile.getAddress());
		addressText.setVisibility(profile.isRemember() ? View.VISIBLE : View.GONE);
		vipIcon.setVisibility(profile.isEnabled() ? View.VISIBLE : View.GONE);
		authIcon.setVisibility(profile.isVerified() ? View.VISIBLE : View.GONE);
		badgeIcon.setVisibility(profile.isLocked() ? View.VISIBLE : View.GONE);
		// The reward text is always set, but its layout appears only for a count above 0.
		rewardText.setText("悬赏" + profile.getCount() + "水晶");
		rewardLayout.setVisibility(profile.getCount() > 0 ? View.VISIBLE : View.GONE);
		leaderIcon.setVisibility(profile.isRemember() ? View.VISIBLE : View.GONE);
		// getRate is divided by 1000 before formatting; for example, 2500 gives 2.5.
		distanceText.setText("距您"
				+ AppUtils.formatDecimal(profile.getRate() / 1000.0F) + "公里");
		distanceText.setVisibility(profile.isRemember() ? View.GONE : View.VISIBLE);
		// The action icon shows for remembered rows or when notify is enabled, but its image
		// follows isRemember alone.
		actionIcon.setVisibility(profile.isRemember() || profile
				.isNotifyEnabled() ? View.VISIBLE : View.GONE);
		actionIcon
				.setImageResource(profile.isRemember() ? R.drawable.icon_call
						: R.drawable.icon_info);
		// The same listener receives clicks from both the action icon and the avatar.
		actionIcon.setOnClickListener(listener);
		avatar.setOnClickListener(listener);
		// The default image is set first, so a reused row never keeps an earlier avatar when
		// getMobile is empty; otherwise ImageLoader replaces it with the remote image.
		avatar.setImageResource(R.drawable.shop_default_img);
		if (!TextUtils.isEmpty(profile.getMobile())) {
			ImageLoader.getInstance().displayImage(
					"http://www.appserver.example/uploadfiles/" + profile.getMobile(),
					avatar);
		}
	}
}
