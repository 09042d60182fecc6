/*
 * Fills a salesman card from a Salesman record and handles clicks on its order button and dial
 * icon. bind shows the card, then fills it. The order button opens the host's record page or sends
 * an update, and the dial icon dials the bound mobile, or shows a dialog when none is known. The
 * mobile field links fillFields to onClick, so dialing uses the number stored by the latest fill
 * that reached it.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.gartenix.quicka.R;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.business.model.Bank;
import com.gartenix.business.model.Salesman;
import com.gartenix.quicka.view.CircleImageView;

import java.util.List;

public class SalesmanCardHolder implements View.OnClickListener {
	private CircleImageView avatarView;
	private TextView nameView;
	private TextView bankView;
	private TextView mobileView;
	private ImageView dialIcon;
	private Button orderButton;
	private View rootView;
	private ApplyFragment host;
	/**
	 * Stays null until a fill reaches the mobile step; a null or empty value leads to the dialog
	 * on a dial click.
	 */
	private String mobile = null;
	private List<Bank> banks;
	private TextDialog contactDialog = null;

	public SalesmanCardHolder(ApplyFragment host,
			View root, List<Bank> banks) {

		this.host = host;
		this.rootView = root;
		this.banks = banks;

		avatarView = (CircleImageView) this.rootView
				.findViewById(R.id.user_avatar_image);
		nameView = (TextView) this.rootView.findViewById(R.id.user_name_text);
		bankView = (TextView) this.rootView.findViewById(R.id.bank_name_text);
		mobileView = (TextView) this.rootView
				.findViewById(R.id.salesman_mobile_text);
		dialIcon = (ImageView) this.rootView
				.findViewById(R.id.mobile_call_image);
		orderButton = (Button) this.rootView
				.findViewById(R.id.salesman_order_button);

		orderButton.setOnClickListener(this);
		dialIcon.setOnClickListener(this);
	}

	public void hide() {
		rootView.setVisibility(View.GONE);
	}

	public void show() {
		rootView.setVisibility(View.VISIBLE);
	}

	public void bind(Salesman person) {
		show();
		fillFields(person);
	}

	public void fillFields(Salesman salesman) {

		if (salesman != null) {
			long id = salesman.getId();
			try {
				// An id of -1 leaves every field as it was, though bind has already made the card
				// visible.
				if (id != -1) {
					nameView.setText(salesman.getRealName());
					// If the bank lookup or getName throws, the catch skips the rest, so mobile
					// and avatar keep the values of any earlier salesman.
					bankView.setText(QuickaDatabase.getInstance(
							host.getActivity()).queryBankById(
							salesman.getBankId()).getName());
					if (salesman.getMobile() == null) {
						mobile = "";
					} else {
						mobile = salesman.getMobile();
					}
					mobileView.setText(mobile);
					if (salesman.getImagePath() != null
							&& salesman.getImagePath().length() != 0) {
						ImageLoader.getInstance().displayImage(
								"http://www.appserver.example/uploadfiles/"
										+ salesman.getImagePath(), avatarView);
					} else {
						// With no image path, the avatar takes the icon of the first bank with a
						// matching id; if none matches, it keeps its current image.
						for (int i = 0; i < banks.size(); i++) {
							if (banks.get(i).getId() == salesman.getBankId()) {
								avatarView
										.setImageResource(banks.get(i)
												.getIconId());
								break;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.salesman_order_button:
			// More than one apply opens the record page; one or zero sends a TWO update for
			// host.applyId.
			if (host.applies.size() > 1) {
				host.openRecordPage();
			} else {
				host.sendUpdate(QueryAction.TWO, host.applyId);
			}
			break;
		// The only other view given this listener is the dial icon.
		default:
			if (mobile != null && !mobile.equals("")) {
				Intent phoneIntent = new Intent();
				phoneIntent.setAction(Intent.ACTION_DIAL);
				phoneIntent.setData(Uri.parse("tel:" + mobile));
				host.getActivity().startActivity(phoneIntent);
			} else {
				// The dialog is created once and reused on later clicks.
				if (contactDialog == null) {
					contactDialog = new TextDialog(host.getActivity());
					contactDialog.setMessage("没有该业务员的联系方式");
				}
				contactDialog.show();
			}
			break;
		}
	}
}
