/*
 * Drives registration inside one container by swapping plain layouts, then a fragment. Each
 * successful portal step returns a token and method, which are kept in fields and sent back with
 * the next call. The first page asks signInFirst for a token and a captcha token, then fetches the
 * captcha image. checkIdentity validates the fields, sends them, and on success stores name and id
 * and inflates the account page. On failure it fetches a fresh captcha. The account page hides
 * itself under SignInThirdFragment on the back stack, and a back-stack listener shows it again
 * when the stack empties.
 */
package info.ralrovan.personalcreditreportengine.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.talk.personalcreditreport.PersonalCreditReportRequester;
import com.talk.personalcreditreport.listener.SignInFirstListener;
import com.talk.personalcreditreport.listener.SignInSecondListener;
import com.talk.personalcreditreport.listener.VerificationCodeListener;

import java.util.regex.Pattern;

import unnamed.CreditReportResources;
import unnamed.LoginInfoStore;
import unnamed.MessageDialog2;
import unnamed.SignInThirdFragment;

/**
 * Registration in three steps. The first page shows the portal's captcha and takes the real name,
 * the id number and the captcha; the portal checks them. The second page takes the login name and
 * password, and SignInThirdFragment finishes with the phone and its SMS code.
 */
public class SignInActivity extends FragmentActivity {
    /**
     * Captcha loads use TAG_FIRST and the identity check uses TAG_SECOND, so onDestroy can cancel
     * whatever is still pending under either tag.
     */
    private static final String TAG_FIRST = SignInActivity.class.getName() + ".SIGN_IN_FIRST";
    private static final String TAG_SECOND = SignInActivity.class.getName() + ".SIGN_IN_SECOND";

