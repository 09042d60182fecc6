/*
 * Shows the current salesman's sign-in card and lets the user sign in. onCreate gets the shared
 * image loader, binds the views and paints them from the global AppConfig.currentSalesman.
 * triggerHeartbeat starts the sign-in chain: sendHeartbeat posts a heartbeat request,
 * handleHeartbeatResponse asks for user details when the reply status is 0, and handleUserDetails
 * stores the returned salesman globally and switches the card to the signed-in look. Both requests
 * go out with the same responseHandler, which reaches back into the activity through the static
 * forwarders.
 */
package com.gartenix.quicka.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartenix.business.model.Salesman;
import com.gartenix.business.packet.HeartbeatRequest;
import com.gartenix.business.packet.HeartbeatResponse;
import com.gartenix.business.packet.UserDetailsRequest;
import com.gartenix.business.packet.UserDetailsResponse;
import com.gartenix.business.query.UserResponseQuery;
import com.gartenix.quicka.R;
import com.gartenix.quicka.common.MApplication;
import com.gartenix.quicka.view.SignLinealayout;

import java.util.Date;

import unnamed.QueryAction;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.ErrorHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.JsonUtil;
import unnamed.RequestCallback2;
import unnamed.SignCallback;
import unnamed.SignClickListener;

public class SignActivity extends BaseTitleBarActivity {
    /**
     * Request code sent with the heartbeat request; the user-details request below passes the
     * literal 14 instead.
     */
    private static final int REQUEST_HEARTBEAT = 1;
    RelativeLayout rootLayout;
    ImageView avatarImage;
    TextView nameText;
    TextView statusText;
    ImageLoader imageLoader;
    SignLinealayout signLayout;
    /**
     * One callback object receives the replies to both requests sent from this screen.
     */
    RequestCallback2 responseHandler = new SignCallback(this, this);

    // Accessors used by the click listener and the response callback.
    public static void triggerHeartbeat(SignActivity activity) {
        activity.sendHeartbeat();
    }

    public static void forwardUserDetails(SignActivity activity, String json)
            throws Exception {
        activity.handleUserDetails(json);
    }

    public static void forwardHeartbeat(SignActivity activity, String json, int type) {
        activity.handleHeartbeatResponse(json, type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader must be set before refreshView, which uses it. bindViews also has to run
        // first, because refreshView writes into every bound view.
        this.imageLoader = MApplication.getImageLoader();
        bindViews(inflateContent(R.layout.activity_hss_personalcenter_sign_fragment));
        setupTitleBar();
        this.refreshView();
    }

    /**
     * Paints the card from AppConfig.currentSalesman, which must not be null. The avatar and name
     * are always set. The status views keep their layout defaults when the sign date equals the
     * placeholder string, or when compareWithRecentDate returns anything but 0, 1 or 3. Result 0
     * gives the blue signed-in look and results 1 and 3 give the gray look. Only results 0 and 1
     * pass the sign statistics to signLayout.
     */
    private void refreshView() {
        imageLoader.displayImage(
                "http://www.app.example/uploadfiles/" + AppConfig.currentSalesman.getImagePath(), avatarImage);
        this.nameText.setText(AppConfig.currentSalesman.getRealName());
        if (!AppConfig.currentSalesman.getSignDate().equals("0000-00-00")) {
            // Each branch runs the comparison again, so up to three calls are made, each with a
            // fresh current date.
            if (AppUtils.compareWithRecentDate(new Date(),
                    AppConfig.currentSalesman.getSignDate()) == 0) {
                this.rootLayout
                        .setBackgroundResource(R.drawable.hss_personalcenter_sign_blue);
                this.statusText.setText("已签到");
                this.signLayout.setView(AppConfig.currentSalesman.getStatSign());
            } else if (AppUtils.compareWithRecentDate(new Date(),
                    AppConfig.currentSalesman.getSignDate()) == 1) {
                this.rootLayout
                        .setBackgroundResource(R.drawable.hss_personalcenter_sign_gray);
                this.statusText.setText("签到");
                this.signLayout.setView(AppConfig.currentSalesman.getStatSign());
            } else if (AppUtils.compareWithRecentDate(new Date(),
                    AppConfig.currentSalesman.getSignDate()) == 3) {
                this.rootLayout
                        .setBackgroundResource(R.drawable.hss_personalcenter_sign_gray);
                this.statusText.setText("签到");
            }
        }

    }

    private void setupTitleBar() {
        setTitle("签到");
        // The title text set on the previous line is hidden.
        getTitleBar().titleText.setVisibility(View.GONE);
    }

    private void bindViews(View view) {
        this.nameText = (TextView) view
                .findViewById(R.id.sign_name_text);
        this.avatarImage = (ImageView) view
                .findViewById(R.id.sign_avatar_image);
        this.signLayout = (SignLinealayout) view
                .findViewById(R.id.sign_signlinelayout);
        this.statusText = (TextView) view
                .findViewById(R.id.sign_status_text);
        this.rootLayout = (RelativeLayout) view
                .findViewById(R.id.sign_root_layout);
        // A tap anywhere on the card's root layout goes to SignClickListener, which holds this
        // activity.
        this.rootLayout.setOnClickListener(new SignClickListener(this));
    }

    private void sendHeartbeat() {
        HeartbeatRequest request = new HeartbeatRequest();
        request.getQuery().setAction(QueryAction.ONE);
        try {
            String str = JsonUtil.toJson(request);
            // Serialization or send failures are only printed, so a failed tap leaves the card
            // unchanged.
            this.apiClient.send(str, this.responseHandler, REQUEST_HEARTBEAT);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

    }

    private void handleHeartbeatResponse(String string, int type) {
        try {
            HeartbeatResponse response = JsonUtil
                    .fromJson(string, HeartbeatResponse.class);
            // Status 0 leads straight into the user-details request. Any other status shows the
            // server's description and stops the chain.
            if (response.getQuery().getStatus() == 0) {
                requestUserDetails();
            } else {
                ErrorHandler.showError(this, response.getQuery().getDesc());
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestUserDetails() {
        try {
            UserDetailsRequest requset = new UserDetailsRequest();
            String content = JsonUtil.toJson(requset);
            // Code 14 is the same code WelocomeACT uses for its user-details request.
            this.apiClient.send(content, this.responseHandler, 14);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Unlike the other handlers here, this one does not catch, so parse errors reach the caller
     * through forwardUserDetails. On status 0 the reply's salesman replaces the global one, so
     * later screens that read AppConfig.currentSalesman see the refreshed data.
     */
    private void handleUserDetails(String string) throws Exception {
        UserDetailsResponse response = JsonUtil.fromJson(string, UserDetailsResponse.class);
        UserResponseQuery query = response.getQuery();
        int status = query.getStatus();
        if (status == 0) {
            Salesman salesman = query.getSalesman();
            AppConfig.currentSalesman = salesman;
            rootLayout.setBackgroundResource(R.drawable.hss_personalcenter_sign_blue);
            this.statusText.setText("已签到");
            this.signLayout.setView(salesman.getStatSign());
        } else {
            ErrorHandler.showError(this, response.getQuery().getDesc());
        }
    }
}
