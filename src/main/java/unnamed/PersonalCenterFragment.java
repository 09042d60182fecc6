/*
 * Personal center screen built on BaseLoadingFragment. onCreateView inflates the layout, prepares
 * an ApiClient with the logout callback, binds the header views and attaches a click listener to
 * each menu row. onResume refreshes the header from AppConfig.currentUser, so changes show
 * whenever the screen returns. The logout row opens a confirmation dialog whose confirm button
 * calls requestLogout, and the reply comes back through PersonalCenterCallback, which calls
 * handleLogoutResponse. apiClient3 and logoutCallback are created in onCreateView, so
 * requestLogout depends on that method having run.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.gartenix.quicka.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartenix.business.model.User;
import com.gartenix.business.packet.UserLogoutRequest;
import com.gartenix.business.packet.UserLogoutResponse;
import com.gartenix.quicka.activity.WelocomeACT;
import com.gartenix.quicka.common.MApplication;
import com.gartenix.quicka.view.CircleImageView;

/**
 * My information fragments
 */
public class PersonalCenterFragment extends BaseLoadingFragment {

    /**
     * Header views are assigned in bindViews and read by refreshUser, so refreshUser must not run
     * before bindViews.
     */
    TextView nameView;
    TextView nicknameView;
    LinearLayout loggedInLayout;
    TextView loginPromptView;
    TextView genderView;
    CircleImageView avatarView;


    /**
     * Client for the logout request, created for each new view in onCreateView, where its base URL
     * is also set.
     */
    private ApiClient apiClient3;

