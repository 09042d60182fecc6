/*
 * Login page fragment. onCreateView binds the views, and onViewCreated wires the listeners and
 * starts the first captcha load. Each init answer yields a channel id, kept in a field and sent
 * with the next login. login checks the fields locally, then calls the portal with a progress bar
 * shown and the button disabled. Success stores the credentials, records the report status in
 * SdkDataStore and asks MainActivity for the next page. Failure maps the code to a message and
 * reloads the captcha. Requests carry two tags, both cancelled in onDestroy.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.talk.personalcreditreport.PersonalCreditReportRequester;
import com.talk.personalcreditreport.listener.InitListener;
import com.talk.personalcreditreport.listener.LoginListener;
import com.talk.personalcreditreport.listener.VerificationCodeListener;

import info.ralrovan.personalcreditreportengine.ui.MainActivity;

/**
 * Account login: the portal's captcha image, then login name, password and captcha. After a login
 * the page for the account's report state follows.
 */
public class AccountFragment extends Fragment {
    /**
     * Captcha loads go under TAG_INIT and login under TAG_LOGIN, so onDestroy can cancel both.
     */
    private static final String TAG_INIT = AccountFragment.class.getName() + ".INIT";
    private static final String TAG_LOGIN = AccountFragment.class.getName() + ".LOGIN";

    EditText loginNameInput;
    EditText passwordInput;
    EditText captchaInput;
    ImageView captchaImage;
    Button submitButton;
    ProgressBar progressBar;
    /**
     * Null until the first init succeeds; replaced by each later init and passed to login.
     */
    String channelId;
    /**
     * Only assigned in onViewCreated, which is why onDestroy checks it for null.
     */
    PersonalCreditReportRequester requester;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View v = inflater.inflate(CreditReportResources.LayoutResources.kc_pcr_fragment_login, container, false);
        loginNameInput = (EditText) v.findViewById(CreditReportResources.IdResources.kc_pcr_login_name);
        passwordInput = (EditText) v.findViewById(CreditReportResources.IdResources.kc_pcr_password);
        captchaInput = (EditText) v.findViewById(CreditReportResources.IdResources.kc_pcr_verify_code);
        captchaImage = (ImageView) v.findViewById(CreditReportResources.IdResources.kc_pcr_verify_code_img);
        submitButton = (Button) v.findViewById(CreditReportResources.IdResources.kc_pcr_login_submit);
        progressBar = (ProgressBar) v.findViewById(CreditReportResources.IdResources.kc_pcr_login_progressbar);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        requester = PersonalCreditReportRequester.getInstance();
        captchaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCaptcha();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        loadCaptcha();
    }

    @Override
    public void onDestroy() {
        if (requester != null) {
            requester.cancel(TAG_INIT);
            requester.cancel(TAG_LOGIN);
        }
        super.onDestroy();
    }

    void showMessage(int messageId) {
        // The dialog goes on the fragment manager this fragment belongs to.
        MessageDialog2.newInstance(getString(CreditReportResources.StringResources.kc_pcr_title), getString(messageId))
                .showDialog(getFragmentManager(), null);
    }

    void loadCaptcha() {
        // Only the captchaToken and channel of the answer are used; the id argument is ignored.
        requester.init(new InitListener() {
            public void onRequestingSucceed(String id, String captchaToken, String channel) {
                channelId = channel;
                // The image request needs the captchaToken from init, so it runs only inside
                // init's success callback.
                requester.getVerificationCodeImage(captchaToken, new VerificationCodeListener() {
                    public void onRequestingSucceed(byte[] image, String contentType) {
                        captchaImage.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
                    }

                    public void onRequestingFail(int errorCode) {
                        showMessage(CreditReportResources.StringResources.kc_pcr_verification_code_image_error);
                    }
                }, TAG_INIT);
            }

            public void onRequestingFail(int errorCode) {
                showMessage(CreditReportResources.StringResources.kc_pcr_init_image_src_error);
            }
        }, TAG_INIT);
    }

    void login() {
        final String loginName = loginNameInput.getText().toString().trim();
        // The password is read untrimmed, while the login name and captcha are trimmed.
        final String password = passwordInput.getText().toString();
        String captcha = captchaInput.getText().toString().trim();
        if (loginName.length() == 0) {
            showMessage(CreditReportResources.StringResources.kc_pcr_login_name_empty_error_message);
            return;
        }
        if (password.length() == 0) {
            showMessage(CreditReportResources.StringResources.kc_pcr_password_empty_error_message);
            return;
        }
        if (captcha.length() == 0) {
            showMessage(CreditReportResources.StringResources.kc_pcr_non_verification_code_error);
            return;
        }
        // The progress bar and disabled button block repeat submits until either callback restores
        // them.
        progressBar.setVisibility(View.VISIBLE);
        submitButton.setEnabled(false);
        requester.login(new LoginListener() {
            public void onRequestingSucceed(boolean hasReport) {
                progressBar.setVisibility(View.INVISIBLE);
                submitButton.setEnabled(true);
                // Credentials are saved only after the portal accepts them.
                LoginInfoStore.setLoginName(getActivity(), loginName);
                LoginInfoStore.setPassword(getActivity(), password);
                // The cast requires this fragment to be hosted by MainActivity.
                MainActivity activity = (MainActivity) getActivity();
                // The stored status follows the portal's answer, and the matching page is shown:
                // the created-report page if a report exists, otherwise the protocol page.
                if (hasReport) {
                    SdkDataStore.setReportStatus(activity, SdkDataStore.ReportStatus.LOGGED_REPORT_CREATED);
                    activity.showReportCreatedFragment();
                } else {
                    SdkDataStore.setReportStatus(activity, SdkDataStore.ReportStatus.LOGGED_NONE_REPORT);
                    activity.showProtocolFragment();
                }
            }

            public void onRequestingFail(int errorCode, String message) {
                progressBar.setVisibility(View.INVISIBLE);
                submitButton.setEnabled(true);
                // The typed captcha is cleared, and the loadCaptcha call below fetches a new image
                // and channel id for the next attempt.
                captchaInput.getText().clear();
                // Codes 1, 2, 16 and 17 have specific messages; any other code falls back to the
                // generic request error.
                if (errorCode == 1) {
                    showMessage(CreditReportResources.StringResources.kc_pcr_login_name_or_password_error);
                } else if (errorCode == 2) {
                    showMessage(CreditReportResources.StringResources.kc_pcr_verification_code_error);
                } else if (errorCode == 16) {
                    showMessage(CreditReportResources.StringResources.kc_pcr_system_is_busy_error);
                } else if (errorCode == 17) {
                    showMessage(CreditReportResources.StringResources.kc_pcr_locked_error);
                } else {
                    showMessage(CreditReportResources.StringResources.kc_pcr_request_error);
                }
                loadCaptcha();
            }
        }, SdkDataStore.getAppKey(getActivity()), channelId, loginName, captcha, password, TAG_LOGIN);
    }
}
