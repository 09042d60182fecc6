/*
 * When the clear button is tapped, clears the drawn signature on the SignatureActivity's signature
 * view.
 */
package unnamed;

import android.view.View;

import com.gartenix.quicka.activity.hwh.SignatureActivity;

public class SignatureClearClickListener implements View.OnClickListener {
    final SignatureActivity activity;

    public SignatureClearClickListener(SignatureActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.signatureView.clearSignature();
    }
}
