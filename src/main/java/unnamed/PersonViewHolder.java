/*
 * Fills one person row from a ProfileInfo: labelled text rows, icon and badge visibility, a
 * favorite button and an avatar image. Which getter feeds which view is set by bind alone, e.g.
 * the age row shows getLevel and the job row shows getBankName. isRemember switches the row
 * between two modes, which change the status text, tag, distance and favorite button together.
 */
package unnamed;

import com.gartenix.quicka.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;

public class PersonViewHolder {
    /**
     * Every field is filled by xUtils view injection from an inflated layout, and bind assumes
     * that injection has already run.
     */
    @ViewInject(R.id.frameLayout)
    public FrameLayout frameLayout;
    @ViewInject(R.id.imageView_avatar)
    public ImageView avatarImage;
    @ViewInject(R.id.textView_name)
    public TextView nameText;//姓名
    @ViewInject(R.id.textView_tag)
    public TextView tagText;
    @ViewInject(R.id.imageView_card)
    public ImageView cardIcon; //信用卡
    @ViewInject(R.id.imageView_id)
    public ImageView idIcon;
    @ViewInject(R.id.imageView_verified)
    public ImageView verifiedIcon;
    @ViewInject(R.id.framelayout_donation)
    public FrameLayout donationLayout;
    @ViewInject(R.id.textView_donation)
    public TextView donationText;
    @ViewInject(R.id.textView_state)
    public TextView statusLabel;
    @ViewInject(R.id.textView_distance)
    public TextView distanceText;
    @ViewInject(R.id.imageButton_favorite)
    public ImageButton favoriteButton;
    @ViewInject(R.id.linearlayout_message)
    public LinearLayout container;
    @ViewInject(R.id.textView_age)
    public TextView ageText;//年龄
    @ViewInject(R.id.textView_job)
    public TextView jobText;
    @ViewInject(R.id.textView_card_count)
    public TextView cardCountText;//信用卡张数
    @ViewInject(R.id.textView_credit)
    public TextView creditText;//信用卡征信
    @ViewInject(R.id.textView_cert)
    public TextView certText;//工作证
    @ViewInject(R.id.textView_education)
    public TextView educationText;//学历
    @ViewInject(R.id.textView_card_usage)
    public TextView cardUseText;


    public void bind(ProfileInfo info, View.OnClickListener listener) {
        nameText.setText(info.getNickname());
        ageText.setText("年龄：" + info.getLevel());
        // Each labelled row is a prefix plus a value, and a null value shows as an empty string,
        // so no "null" text appears.
        jobText.setText("职业：" + (info.getBankName() == null ? "" : info.getBankName()));
        // A status of -1 shows as 0 cards, and only a positive status shows the card icon below.
        cardCountText.setText("信用卡张数：" + (info.getStatus() == -1 ? 0 : info.getStatus()));
        creditText.setText("信用卡征信：" + (info.getBankCode() == null ? "" : info.getBankCode()));
        cardUseText.setText("信用卡使用：" + (info.getRemark() == null ? "" : info.getRemark()));
        certText.setText("工作证件：" + (info.getBranch() == null ? "" : info.getBranch()));
        educationText.setText("学历：" + (info.getToken() == null ? "" : info.getToken()));
        // With isRemember set, the status line shows getAvatarUrl, the tag is visible, the
        // distance is hidden, and the favorite button shows the favorited icon but takes no
        // clicks.
        statusLabel.setText(info.isRemember() ? info.getAvatarUrl() : info.getSignature());
        tagText.setText(info.getAddress());
        tagText.setVisibility(info.isRemember() ? View.VISIBLE : View.GONE);
        cardIcon.setVisibility(info.getStatus() > 0 ? View.VISIBLE : View.GONE);
        idIcon.setVisibility(info.isVerified() ? View.VISIBLE : View.GONE);
        verifiedIcon.setVisibility(info.isLocked() ? View.VISIBLE : View.GONE);
        donationText.setText("悬赏" + info.getCount() + "水晶");
        donationLayout.setVisibility(info.getCount() > 0 ? View.VISIBLE : View.GONE);
        // getRate is divided by 1000 before formatting, e.g. 2500 becomes 2.5 in the distance
        // text.
        distanceText.setText("距您" + FormatUtils.formatDecimal(info.getRate() / 1000f) + "公里");
        distanceText.setVisibility(info.isRemember() ? View.GONE : View.VISIBLE);
        favoriteButton.setVisibility(info.isRemember() || info.isNotifyEnabled() ? View.VISIBLE : View.GONE);
        favoriteButton.setImageResource(info.isRemember() ? R.drawable.icon_favorited : R.drawable.icon_unfavorited);
        favoriteButton.setClickable(info.isRemember() ? false : true);

        // A listener is attached only when the button is clickable, which means when isRemember is
        // false.
        if (listener != null && favoriteButton.isClickable()) {
            favoriteButton.setOnClickListener(listener);
        }
        // The placeholder is set first, so a reused row does not keep an earlier avatar while the
        // new image loads or when getMobile is empty.
        avatarImage.setImageResource(R.drawable.abc_dialog_material_background_light);
        if (!TextUtils.isEmpty(info.getMobile())) {
            LogUtil.logDebug("imageLoader", "http://www.service.example/uploadfiles/" + info.getMobile());
            // getMobile is appended to the upload path to form the image address, which the
            // Universal Image Loader singleton then loads.
            ImageLoader.getInstance().displayImage("http://www.service.example/uploadfiles/" + info.getMobile(), avatarImage);


        }
    }
}
