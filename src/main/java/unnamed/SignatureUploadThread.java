/*
 * Thread that uploads the electronic signature by calling the activity's uploadSign with a fixed
 * endpoint, the activity's trade parameters and the value 1. The call runs on this thread, off the
 * UI thread.
 */
package unnamed;

import com.gartenix.quicka.activity.hwh.SignatureActivity;

/**
 * 线程
 */
public class SignatureUploadThread extends Thread {
    final SignatureActivity activity;
    public SignatureUploadThread(SignatureActivity activity) {
        this.activity=activity;
    }
    @Override
    public void run() {
        super.run();
        String url = "https://www.cardpay.example/pay/yibao/uploadElectrecSign";
        activity.uploadSign(url, SignatureActivity.getTradeParams(activity), 1);
    }
}
