/*
 * Shows the signed-in salesman's profile on a menu screen, links each menu row to its click
 * handler, and runs the logout exchange with the server. onCreateView inflates the layout, and
 * bindViews looks up the views, fills them through refreshUserInfo and attaches a listener to
 * every row. onResume fills the profile again. The profile comes from the global login status and
 * AppConfig.currentSalesman, which logout clears. Logout is two calls: requestLogout sends an
 * encoded UserLogoutRequest through apiClient2 with responseCallback, and handleLogoutResponse
 * decodes the reply and either returns to the welcome screen or shows the server's message.
 */
package com.gartenix.quicka.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartenix.business.model.Salesman;
import com.gartenix.business.packet.UserLogoutRequest;
import com.gartenix.business.packet.UserLogoutResponse;
import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.WelocomeACT;
import com.gartenix.quicka.common.MApplication;
import com.gartenix.quicka.view.CircleImageView;

import unnamed.AppConfig;
import unnamed.ApiClient;
import unnamed.BaseLoadingFragment;
import unnamed.BusinessAboutListener;
import unnamed.BusinessMenuCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.LogoutDialogListener2;
import unnamed.ManageEntryClickListener;
import unnamed.OpenApplyRecordListener;
import unnamed.OpenBusinessListener;
import unnamed.OpenRankingListener;
import unnamed.OpenSignListener;
import unnamed.PacketCodec;
import unnamed.PebbleStoreClickListener;
import unnamed.RequestCallback2;
import unnamed.ToastUtil;

public class BusinessMenuFragment extends BaseLoadingFragment {

    TextView nameText;
    LinearLayout infoLayout;
    TextView loginPrompt;
    TextView sexText;
    CircleImageView avatar;
    TextView titleText;

    private ApiClient apiClient2;

    RequestCallback2 responseCallback;

    /**
     * Static entry points that let outside classes, such as the row listeners and the response
     * callback, reach the private logout methods.
     */
    public static void requestLogout(BusinessMenuFragment fragment) throws Exception {
        fragment.sendLogoutRequest();
    }

    public static void handleLogoutResponse(BusinessMenuFragment fragment, String body) throws Exception {
        fragment.onLogoutResponse(body);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_uc_business, null);
        // Exceptions from bindViews are only printed, so a missing view skips the remaining
        // listener setup while the fragment still returns its view.
        try {
            bindViews(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The client and its callback are created only after bindViews, so they must exist before
        // any logout request is sent.
        apiClient2 = new ApiClient(getActivity());
        responseCallback = new BusinessMenuCallback(this, getActivity());
        apiClient2.setBaseUrl("https://www.app.example/api");
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Refreshed on every resume so login changes made on other screens show up when the
            // user returns.
            refreshUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindViews(View rootView) throws Exception {
        titleText = (TextView) rootView.findViewById(R.id.company_name);
        nameText = (TextView) rootView.findViewById(R.id.name_tv);
        infoLayout = (LinearLayout) rootView.findViewById(R.id.ll_info);
        loginPrompt = (TextView) rootView.findViewById(R.id.prompt_tv);
        sexText = (TextView) rootView.findViewById(R.id.gender_tv);
        avatar = (CircleImageView) rootView.findViewById(R.id.user_head_img);

        // This must follow the lookups above, because refreshUserInfo writes into those views.
        try {
            refreshUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayout manageLayout = (LinearLayout) rootView.findViewById(R.id.fragment_control_manage);
        manageLayout.setOnClickListener(new ManageEntryClickListener(this));

        RelativeLayout plugLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_control_plug);
        plugLayout.setOnClickListener(new OpenApplyRecordListener(this));

        RelativeLayout pebbleStoreLayout = (RelativeLayout) rootView.findViewById(R.id.inspiration_shop);
        pebbleStoreLayout.setOnClickListener(new PebbleStoreClickListener(this));

        RelativeLayout rankingLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_control_ranking);
        rankingLayout.setOnClickListener(new OpenRankingListener(this));

        RelativeLayout businessLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_control_business);
        businessLayout.setOnClickListener(new OpenBusinessListener(this));

        RelativeLayout signLayout = (RelativeLayout) rootView.findViewById(R.id.sign_record_layout);
        signLayout.setOnClickListener(new OpenSignListener(this));

        RelativeLayout aboutLayout = (RelativeLayout) rootView.findViewById(R.id.aboutTF);
        aboutLayout.setOnClickListener(new BusinessAboutListener(this));

        RelativeLayout exitLayout = (RelativeLayout) rootView.findViewById(R.id.quitTF);
        exitLayout.setOnClickListener(new LogoutDialogListener2(this));

    }

    private void refreshUserInfo() throws Exception {
        // Status 0 counts as logged out: only the login prompt is shown. Any other value shows the
        // info block.
        if (MApplication.getStatus() == 0) {
            loginPrompt.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
        } else {
            Salesman user = AppConfig.currentSalesman;
            loginPrompt.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            // When logged in but no salesman is stored, the info block is visible but keeps its
            // layout's default text.
            if (user != null) {
                nameText.setText((user.getRealName()));
                // Sex 1 gives "先生" and 2 gives "女士"; any other value, such as 0, falls back to
                // "先生".
                if ((user.getSex() == 1)) {
                    sexText.setText("先生");
                } else if ((user.getSex() == 2)) {
                    sexText.setText("女士");
                } else {
                    sexText.setText("先生");
                }
                titleText.setText("客户经理");

                // 用户头像
                if (user.getImagePath().equals("")) {
                    avatar.setImageResource(R.drawable.default_male);
                } else {
                    ImageLoader.getInstance().displayImage("http://www.app.example/uploadfiles/" + user.getImagePath(), avatar);
                }
            }
        }
    }

    private void sendLogoutRequest() throws Exception {
        UserLogoutRequest request = new UserLogoutRequest();

        String requestMessage = PacketCodec.encode(request);
        apiClient2.send(requestMessage, responseCallback, 1);
    }

    private void onLogoutResponse(String response) throws Exception {
        UserLogoutResponse responseBody = PacketCodec.decode(response, UserLogoutResponse.class);
        // A status of 0 is treated as success: stored preferences and the global login objects are
        // cleared before navigating.
        if (responseBody.getQuery().getStatus() == 0) {

            // commit() writes synchronously, so the cleared preferences are on disk before the
            // activity is replaced.
            MApplication.userPrefs.edit().clear().commit();

            // 清除全局变量中登录信息
            AppConfig.currentSalesman = null;
            AppConfig.currentUser = null;
            // The reply can arrive after the fragment is detached; the login state is still
            // cleared, but navigation is skipped.
            if (getActivity() == null) {
                return;
            }
            // The welcome screen is started and the host finished, so Back cannot return to the
            // logged-in menu.
            startActivity(new Intent(getActivity(), WelocomeACT.class));
            getActivity().finish();
            System.gc();
        } else {
            // A non-zero status leaves the login state intact and shows the server's description
            // as a toast.
            ToastUtil.showToast(getActivity(), responseBody.getQuery().getDesc());
        }
    }
}
