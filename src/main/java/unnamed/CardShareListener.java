package unnamed;

import com.umeng.socialize.controller.listener.SocializeListeners;

class CardShareListener implements SocializeListeners.SnsPostListener {
    final CardShareController owner;
    final LoadingBaseActivity activity;

    CardShareListener(CardShareController owner, LoadingBaseActivity activity) {
        super();
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SharePlatform platform, int eCode, SocializeResponse response) {
        // Only code 200 counts as success: it earns the share reward. Every other code shows the
        // failure toast. The empty onStart() shows nothing.
        if (eCode == 200) {
            ToastUtil.showToast(activity, "分享成功");
            owner.sendHeartbeat();
        } else {
            ToastUtil.showToast(activity, "分享失败");
        }
    }
}
