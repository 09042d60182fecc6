/*
 * Main five-tab client screen. TabBar maps tab views to indexes and recolours them. showCurrentTab
 * swaps fragments using currentTab and previousTab, backed by a cache of weak references. Push
 * events arrive as local broadcasts, are turned into Messages by XGBroadcastReceiver and are
 * routed by MessageHandler only while tab 2 is showing. The routes lead to a notifier, a
 * recommendation dialog or the tab 2 ApplyFragment. Every tab switch sets previousTab to the old
 * tab before changing currentTab and calling showCurrentTab, because showCurrentTab uses
 * previousTab to hide or remove the outgoing fragment.
 */
package com.gartenix.quicka.activity.hss;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.BankIntegralStoreActivity;
import com.gartenix.quicka.common.MApplication;
import com.gartenix.quicka.fragment.hss.BillFragment;
import com.gartenix.quicka.view.TitleBarView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.LoadingBaseActivity;
import unnamed.ClientSubmitClickListener;
import unnamed.ClientInfoEntryClickListener;
import unnamed.ClientFavorableClickListener;
import unnamed.ClientDialogCancelClickListener;
import unnamed.OrderSubmitHelper;
import unnamed.AppConfig;
import unnamed.BaseDialog;
import unnamed.PriceGoodsFragment;
import unnamed.ConsultTypeFragment;
import unnamed.BusinessServiceFragment;
import unnamed.ApplyFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.BroadcastManagerWrapper;

public class ClientActivity extends LoadingBaseActivity implements View.OnClickListener {

	/**
	 * Boolean intent extras checked in onCreate and onNewIntent to force tab 2.
	 */
	public final static String STORE_GO_EXTRA = "STORE_GO";
	public final static String ISSUE_SUCCESS_EXTRA = "ISSUE_SUCCESS";
	private XGBroadcastReceiver receiver;

	protected TitleBarView titleBar;

	/**
	 * Wraps the five tab views of the bottom bar. Index i in every array and list below refers to
	 * the same tab, so the arrays must stay in the same order and length.
	 */
	public class TabBar {
		public Context context;
		public View rootView;

		public int[] tabLayoutIds = { R.id.main_tab_1, R.id.main_tab_2, R.id.main_tab_3, R.id.main_tab_4, R.id.main_tab_5 };
		public int[] tabImageIds = { R.id.main_tab_1_image, R.id.main_tab_2_image, R.id.main_tab_3_image, R.id.main_tab_4_image, R.id.main_tab_5_image };
		public int[] tabTextIds = { R.id.main_tab_1_text, R.id.main_tab_2_text, R.id.main_tab_3_text, R.id.main_tab_4_text, R.id.main_tab_5_text };

		public int[] tabIconNormal = { R.drawable.tb_add_normal, R.drawable.tb_list_normal, R.drawable.tb_home_normal, R.drawable.tb_buy_normal, R.drawable.tb_more_normal };
		public int[] tabIconSelected = { R.drawable.tb_add_selected, R.drawable.tb_list_selected, R.drawable.tb_home_selected, R.drawable.tb_buy_selected, R.drawable.tb_more_selected };

		/**
		 * Lets a click handler turn a clicked layout's id back into its tab index.
		 */
		public Map<Integer, Integer> tabIndexById = new HashMap<Integer, Integer>();
		public List<LinearLayout> tabLayouts = new ArrayList<LinearLayout>();
		public List<TextView> tabTexts = new ArrayList<TextView>();
		public List<ImageView> tabImages = new ArrayList<ImageView>();

		public TabBar(Context context, View rootView) {
			this.context = context;
			this.rootView = rootView;
			for (int i = 0; i < tabLayoutIds.length; i++) {
				tabLayouts.add((LinearLayout) rootView.findViewById(tabLayoutIds[i]));
				tabIndexById.put(tabLayoutIds[i], i);
				tabImages.add((ImageView) rootView.findViewById(tabImageIds[i]));
				tabTexts.add((TextView) rootView.findViewById(tabTextIds[i]));
			}
		}

