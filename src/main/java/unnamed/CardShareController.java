/*
 * Sets up a promotional share whose link carries the current account's id, and rewards a
 * successful share. The constructor configures the social-share service (text, icon, Sina callback
 * URL, SSO) and wraps it in a ShareHelper. That helper gets a CardShareListener and the WeChat app
 * id is registered. share() chooses between a direct share and authorization for each platform. On
 * code 200 the listener calls sendHeartbeat(), whose HeartbeatCallback credits the stored share
 * award to the account's crystal count. The hosting activity must forward its onActivityResult
 * here so that SSO login can finish.
 */
package unnamed;

import android.content.Intent;

import com.gartenix.quicka.R;
import com.gartenix.business.packet.HeartbeatRequest;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;

/**
 * 快卡分享控制
 */
public class CardShareController {
    private UMSocialService shareService;
    private ShareHelper shareAction;

    /**
     * Refreshed from SharePlatformUtils on every share() call, so an app installed or removed
     * between shares is picked up.
     */
    private boolean sinaInstalled;
    private boolean weixinCircleInstalled;
    private boolean weixinInstalled;
    private boolean wxAppInstalled = true;

    public enum ShareAccountType {
        USER,
        SALESMAN
    }

    ;

    /**
     * Package-private so that HeartbeatCallback can read activity and accountType directly.
     */
    LoadingBaseActivity activity;
    ShareAccountType accountType;

    private CardShareController(LoadingBaseActivity activity, ShareAccountType accountType) {
        this.activity = activity;
        this.accountType = accountType;

        shareService = ShareServiceFactory.getUMSocialService("com.umeng.share");
        shareService.setShareContent("\u5feb\u5361app\uff0c\u624b\u673a\u4e00\u952e\u7533\u8bf7\u529e\u5361\u5e73\u53f0\uff0c\u4ecb\u7ecd\u65b0\u5ba2\u6237\u66f4\u6709\u8fd4\u73b0\u53ef\u62ff");
        UMImage umImage = new UMImage(activity, R.mipmap.share_icon);
        shareService.setShareMedia((UMediaObject) umImage);
        shareService.getConfig().setSinaCallbackUrl(AppConfig.WEIBO_CALLBACK_URL);
        shareService.getConfig().enableSsoHandler();

        shareAction = new ShareHelper(activity, shareService);
        // Stays 0 when the matching current account is null, and the link then carries id=0.
        long accountId = 0;
        switch (accountType) {
            case USER:
                if (AppConfig.currentUser != null) {
                    accountId = AppConfig.currentUser.getId();
                }
                break;
            case SALESMAN:
                if (AppConfig.currentSalesman != null) {
                    accountId = AppConfig.currentSalesman.getId();
                }
                break;
        }

        // The link carries accountId as its id parameter plus a fixed type=1.
        String shareUrl = "http://www.share-site.example/index/cindex/ashare?id=" + accountId + "&type=1";

        shareAction.setTargetUrl(shareUrl);
        shareAction.setContent("\u5feb\u5361\u529e\u4fe1\u7528\u5361\uff0c\u4e0a\u95e8\u529e\u7406\uff0c\u989d\u5ea6\u66f4\u9ad8");
        shareAction.setTitle("\u5feb\u5361app\uff0c\u624b\u673a\u4e00\u952e\u7533\u8bf7\u529e\u5361\u5e73\u53f0\uff0c\u4ecb\u7ecd\u65b0\u5ba2\u6237\u66f4\u6709\u8fd4\u73b0\u53ef\u62ff");
        shareAction.setShareListener(new CardShareListener(CardShareController.this, activity));

        // Registers the app id with the WeChat API and records at construction time whether the
        // WeChat app is installed.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WEIXIN_APP_ID", false);
        api.registerApp("YOUR_WEIXIN_APP_ID");
        wxAppInstalled = api.isWXAppInstalled();
    }

    public static CardShareController create(LoadingBaseActivity activity, ShareAccountType accountType) {
        return new CardShareController(activity, accountType);
    }

    @SuppressWarnings("static-access")
    public void share(SharePlatform platform) {
        sinaInstalled = SharePlatformUtils.isInstalled(activity, SharePlatform.SINA);
        weixinCircleInstalled = SharePlatformUtils.isInstalled(activity, SharePlatform.WEIXIN_CIRCLE);
        weixinInstalled = SharePlatformUtils.isInstalled(activity, SharePlatform.WEIXIN);
        // SINA, WEIXIN and WEIXIN_CIRCLE share directly when their client is installed and
        // otherwise call authorize(platform, true). SMS always shares, and any other platform does
        // nothing.
        if (SharePlatform.SINA == platform) {
            if (sinaInstalled) {
                shareAction.share(platform);
            } else {
                shareAction.authorize(platform, true);
            }
        } else if (SharePlatform.WEIXIN == platform) {
            if (weixinInstalled) {
                shareAction.share(platform);
            } else {
                shareAction.authorize(platform, true);
            }
        } else if (SharePlatform.WEIXIN_CIRCLE == platform) {
            if (weixinCircleInstalled) {
                shareAction.share(platform);
            } else {
                shareAction.authorize(platform, true);
            }
        } else if (SharePlatform.SMS == platform) {
            shareAction.share(platform);
        }
    }

    /**
     * This one callback instance is reused for every heartbeat the controller sends.
     */
    private RequestCallback2 heartbeatCallback = new HeartbeatCallback(CardShareController.this, activity);

    public void sendHeartbeat() {
        HeartbeatRequest request = new HeartbeatRequest();
        request.getQuery().setAction(QueryAction.TWO);

        try {
            // showLoading runs only after send returns without throwing, so a failed encode or
            // send never shows the spinner. HeartbeatCallback hides it again on success and on
            // failure.
            activity.apiClient.send(PacketCodec.encode(request), heartbeatCallback, 0);
            activity.showLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请在分享的Activity的onActivityResult中添加这个方法
     */
    public void onActivityResult(final int requestCode, final int res, final Intent data) {
        // SSO handlers are looked up by request code. Results with any other request code find no
        // handler and are ignored.
        ShareComponent component = shareService.getConfig().getSsoHandler(requestCode);
        if (component != null) {
            component.authorizeCallBack(requestCode, res, data);
        }
    }

    public LoadingBaseActivity getActivity() {
        return activity;
    }
}
