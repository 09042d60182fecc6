package com.gartenix.quicka.activity.hss;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.FavorableActivity;

import unnamed.AppConfig;
import unnamed.LoadingBaseActivity;
import unnamed.ShareController;
import unnamed.SharePlatform;
import unnamed.ToastUtil;

/**
 * Share sheet for a referral or insurance link, chosen by the "type" extra. Every outcome finishes
 * the screen.
 */
public class ShareActivity extends LoadingBaseActivity implements View.OnClickListener, ShareController.ShareListener {
	
	public static final int TYPE_INSURANCE_FIRST = 0;
	public static final int TYPE_INSURANCE_SECOND = 1;
	public static final int TYPE_CARD = 2;// 推介办卡
	
	private ShareController shareHelper; 
	
	private String shareUrl;
	private String shareTitle;
	private String shareContent;
	 
	private int shareType = TYPE_CARD;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hss_layout_share);

		// A missing extra falls back to the card referral content.
		shareType = getIntent().getIntExtra("type", TYPE_CARD);
		
		loadShareContent(shareType);

		shareHelper = ShareController.newInstance(this);
		shareHelper.setListener(this); 

		findViewById(R.id.wx).setOnClickListener(this);
		findViewById(R.id.wxc).setOnClickListener(this);
		findViewById(R.id.wb).setOnClickListener(this);
		findViewById(R.id.share_cancel).setOnClickListener(this);
		findViewById(R.id.bt_close).setOnClickListener(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		shareType = intent.getIntExtra("type", TYPE_CARD);
		
		// Reloads the text so a reused instance shares the content of the new type.
		loadShareContent(shareType);
	}
	
	/**
	 * Both insurance types share one link and text. Any other value leaves the three fields as
	 * they were, which is null on first create.
	 */
	private void loadShareContent(int type) {
		switch (type) {
		case TYPE_INSURANCE_FIRST:
		case TYPE_INSURANCE_SECOND:
			shareUrl = "http://m.service.example/insurance.html";
			shareTitle = "【快卡保险】个人账户资金安全险";
			shareContent = "我已成功免费领取了我名下银行卡、信用卡、支付宝、微信支付的全部账户安全保险。你也快来领哦~";
			break;
		case TYPE_CARD:
			// Needs AppConfig.currentSalesman to be set, because the salesman id goes into the
			// link.
			shareUrl = "http://www.service.example/index/cindex/ashare?id=" + AppConfig.currentSalesman.getId() + "&type=1";
			shareTitle = "快卡办信用卡，上门办理，额度更高";
			shareContent = "快卡app，手机一键申请办卡平台，介绍新客户更有返现可拿";
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.wx:
			shareHelper.share(SharePlatform.WEIXIN, shareUrl, shareTitle, shareContent); 
			break;
		case R.id.wxc:
			shareHelper.share(SharePlatform.WEIXIN_CIRCLE, shareUrl, shareTitle, shareContent);
			break;
		case R.id.wb:
			shareHelper.share(SharePlatform.SINA, shareUrl, shareTitle, shareContent);
			break;
		case R.id.share_cancel:
		case R.id.bt_close:
			// Only the insurance types report back through FavorableActivity.shareState: 0 on
			// cancel or failure, -1 on success.
			if (shareType != TYPE_CARD) {
				FavorableActivity.shareState = 0;
			}
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onShareStart() {}

	@Override
	public void onShareSuccess() { 
		ToastUtil.showToast(this, "分享成功");
		if (shareType != TYPE_CARD) {
			FavorableActivity.shareState = -1;
		}
		finish();
	}

	@Override
	public void onShareFailure() { 
		ToastUtil.showToast(this, "分享失败");
		if (shareType != TYPE_CARD) {
			FavorableActivity.shareState = 0;
		}
		finish();
	}
}
