/*
 * Provides a reusable share in which each call supplies its own link, content and title. The
 * constructor configures the social-share service with default text, icon, Sina callback URL and
 * SSO, then wraps it in a ShareHelper. That helper's ShareResultListener forwards start, success
 * and failure to the optional ShareListener set through setListener. share() chooses between a
 * direct share and authorization for each platform. The hosting activity must pass
 * onActivityResult here so that SSO can finish.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;

public class ShareController {
	private UMSocialService shareService;
	private ShareHelper shareAction;

	private boolean sinaInstalled;
	private boolean weixinCircleInstalled;
	private boolean weixinInstalled;

    private LoadingBaseActivity activity;
	/**
	 * Package-private so ShareResultListener can read it. It is looked up at callback time, so it
	 * may be set or replaced after create().
	 */
	ShareListener listener;

	private ShareController( LoadingBaseActivity activity ) {
		this.activity = activity;
		
        shareService = ShareServiceFactory.getUMSocialService("com.umeng.share");
        shareService.setShareContent("\u5feb\u5361app\uff0c\u624b\u673a\u4e00\u952e\u7533\u8bf7\u529e\u5361\u5e73\u53f0\uff0c\u4ecb\u7ecd\u65b0\u5ba2\u6237\u66f4\u6709\u8fd4\u73b0\u53ef\u62ff");
        UMImage umImage = new UMImage(activity, R.mipmap.share_icon);
        shareService.setShareMedia((UMediaObject) umImage);
        shareService.getConfig().setSinaCallbackUrl(AppConfig.WEIBO_CALLBACK_URL);
        shareService.getConfig().enableSsoHandler();
        
        shareAction = new ShareHelper(activity, shareService);
		shareAction.setShareListener(new ShareResultListener(ShareController.this));
        
		IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WEIXIN_APP_ID", false);
		api.registerApp("YOUR_WEIXIN_APP_ID");
	}
	
	public static ShareController create(LoadingBaseActivity activity) {
		ShareController controller = new ShareController(activity);
		return controller;
	}

    public LoadingBaseActivity getActivity() {
        return activity;
    }
    
    public void setListener(ShareListener listener) {
		this.listener = listener;
	}
    
    public ShareListener getListener() {
		return listener;
	}
    
	/*
	 * 外部设置的参数： targetUrl, shareContent, shareTitle
	 */
	@SuppressWarnings("static-access")
	public void share(SharePlatform platform, String targetUrl, String shareContent, String shareTitle) {
		// Applied to the ShareHelper before dispatch so that the chosen platform receives this
		// call's link, content and title.
		shareAction.setTargetUrl(targetUrl);
        shareAction.setContent(shareContent);
        shareAction.setTitle(shareTitle);
        
        sinaInstalled = SharePlatformUtils.isInstalled(activity, SharePlatform.SINA);
        weixinCircleInstalled = SharePlatformUtils.isInstalled(activity, SharePlatform.WEIXIN_CIRCLE);
        weixinInstalled = SharePlatformUtils.isInstalled(activity, SharePlatform.WEIXIN);
        // SINA, WEIXIN and WEIXIN_CIRCLE share directly when installed and otherwise fall back to
        // authorize(platform, true). SMS always shares, and any other platform does nothing.
        if(SharePlatform.SINA == platform) {
        	if (sinaInstalled) {
                shareAction.share(platform);
            } else {
                shareAction.authorize(platform, true);
            }
        } else if(SharePlatform.WEIXIN == platform) {
        	if (weixinInstalled) {
                shareAction.share(platform);
            } else {
                shareAction.authorize(platform, true);
            }
        } else if(SharePlatform.WEIXIN_CIRCLE == platform) {
        	if (weixinCircleInstalled) {
                shareAction.share(platform);
            } else {
                shareAction.authorize(platform, true);
            }
        } else if(SharePlatform.SMS == platform) {
        	shareAction.share(platform);
        }
	}

	/**
	 * 请在分享的Activity的onActivityResult中添加这个方法
	 * */
	public void onActivityResult(final int requestCode, final int res, final Intent data) {
		// Results whose request code has no SSO handler pass through untouched.
		ShareComponent component = shareService.getConfig().getSsoHandler(requestCode);
		if(component != null){
			component.authorizeCallBack(requestCode, res, data);
		}
	}

	/**
	 * 分享监听器
	 */
	public static interface ShareListener {
		/**
		 * 分享开始时调用
		 */
		void onShareStart();
		
		/**
		 * 分享成功时调用
		 */
		void onShareSuccess();

		/**
		 * 分享失败时调用
		 */
		void onShareFailure();
	}
}
