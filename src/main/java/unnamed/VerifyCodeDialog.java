/*
 * A dialog fragment that fetches a captcha through the PersonalCreditReportRequester singleton and
 * logs in with it. Creating the view wires three taps (the image reloads the captcha, OK logs in,
 * Cancel dismisses) and loads the first captcha at once. Loading is two chained requests: init
 * yields a captcha token and a channel; the channel is kept for login, and the token fetches the
 * image. Every request carries TAG so onDestroy can cancel them, and each login outcome goes
 * through finish, which closes the dialog before calling the listener.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.talk.personalcreditreport.PersonalCreditReportRequester;
import com.talk.personalcreditreport.listener.InitListener;
import com.talk.personalcreditreport.listener.LoginListener;
import com.talk.personalcreditreport.listener.VerificationCodeListener;

/**
 * Renews the portal login before a request that needs it: it shows a captcha, and logs in again
 * with the stored login name and password and the captcha typed. The listener hears whether that
 * worked, with the reason when it did not.
 */
public class VerifyCodeDialog extends DialogFragment {
    private static final String TAG = VerifyCodeDialog.class.getName();

    /**
     * Set through setListener before showing; finish checks it for null, so with no listener the
     * result is dropped.
     */
    private LoginCallback listener;
    private PersonalCreditReportRequester requester;
    private ImageView captchaImage;
    private EditText captchaInput;
    /**
     * Written by init's success callback and read by login; null until an init has succeeded.
     */
    private String channelId;

    public interface LoginCallback {
        void onResult(boolean success, String message);
    }

    public static VerifyCodeDialog newInstance() {
        return new VerifyCodeDialog();
    }

    public void setListener(LoginCallback listener) {
        this.listener = listener;
    }

    public void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view itself.
        View v = inflater.inflate(CreditReportResources.LayoutResources.kc_pcr_fragment_dialog_verify, container, false);
        requester = PersonalCreditReportRequester.getInstance();
        captchaImage = (ImageView) v.findViewById(CreditReportResources.IdResources.kc_pcr_verify_code_img);
        captchaInput = (EditText) v.findViewById(CreditReportResources.IdResources.kc_pcr_verify_code);
        captchaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap reruns both requests, so a new token and channel replace the old ones.
                loadCaptcha();
            }
        });
        v.findViewById(CreditReportResources.IdResources.kc_pcr_text_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        v.findViewById(CreditReportResources.IdResources.kc_pcr_text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        loadCaptcha();
        return v;
    }

    @Override
    public void onDestroy() {
        // Cancels every request this dialog started under TAG before the fragment is torn down.
        requester.cancel(TAG);
        super.onDestroy();
    }

    void loadCaptcha() {
        requester.init(new InitListener() {
            public void onRequestingSucceed(String id, String captchaToken, String channel) {
                channelId = channel;
                requester.getVerificationCodeImage(captchaToken, new VerificationCodeListener() {
                    public void onRequestingSucceed(byte[] image, String contentType) {
                        // The bytes are decoded straight into a bitmap; contentType is not
                        // consulted.
                        captchaImage.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
                    }

                    public void onRequestingFail(int errorCode) {
                    }
                }, TAG);
            }

            public void onRequestingFail(int errorCode) {
            }
        }, TAG);
    }

    void login() {
        String captcha = captchaInput.getText().toString().trim();
        // Empty after trimming: fails at once with its own message and closes the dialog, with no
        // request sent.
        if (captcha.length() == 0) {
            finish(false, getString(CreditReportResources.StringResources.kc_pcr_non_verification_code_error));
            return;
        }
        requester.login(new LoginListener() {
            public void onRequestingSucceed(boolean hasReport) {
                // hasReport is not passed on; success carries an empty message.
                finish(true, "");
            }

            public void onRequestingFail(int errorCode, String message) {
                int reason = CreditReportResources.StringResources.kc_pcr_request_error;
                // Codes 1, 2, 16 and 17 get their own texts; any other code, say 5, keeps the
                // general request error, and the server's message is not shown.
                if (errorCode == 1) {
                    reason = CreditReportResources.StringResources.kc_pcr_login_name_or_password_error;
                } else if (errorCode == 2) {
                    reason = CreditReportResources.StringResources.kc_pcr_verification_code_error;
                } else if (errorCode == 16) {
                    reason = CreditReportResources.StringResources.kc_pcr_system_is_busy_error;
                } else if (errorCode == 17) {
                    reason = CreditReportResources.StringResources.kc_pcr_locked_error;
                }
                finish(false, getString(reason));
            }
        }, SdkDataStore.getAppKey(getActivity()), channelId, LoginInfoStore.getLoginName(getActivity()), captcha,
                LoginInfoStore.getPassword(getActivity()), TAG);
    }

    private void finish(boolean success, String message) {
        // Read before dismiss and called after it, so the caller acts on the result with the
        // dialog already closing.
        LoginCallback callback = listener;
        dismiss();
        if (callback != null) {
            callback.onResult(success, message);
        }
    }
}
