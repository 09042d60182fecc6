/*
 * On submit, shows a prompt to sign when the sign count is zero. Otherwise it saves the signature
 * bitmap to a file, records that file on the activity and starts SubmitSignTask with no arguments.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.gartenix.quicka.activity.hwh.SignatureActivity;

import java.io.File;

public class SignatureSubmitClickListener implements View.OnClickListener {
    final SignatureActivity activity;

    public SignatureSubmitClickListener(SignatureActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        // With a count of zero, nothing is saved or sent.
        if(SignatureActivity.getSignCount(activity)==0){
            ToastUtil.showToast(activity, "请签名");
        }else {
            String mapPath = SignatureActivity.saveSignatureBitmap(activity, activity.signatureView.getBitmap());
            Log.e("mapPath", mapPath);
            SignatureActivity.setSignFile(activity, new File(mapPath));
            activity.new SubmitSignTask().execute(new String[0]);
        }
    }
}