		public TabBar(Context context, View rootView, View.OnClickListener clickListener) {
			this(context, rootView);
			setTabClickListener(clickListener);
		}

		public void setTabClickListener(View.OnClickListener clickListner) {
			for (int i = 0; i < tabLayouts.size(); i++)
				tabLayouts.get(i).setOnClickListener(clickListner);
		}

		public int indexOfTab(View tab) {
			// The view must be one of the five tab layouts. Any other id maps to null, and
			// unboxing that null throws.
			return tabIndexById.get(tab.getId());
		}

		/**
		 * The selected tab gets the selected icon and the primary colour, and every other tab gets
		 * the normal icon and dark grey. Whichever tab is selected, tab 2's label is also reset
		 * whenever both static flags are false.
		 */
		public void selectTab(int index) {
			for (int i = 0; i < tabLayouts.size(); i++) {
				if (index == i) {
					tabImages.get(i).setImageResource(tabIconSelected[i]);
					tabTexts.get(i).setTextColor(context.getResources().getColor(R.color.blue_primary));
					if (i == 2) {
						if (!hasBankCard && !hasLoanApplication)
							tabTexts.get(2).setText("约业务员");
					} else {
						if (!hasBankCard && !hasLoanApplication)
							tabTexts.get(2).setText("约业务员");
					}

				} else {
					tabImages.get(i).setImageResource(tabIconNormal[i]);
					tabTexts.get(i).setTextColor(context.getResources().getColor(R.color.gray_dark));
				}
			}
		}
	}

	private TabBar tabBar;

	private Fragment currentFragment;
	/**
	 * Weak references let unused fragments be collected; getFragmentForTab rebuilds a tab's
	 * fragment when its reference has been cleared.
	 */
	private WeakReference<Fragment>[] fragmentCache = new WeakReference[5];
	/**
	 * Tab 2 is the starting tab. A previousTab of -1 means there is no outgoing fragment to hide
	 * or remove.
	 */
	private int currentTab = 2;
	private int previousTab = -1;
	/**
	 * Static flags shared by every instance and read by selectTab and updateTitleBar to choose the
	 * tab 2 label and subtitle.
	 */
	public static boolean hasBankCard;
	public static boolean hasLoanApplication;

	private NotificationManager notificationManager = null;
	private OrderSubmitHelper notifier = new OrderSubmitHelper(this);
	/**
	 * The handler holds only a weak reference to this activity, and it is bound to the thread that
	 * constructs the activity.
	 */
	private MessageHandler messageHandler = new MessageHandler(this);

	/**
	 * Static accessors give classes outside this one access to private state and to the login
	 * launch.
	 */
	public static void goToLogin(ClientActivity activity) {
		activity.startLoginActivity();
	}

	public static int getCurrentTab(ClientActivity activity) {
		return activity.currentTab;
	}

	public static Fragment getCurrentFragment(ClientActivity activity) {
		return activity.currentFragment;
	}

	public static NotificationManager getNotificationManager(ClientActivity activity) {
		return activity.notificationManager;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main);
		// After recreation the framework restores the old fragments under tags "0" to "4", but the
		// weak cache starts empty. They are removed here so showCurrentTab's newly created
		// fragments do not sit beside the restored copies.
		if (savedInstanceState != null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			for (int i = 0; i < fragmentCache.length; i++) {
				Fragment fragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
				if (fragment != null) {
					transaction.remove(fragment);
				}
			}
			transaction.commit();
		}

		// initViews already shows the default tab, so currentFragment is set before the intent
		// checks below cast it.
		initViews();
		registerXGReceiver();