    /**
     * PersonalCenterCallback bound to this fragment and passed on every logout send.
     */
    RequestCallback2 logoutCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, null);

        // Created before the views are bound; the logout dialog eventually reaches requestLogout,
        // which uses both the client and the callback.
        apiClient3 = new ApiClient(getActivity());
        logoutCallback = new PersonalCenterCallback(this, getActivity());
        apiClient3.setBaseUrl("https://www.app.example/api");

        // Any exception from binding, including from the refreshUser call inside, is printed and
        // the view is still returned; rows after the failing line keep no listener.
        try {
            bindViews(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the header shows a user who was set or cleared elsewhere;
        // exceptions are only printed.
        try {
            refreshUser();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindViews(View parentView) throws Exception {
            nameView = (TextView) parentView.findViewById(R.id.name_textview);
            nicknameView = (TextView) parentView
                    .findViewById(R.id.nickname_textview);
            loggedInLayout = (LinearLayout) parentView
                    .findViewById(R.id.logged_in_layout);
            loginPromptView = (TextView) parentView
                    .findViewById(R.id.login_prompt_textview);
            genderView = (TextView) parentView.findViewById(R.id.gender_textview);
            avatarView = (CircleImageView) parentView
                    .findViewById(R.id.avatar_view);

            // Fills the header as soon as its views are found, before the row listeners are
            // attached.
            refreshUser();

            // bind the click listener
            RelativeLayout area1 = (RelativeLayout) parentView
                    .findViewById(R.id.personal_area1);
            // Rows personal_area1 to personal_area6 open, in order, the about, bank points, bank
            // reminder, pebble store, contrast store and apply record screens.
            area1.setOnClickListener(new ClineAboutListener(this));

            RelativeLayout area2 = (RelativeLayout) parentView
                    .findViewById(R.id.personal_area2);
            area2.setOnClickListener(new BankIntegralStoreListener(this));

            RelativeLayout area3 = (RelativeLayout) parentView
                    .findViewById(R.id.personal_area3);
            area3.setOnClickListener(new BrankRemindListener(this));

            RelativeLayout area4 = (RelativeLayout) parentView
                    .findViewById(R.id.personal_area4);
            area4.setOnClickListener(new PebbleStoreListener(this));

            RelativeLayout area5 = (RelativeLayout) parentView
                    .findViewById(R.id.personal_area5);
            area5.setOnClickListener(new ContrastStoreListener(this));

            RelativeLayout area6 = (RelativeLayout) parentView
                    .findViewById(R.id.personal_area6);
            area6.setOnClickListener(new ApplyRecordListener(this));

            LinearLayout manageLayout = (LinearLayout) parentView
                    .findViewById(R.id.manage_layout);
            // The management row opens ManageActivity with the "client" extra set.
            manageLayout.setOnClickListener(new ManageListener(this));

            RelativeLayout quitLayout = (RelativeLayout) parentView
                    .findViewById(R.id.logout_layout);
            // The logout row shows a confirmation dialog first; only the dialog's confirm button
            // sends the request.
            quitLayout.setOnClickListener(new PersonalLogoutDialogListener(this));

    }


    /**
     * Switches between the login prompt and the logged-in header, and fills the header from
     * AppConfig.currentUser; it is called from bindViews and from onResume.
     */
    private void refreshUser() throws Exception {

        // Example: status 0 with a null user shows only the login prompt. Status 1 with a null
        // user shows the logged-in layout but skips the fill-in block, leaving the header texts
        // unchanged.
        if (MApplication.getStatus() == 0 && AppConfig.currentUser == null) {
            loginPromptView.setVisibility(View.VISIBLE);
            loggedInLayout.setVisibility(View.GONE);
            return;
        }

        User user = AppConfig.currentUser;
        loginPromptView.setVisibility(View.GONE);
        loggedInLayout.setVisibility(View.VISIBLE);

        if (user != null) {

            // The nickname view shows the user's real name.
            nicknameView.setText(user.getRealName());

            // Sex 1 and every value other than 2 show the same title; only 2 selects the other
            // one.
            if (user.getSex() == 1) {
                genderView.setText("先生");
            } else if (user.getSex() == 2) {
                genderView.setText("女士");
            } else {
                genderView.setText("先生");
            }

            // An empty image path falls back to the bundled placeholder. Any other path is
            // appended to the upload base URL and loaded asynchronously by the shared loader.
            if (user.getImagePath().equals("")) {
                avatarView.setImageResource(R.drawable.empty_photo);
            } else {
                ImageLoader.getInstance().displayImage(
                        "http://www.app.example/uploadfiles/" + user.getImagePath(), avatarView);
            }

            // The name view gets the same fixed label for every user, not a value taken from the
            // user.
            nameView.setText("普通用户");
        }
    }


    /**
     * Serialises a new UserLogoutRequest to JSON and sends it with index 1, and the reply arrives
     * at logoutCallback. This needs onCreateView to have created apiClient3.
     */
    final void requestLogout() throws Exception {
        UserLogoutRequest request = new UserLogoutRequest();
        String j = JsonUtil.toJson(request);
        apiClient3.send(j, logoutCallback, 1);
    }

    /**
     * Parses the reply into UserLogoutResponse. Malformed JSON or a missing query throws to the
     * caller, PersonalCenterCallback, which prints it.
     */
    void handleLogoutResponse(String json) throws Exception {
        UserLogoutResponse response2 = JsonUtil.fromJson(json,
                UserLogoutResponse.class);
        // Status 0 is success. Any other status shows the server's description; the callback's
        // onComplete still logs out on this device.
        if (0 == response2.getQuery().getStatus()) {
            // clear stored preferences
            MApplication.userPrefs.edit().clear().commit();

            // Clears the same two in-memory holders that PersonalCenterCallback.onComplete clears.
            AppConfig.currentUser = null;
            AppConfig.currentSalesman = null;

            Intent intent = new Intent(getActivity(),
                    WelocomeACT.class);
            // Starts the welcome screen and finishes this activity; getActivity() must still be
            // non-null at this point.
            startActivity(intent);
            getActivity().finish();
            System.gc();
        } else {
            ToastUtil.showToast(getActivity(),
                    response2.getQuery().getDesc());
        }
    }

}
