/*
 * Runs the invite-a-friend share. It builds the same social-share setup as the card share (text,
 * icon, Sina callback, SSO) and points the ShareHelper at a link carrying the current account's
 * id, with its own content and title. Results go to InviteShareResultListener, which only toasts
 * success or failure; no heartbeat is sent and no reward is credited. share() chooses between a
 * direct share and authorization for each platform. The hosting activity must pass its
 * onActivityResult calls through so that SSO authorization completes.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;

/**
 * 邀请好友分享控制
 */
public class InviteShareController {
    private UMSocialService shareService;
    private ShareHelper shareAction;

    /**
     * Re-read from SharePlatformUtils at the start of every share() call.
     */
    private boolean sinaInstalled;
    private boolean weixinCircleInstalled;
    private boolean weixinInstalled;
    private boolean wxAppInstalled = true;

    private LoadingBaseActivity activity;

    public enum InviteAccountType {USER, SALESMAN};

    private InviteAccountType accountType;

    private InviteShareController(LoadingBaseActivity activity, InviteAccountType accountType) {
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
                if(AppConfig.currentUser != null) {
                    accountId = AppConfig.currentUser.getId();
                }
                break;
            case SALESMAN:
                if(AppConfig.currentSalesman != null) {
                    accountId = AppConfig.currentSalesman.getId();
                }
                break;
        }
        // The target link carries accountId as the id parameter with type=1, the same form the
        // card share uses.
        shareAction.setTargetUrl("http://www.share-site.example/index/cindex/ashare?id=" + accountId + "&type=1");
        shareAction.setContent("\u9080\u597d\u53cb\u4e00\u8d77\u6765\u8d5a\u94b1\uff0c\u4e0b\u8f7d\u5feb\u5361app\uff0c\u4e0a\u95e8\u529e\u7406\uff0c\u8fd8\u80fd\u8d5a\u94b1");
        shareAction.setTitle("\u5feb\u5361app\uff0c\u624b\u673a\u4e00\u952e\u7533\u8bf7\u529e\u5361\u5e73\u53f0\uff0c\u4ecb\u7ecd\u65b0\u5ba2\u6237\u66f4\u6709\u8fd4\u73b0\u53ef\u62ff");
        shareAction.setShareListener(new InviteShareResultListener(InviteShareController.this, activity));

        // Registers the app id with the WeChat API and records at construction time whether its
        // app is installed.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WEIXIN_APP_ID", false);
        api.registerApp("YOUR_WEIXIN_APP_ID");
        wxAppInstalled = api.isWXAppInstalled();
    }

    public static InviteShareController create(LoadingBaseActivity activity, InviteAccountType accountType) {
        return new InviteShareController(activity, accountType);
    }

    @SuppressWarnings("static-access")
    public void share(SharePlatform platform) {
        sinaInstalled = SharePlatformUtils.isInstalled(activity, SharePlatform.SINA);
        weixinCircleInstalled = SharePlatformUtils.isInstalled(activity, SharePlatform.WEIXIN_CIRCLE);
        weixinInstalled = SharePlatformUtils.isInstalled(activity, SharePlatform.WEIXIN);
        // SINA, WEIXIN and WEIXIN_CIRCLE share directly when their client is installed and
        // otherwise call authorize(platform, true). SMS always shares, and other platforms are
        // ignored.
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
     * 请在分享的Activity的onActivityResult中添加这个方法
     */
    public void onActivityResult(final int requestCode, final int res, final Intent data) {
        // Only request codes that map to a registered SSO handler are forwarded; all others are
        // left alone.
        ShareComponent component = shareService.getConfig().getSsoHandler(requestCode);
        if (component != null) {
            component.authorizeCallBack(requestCode, res, data);
        }
    }

    public LoadingBaseActivity getActivity() {
        return activity;
    }
}