    private PersonalCreditReportRequester requester;
    /**
     * Each page is inflated into this with attachToRoot true, so the page is always child 0. The
     * back-stack listener and showAccountPage rely on that.
     */
    private ViewGroup container;
    /**
     * Overwritten by every successful signInFirst and signInSecond. The failure callback's token
     * and method are not kept; the captcha reload that follows a failure supplies a new pair.
     */
    private String token;
    private String method;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CreditReportResources.LayoutResources.kc_pcr_activity);
        container = (ViewGroup) findViewById(CreditReportResources.IdResources.kc_pcr_container);
        requester = PersonalCreditReportRequester.getInstance();
        requester.loadClass(this);
        // The first page becomes the container's only child, so later findViewById calls resolve
        // to its views.
        getLayoutInflater().inflate(CreditReportResources.LayoutResources.kc_pcr_fragment_sign_in_first, container, true);
        // Tapping the image starts a whole new signInFirst, so a fresh token and method replace
        // the old ones along with the picture.
        findViewById(CreditReportResources.IdResources.kc_pcr_verification_code_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCaptcha();
            }
        });
        findViewById(CreditReportResources.IdResources.kc_pcr_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkIdentity();
            }
        });
        // Leaving the third step pops the only back-stack entry. At count zero the account page,
        // hidden before the transaction, becomes visible again.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    container.getChildAt(0).setVisibility(View.VISIBLE);
                }
            }
        });
        loadCaptcha();
    }

    @Override
    protected void onDestroy() {
        // Cancelling both tags keeps callbacks from touching this activity's views after it is
        // gone.
        requester.cancel(TAG_FIRST);
        requester.cancel(TAG_SECOND);
        super.onDestroy();
    }

    private void showMessage(int messageId) {
        MessageDialog2.newInstance(getString(CreditReportResources.StringResources.kc_pcr_title), getString(messageId))
                .showDialog(getSupportFragmentManager(), null);
    }

    /**
     * Values are trimmed, so an input of only spaces counts as empty in the length checks.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    /** Step one: a registration token and its captcha image. */
    void loadCaptcha() {
        // The captcha image can only be requested after signInFirst succeeds, because it needs the
        // captchaToken from that answer. Both requests share TAG_FIRST.
        requester.signInFirst(new SignInFirstListener() {
            public void onRequestingSucceed(String newToken, String newMethod, String captchaToken) {
                token = newToken;
                method = newMethod;
                requester.getVerificationCodeImage(captchaToken, new VerificationCodeListener() {
                    // The bytes are decoded straight into a bitmap; contentType is not used.
                    public void onRequestingSucceed(byte[] image, String contentType) {
                        ((ImageView) findViewById(CreditReportResources.IdResources.kc_pcr_verification_code_img))
                                .setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
                    }

                    public void onRequestingFail(int errorCode) {
                        showMessage(CreditReportResources.StringResources.kc_pcr_verification_code_image_error);
                    }
                }, TAG_FIRST);
            }

            public void onRequestingFail(int errorCode) {
                showMessage(CreditReportResources.StringResources.kc_pcr_init_image_src_error);
            }
        }, TAG_FIRST);
    }

    /** Step two: the portal checks name, id number and captcha. */
    void checkIdentity() {
        final String realName = text(CreditReportResources.IdResources.kc_pcr_real_name);
        final String idNumber = text(CreditReportResources.IdResources.kc_pcr_id_number);
        String captcha = text(CreditReportResources.IdResources.kc_pcr_verification_code);
        if (realName.length() == 0) {
            showMessage(CreditReportResources.StringResources.kc_pcr_real_name_error_message);
            return;
        }
        // Accepts 15 characters (14 digits plus a digit or letter) or 18 characters (17 digits
        // plus a digit or letter). For example, seventeen digits then "X" passes, and sixteen
        // digits fail.
        if (!Pattern.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])").matcher(idNumber).matches()) {
            showMessage(CreditReportResources.StringResources.kc_pcr_id_number_error_message);
            return;
        }
        if (captcha.length() == 0) {
            showMessage(CreditReportResources.StringResources.kc_pcr_non_verification_code_error);
            return;
        }
        // Disabled so a second tap cannot send a duplicate request. Only the failure path enables
        // it again, because success replaces the whole page.
        findViewById(CreditReportResources.IdResources.kc_pcr_next).setEnabled(false);
        requester.signInSecond(new SignInSecondListener() {
            public void onRequestingSucceed(String newToken, String newMethod) {
                token = newToken;
                method = newMethod;
                // Name and id are stored only after the portal accepts them.
                LoginInfoStore.setRealName(SignInActivity.this, realName);
                LoginInfoStore.setIdNumber(SignInActivity.this, idNumber);
                showAccountPage();
            }

            // The typed captcha is cleared, and loadCaptcha at the end fetches a new image with a
            // new token and method for the next try.
            public void onRequestingFail(int errorCode, String newToken, String newMethod) {
                findViewById(CreditReportResources.IdResources.kc_pcr_next).setEnabled(true);
                ((EditText) findViewById(CreditReportResources.IdResources.kc_pcr_verification_code)).getText().clear();
                // Codes 2, 3, 4 and -1 each have their own message; any other code gets the
                // generic sign-in error.
                if (errorCode == 2) {
                    showMessage(CreditReportResources.StringResources.kc_pcr_verification_code_error);
                } else if (errorCode == 3) {
                    showMessage(CreditReportResources.StringResources.kc_pcr_none_credit_info);
                } else if (errorCode == 4) {
                    showMessage(CreditReportResources.StringResources.kc_pcr_found_login_name_error);
                } else if (errorCode == -1) {
                    showMessage(CreditReportResources.StringResources.kc_pcr_request_error);
                } else {
                    showMessage(CreditReportResources.StringResources.kc_pcr_sign_in_error);
                }
                loadCaptcha();
            }
        }, token, method, realName, idNumber, captcha, TAG_SECOND);
    }

    /** The login name and password the account will have; the third step sends them. */
    void showAccountPage() {
        // Removing the first page drops its views and listeners. That is why the kc_pcr_next
        // lookup below finds the new page's button rather than the old one.
        container.removeAllViews();
        getLayoutInflater().inflate(CreditReportResources.LayoutResources.kc_pcr_fragment_sign_in_second, container, true);
        findViewById(CreditReportResources.IdResources.kc_pcr_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String loginName = text(CreditReportResources.IdResources.kc_pcr_login_name);
                // Password and confirmation are not trimmed, so leading or trailing spaces are
                // part of them and must match exactly.
                String password = ((EditText) findViewById(CreditReportResources.IdResources.kc_pcr_password)).getText().toString();
                String confirmPassword = ((EditText) findViewById(CreditReportResources.IdResources.kc_pcr_confirm_password)).getText().toString();
                if (loginName.length() == 0) {
                    showMessage(CreditReportResources.StringResources.kc_pcr_login_name_empty_error_message);
                } else if (password.length() == 0) {
                    showMessage(CreditReportResources.StringResources.kc_pcr_password_empty_error_message);
                } else if (!password.equals(confirmPassword)) {
                    showMessage(CreditReportResources.StringResources.kc_pcr_comfirm_password_error_message);
                } else {
                    // The page stays under the third step, and comes back when that step is left.
                    container.getChildAt(0).setVisibility(View.GONE);
                    // replace targets the same container. addToBackStack lets Back return to this
                    // hidden page, which the listener set in onCreate then shows.
                    getSupportFragmentManager().beginTransaction()
                            .replace(CreditReportResources.IdResources.kc_pcr_container,
                                    SignInThirdFragment.newInstance(token, method, loginName, password, confirmPassword))
                            .addToBackStack(null)
                            .commit();
                }
            }
        });
    }
}
