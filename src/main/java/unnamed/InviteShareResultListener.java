package unnamed;

import com.umeng.socialize.controller.listener.SocializeListeners;

class InviteShareResultListener implements SocializeListeners.SnsPostListener {
    final InviteShareController owner;
    final LoadingBaseActivity activity;

    InviteShareResultListener(InviteShareController owner, LoadingBaseActivity activity) {
        super();
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SharePlatform platform, int eCode, SocializeResponse response) {
        // Only code 200 counts as success, and every other code shows the failure toast. The empty
        // onStart() shows nothing.
        if (eCode == 200) {
            ToastUtil.showToast(activity, "分享成功");
        } else {
            ToastUtil.showToast(activity, "分享失败");
        }
    }
}
