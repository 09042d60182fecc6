/*
 * Screen for earning crystals by sharing. onCreate inflates the layout, registers this activity as
 * click listener on the share icons, rule text and card reader button, starts a heartbeat thread,
 * sets the title bar and then creates a share controller for salesman accounts. onClick dispatches
 * by view id to the share controller or to the rule and card reader screens, and onActivityResult
 * hands every result to the share controller. onDestroy interrupts the thread. requestSmsCode
 * stores type 2 in the user preferences and sends an SMS code request whose answer goes to one
 * shared SmsCodeCallback.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.business.packet.SMSCodeRequest;
import com.gartenix.openapi.model.SubmitRequestQuery;
import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.BaseTitleBarActivity;
import com.gartenix.quicka.activity.hwh.PullCrystalRuleActivity;
import com.gartenix.quicka.common.MApplication;

import java.io.File;

public class CrystalEarnActivity extends BaseTitleBarActivity implements View.OnClickListener{

	/**
	 * Loading helper built in onCreate with this activity.
	 */
	LoadingHelper shareDialog;

	TextView balanceText;

	/** 分享控制器 */
	private CardShareController shareHelper;

	/** * 微信分享 */
	private ImageView weixinView;
	
	/** * 朋友圈分享 */
	private ImageView weixinCircleView;
	
	/** * 新浪微博分享 */
	private ImageView sinaView;
 
	/** * 赚水晶说明 */
	private TextView crystalRuleText;

	/**刷卡器按钮*/
	private Button cardReaderButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// inflateContent comes from the title bar base class; bindViews searches the view it
		// returns.
		View view = this.inflateContent(R.layout.hwh_a_crystalearn);
		shareDialog = new LoadingHelper(this);
		bindViews(view);
		// heart is assigned only here, so the interrupt in onDestroy relies on onCreate having
		// reached this call.
		startLoadingUser();
		initTitleBar();
		// Created after the views are bound; both onClick and onActivityResult go through this
		// controller.
		shareHelper = CardShareController.create(this,
				CardShareController.ShareAccountType.SALESMAN);
	}

	private void initTitleBar() {
		setTitle("赚水晶");
		// The title bar's right view is hidden on this screen.
		getTitleBar().rightView.setVisibility(View.GONE);
	}

	private void bindViews(View view) {
		weixinView = (ImageView) view.findViewById(R.id.weixinView);
		weixinView.setOnClickListener(this);
		weixinCircleView = (ImageView) view.findViewById(R.id.weixinCircleView);
		weixinCircleView.setOnClickListener(this);
		sinaView = (ImageView) view.findViewById(R.id.sinaView);
		balanceText=(TextView)view.findViewById(R.id.balance_text);
		sinaView.setOnClickListener(this);
		cardReaderButton=(Button)view.findViewById(R.id.cardReaderButton);
		cardReaderButton.setOnClickListener(this);
		crystalRuleText = (TextView) view.findViewById(R.id.crystalRuleText);
		crystalRuleText.setOnClickListener(this);
	}

	private HeartbeatThread heart;

	private void startLoadingUser() {
		heart = new HeartbeatThread(this);
		heart.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The thread started in onCreate ends with the screen.
		heart.interrupt();
	}
	
	/**
	 * Built once at field initialization, with this activity passed twice, so every SMS code
	 * request is answered by the same callback instance.
	 */
	RequestCallback2 callback = new SmsCodeCallback(this, this);

	final void requestSmsCode() {
		// 更新设置
		MApplication.userPrefs.edit().putInt("type", 2).commit();

		SMSCodeRequest cmd = new SMSCodeRequest();
		SubmitRequestQuery request = cmd.getQuery();
		request.setAction(QueryAction.get(5));
		request.setType(2);
		try {
			String json = JsonUtil.toJson(cmd);
			apiClient.send(json, callback, 5);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Ids with no case are ignored.
		switch (v.getId()) {
		case R.id.backButton:
			finish();
			break;
		case R.id.weixinView:
			shareHelper.share(SharePlatform.WEIXIN);
			break;
		case R.id.weixinCircleView:
			shareHelper.share(SharePlatform.WEIXIN_CIRCLE);
			break;
		case R.id.sinaView:
			shareHelper.share(SharePlatform.SINA);
			break;
		case R.id.crystalRuleText:
			openCrystalRule();
			break;
		case R.id.cardReaderButton:
			openCardReader();
			break;
		}
	}

	/**
	 * Reused by both openers, so it holds the intent last launched.
	 */
	Intent launchIntent = null;
	private void openCrystalRule() {
		launchIntent = new Intent(this,PullCrystalRuleActivity.class);
		startActivity(launchIntent);
	}
	private void openCardReader(){
		launchIntent = new Intent(this,com.gartenix.quicka.activity.hwh.PullCardReaderActivity.class);
		startActivity(launchIntent);
	}

	/*
	 * 检查是否存在SD卡
	 */
	private String getStorageDirectory(Context cx) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dir = cx.getExternalFilesDir(null);
			if (dir != null)
				return dir.getAbsolutePath();
		}
		return cx.getFilesDir().getAbsolutePath();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**
		 * 分享回调
		 */
		shareHelper.onActivityResult(requestCode, resultCode, data);
	};
}
