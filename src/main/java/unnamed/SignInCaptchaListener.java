/*
 * Receives the captcha image requested after the first sign-in step, decodes it into a Bitmap and
 * delivers it through the parent listener's bitmap callback. A failed request maps codes 10 and -1
 * to messages and delivers a null bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talk.personalcreditreport.listener.VerificationCodeListener;

class SignInCaptchaListener implements VerificationCodeListener {

	final SignInFirstListener2 parent;

	SignInCaptchaListener(SignInFirstListener2 parent) {
		this.parent = parent;
	}

	@Override
	public void onRequestingSucceed(byte[] response, String responseType) {
		// If the bytes do not decode, BitmapFactory returns null, which is reported as a failed
		// captcha refresh.
		Bitmap bitmap = BitmapFactory.decodeByteArray(response, 0, response.length);
		if (bitmap == null) {
			this.parent.callback.onResult(false, "刷新验证码失败", null);
			return;
		}
		this.parent.callback.onResult(true, "", bitmap);
	}

	@Override
	public void onRequestingFail(int errorCode) {
		String errorMsg = "";
		// Any other code gets an empty message.
		if (errorCode == 10) {
			errorMsg = "刷新验证码失败";

		} else if (errorCode == -1) {
			errorMsg = "网络请求错误";
		}
		this.parent.callback.onResult(false, errorMsg, null);
	}

}