		// 获取系统的通知管理器
		notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);

		// The cast works because tab 2 always maps to ApplyFragment in getFragmentForTab.
		if (getIntent().getBooleanExtra(ISSUE_SUCCESS_EXTRA, false)) {
			if (currentTab != 2) {
				previousTab = currentTab;
				currentTab = 2;
				showCurrentTab();
			}
			((ApplyFragment) currentFragment).handleIssueResult(getIntent());
		} else if (getIntent().getBooleanExtra("formLogin", false)) {
			previousTab = currentTab;
			currentTab = 4;
			showCurrentTab();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Repeats the tab 2 handling from onCreate for intents delivered to the running activity.
		// STORE_GO only switches tabs and passes nothing to the fragment.
		if (intent.getBooleanExtra(ISSUE_SUCCESS_EXTRA, false)) {
			if (currentTab != 2) {
				previousTab = currentTab;
				currentTab = 2;
				showCurrentTab();
			}
			((ApplyFragment) currentFragment).handleIssueResult(intent);
		} else if (intent.getBooleanExtra(STORE_GO_EXTRA, false)) {
			if (currentTab != 2) {
				previousTab = currentTab;
				currentTab = 2;
				showCurrentTab();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsumed = true;

		// With a logged-in user, Back sends the task to the background instead of finishing, and
		// the key counts as consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && AppConfig.currentUser != null)
			moveTaskToBack(true);
		else
			isConsumed = super.onKeyDown(keyCode, event);

		return isConsumed;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// updateTitleBar shows the subtitle only on tab 2, so it is hidden again here for every
		// other tab.
		if (currentTab != 2 && titleBar != null && titleBar.subtitleView != null)
			titleBar.subtitleView.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerXGReceiver in onCreate, so the receiver lives only as long as the
		// activity.
		unregisterXGReceiver();
	}

	private void registerXGReceiver() {
		receiver = new XGBroadcastReceiver();
		BroadcastManagerWrapper.getInstance(this).registerReceiver(receiver, new IntentFilter("com.gartenix.quicka.ACTION_XGPUSH"));

	}

	private void unregisterXGReceiver() {
		BroadcastManagerWrapper.getInstance(this).unregisterReceiver(receiver);
	}

	private void initViews() {
		titleBar = (TitleBarView) findViewById(R.id.main_title_bar);
		tabBar = new TabBar(this, findViewById(R.id.main_tab_bar), this);
		titleBar.infoLayout.setOnClickListener(new ClientInfoEntryClickListener(this));
		titleBar.subtitleView.setOnClickListener(new ClientSubmitClickListener(this));
		showCurrentTab();
	}

	public TitleBarView getTitleBar() {
		return titleBar;
	}

	/**
	 * Updates the title bar and tab highlight, then swaps fragments in one transaction. An
	 * outgoing tab 2 fragment is only hidden, so its state survives, while other outgoing
	 * fragments are removed. The incoming fragment is shown if already added, or else added under
	 * its tab index as a tag, which is the tag onCreate looks up.
	 */
	private void showCurrentTab() {
		updateTitleBar();
		tabBar.selectTab(currentTab);

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		if (previousTab != -1 && fragmentCache[previousTab] != null) {
			Fragment fragment = fragmentCache[previousTab].get();
			if (fragment != null && fragment.isAdded()) {
				if (previousTab == 2)
					ft.hide(fragment);
				else
					ft.remove(fragment);
			}
		}
		currentFragment = getFragmentForTab();
		if (currentFragment.isAdded())
			ft.show(currentFragment);
		else
			ft.add(R.id.main_content, currentFragment, String.valueOf(currentTab));
		ft.commit();
	}

	public void updateTitleBar() {
		titleBar.setVisibility(View.VISIBLE);
		titleBar.infoLayout.setVisibility(View.VISIBLE);
		titleBar.leftButton.setVisibility(View.GONE);
		titleBar.subtitleView.setVisibility(View.GONE);
		// A logged-in user with a non-empty image path gets the remote avatar; otherwise the
		// placeholder is shown.
		if (AppConfig.currentUser != null && !AppConfig.currentUser.getImagePath().equals(""))
			ImageLoader.getInstance().displayImage("http://www.images.example/uploadfiles/" + AppConfig.currentUser.getImagePath(), titleBar.avatarView);
		else
			titleBar.avatarView.setImageResource(R.drawable.icon_avatar_no);
		switch (currentTab) {
		case 0:
			titleBar.titleView.setText("收款");
			break;
		case 1:
			titleBar.titleView.setText("账单列表");
			break;
		case 2:
			titleBar.titleView.setText("约业务员");
			// The tab 2 subtitle becomes visible only when the user already has a bank card.
			if (hasBankCard) {
				getTitleBar().subtitleView.setVisibility(View.VISIBLE);
				getTitleBar().subtitleView.setText("取消办卡");
			}
			break;
		case 3:
			titleBar.titleView.setText("各大银行分期商城");
			break;
		case 4:
			titleBar.titleView.setText("咨询");
			break;
		}
	}

	/**
	 * Replaces only tab 2's label.
	 */
	public void setServiceText(String text) {
		tabBar.tabTexts.get(2).setText(text);
	}

	@Override
	public void onClick(View v) {
		int index = tabBar.indexOfTab(v);
		// Every tab except 3 requires status 1 and a logged-in user, or the login screen opens and
		// nothing switches. For example, a logged-in user on tab 2 who taps tab 1 gets previousTab
		// 2 and currentTab 1: ApplyFragment is hidden and BillFragment is shown. Tapping tab 2
		// again while on it opens the bank store with mode 4 and an empty list.
		if (index != 3 && (MApplication.getStatus() != 1 || AppConfig.currentUser == null))
			startLoginActivity();
		else if (currentTab != index) {
			previousTab = currentTab;
			currentTab = tabBar.indexOfTab(v);
			showCurrentTab();
		} else if (currentTab == 2)
			BankIntegralStoreActivity.launch(this, 4, new ArrayList<Integer>());
	}

	private void startLoginActivity() {
		Intent loginIntent = new Intent(this, LoginActivity3.class);
		// The "client" extra of 1 is passed along to the login screen.
		loginIntent.putExtra("client", 1);
		startActivity(loginIntent);
	}

	/**
	 * Returns the cached fragment if it is still alive. Otherwise it builds the fragment for
	 * currentTab and caches a new weak reference to it.
	 */
	public Fragment getFragmentForTab() {
		Fragment fragment = null;
		if (fragmentCache[currentTab] != null) {
			fragment = fragmentCache[currentTab].get();
			if (fragment != null)
				return fragment;
		}
		switch (currentTab) {
		case 0:
			fragment = new BusinessServiceFragment();
			break;
		case 1:
			fragment = new BillFragment();
			break;
		case 2:
			fragment = new ApplyFragment();
			break;
		case 3:
			fragment = new PriceGoodsFragment();
			break;
		case 4:
			fragment = new ConsultTypeFragment();
			break;
		}
		if (fragment != null)
			fragmentCache[currentTab] = new WeakReference<Fragment>(fragment);
		return fragment;
	}

	/**
	 * Runs push events on the handler's thread and holds the activity weakly, so a pending message
	 * does not keep a destroyed activity alive.
	 */
	static class MessageHandler extends Handler {

		WeakReference<ClientActivity> activityRef;

		MessageHandler(ClientActivity activity) {
			activityRef = new WeakReference<ClientActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// The type travels in what and the notice id in arg1; name, money and notificationId
			// come from the data bundle.
			int requestCode = msg.what;
			int noticeId = msg.arg1;
			String name = msg.getData().getString("name");
			int money = msg.getData().getInt("money");
			int notificationId = msg.getData().getInt("notificationId");
			ClientActivity activity = activityRef.get();
			// Events are dropped unless the activity is still alive and tab 2 is current. Type 13
			// goes to the notifier, type 11 opens the recommendation dialog, and any other type is
			// forwarded to the tab 2 fragment's onEvent.
			if (activity != null && getCurrentTab(activity) == 2) {
				if (requestCode == 13) {
					activity.notifier.open(noticeId, name, activity.apiClient, getNotificationManager(activity), notificationId);
				} else if (requestCode == 11) {// dialog
					// money fills the dialog's type parameter and notificationId fills its status
					// parameter.
					activity.showRecommendDialog(noticeId, name, money, notificationId);
				} else if (activity.fragmentCache[2].get() != null) {
					((ApplyFragment) activity.fragmentCache[2].get()).onEvent(requestCode, noticeId);
				}
			}
		}
	}

	public class XGBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.gartenix.quicka.ACTION_XGPUSH")) {
				int noticeId = intent.getIntExtra("id", 0);
				int requestCode = intent.getIntExtra("type", 0);
				// Packs type into what and id into arg1, with 0 as the default for both, so a
				// missing type falls through to onEvent.
				Message msg = messageHandler.obtainMessage(requestCode, noticeId, 0);
				Bundle bundle = new Bundle();
				// Only types 11 and 13 carry a name, and only type 11 carries money. Every type
				// carries notificationId, with -1 as the default.
				if (requestCode == 11) {
					bundle.putString("name", intent.getStringExtra("name"));
					bundle.putInt("money", intent.getIntExtra("money", 0));
				} else if (requestCode == 13) {
					bundle.putString("name", intent.getStringExtra("name"));
				}
				bundle.putInt("notificationId", intent.getIntExtra("notificationId", -1));
				msg.setData(bundle);
				messageHandler.sendMessage(msg);
			}
		}
	}

	RecommendDialog recommendDialog;

	/**
	 * Reuses the existing dialog unless it is currently showing, in which case a new one is
	 * created and the visible one is left alone. The pending-recommendation flag is cleared before
	 * the dialog shows.
	 */
	public void showRecommendDialog(int recommendId, String recommenderName, int type, int status) {
		if (recommendDialog == null)
			recommendDialog = new RecommendDialog(this);
		else if (recommendDialog.isShowing())
			recommendDialog = new RecommendDialog(this);
		MApplication.recommendPending = false;
		recommendDialog.setRecommendInfo(recommendId, recommenderName, type);
		recommendDialog.setStatus(status);
		recommendDialog.show();
	}

	/**
	 * The context must be a ClientActivity because the constructor casts it. The left button gets
	 * ClientFavorableClickListener and the right button ClientDialogCancelClickListener, and both
	 * receive this dialog and the activity.
	 */
	public static class RecommendDialog extends BaseDialog {

		private Button cancelButton;
		private Button confirmButton;
		private TextView messageView;
		/**
		 * This default name appears only if show runs before setRecommendInfo.
		 */
		private String recommenderName = "xx";
		private long recommendId;
		public int type = 0;
		private int status;

		Context context3;
		public ClientActivity clientActivity;

		/**
		 * Static accessors expose the private id and status to code outside the dialog.
		 */
		public static long getRecommendId(RecommendDialog dialog) {
			return dialog.recommendId;
		}

		public static int getStatusOf(RecommendDialog dialog) {
			return dialog.status;
		}

		protected RecommendDialog(Context context) {
			super(context);
			this.context3 = context;
			this.clientActivity = (ClientActivity) context;
			setCanceledOnTouchOutside(false);
			inflateLayout(R.layout.layout_dialog_left_first);
			cancelButton = (Button) contentView.findViewById(R.id.dialog_left_button);
			confirmButton = (Button) contentView.findViewById(R.id.dialog_right_button);
			messageView = (TextView) contentView.findViewById(R.id.dialog_message);
			cancelButton.setOnClickListener(new ClientFavorableClickListener(this, clientActivity, context));
			confirmButton.setOnClickListener(new ClientDialogCancelClickListener(this, clientActivity));
		}

		public void setRecommendInfo(long recommendId, String recommenderName, int type) {
			this.recommendId = recommendId;
			this.recommenderName = recommenderName;
			this.type = type;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public int getStatus() {
			return status;
		}

		@Override
		public void show() {
			// The message is built at show time, so setRecommendInfo must run before show for the
			// new name to appear.
			messageView.setText(recommenderName + "向您推荐了刷卡器");
			super.show();
		}
	}
}
