/*
 * Entry screen that loads the signed-in account and routes the user to the client or salesman
 * screens. onCreate sends a first request that carries the activity itself with code 0, then binds
 * the views and attaches touch listeners to the two buttons. Listeners and WelcomeResponseHandler
 * drive the private request methods through the static trigger methods and hand reply JSON back
 * through the forward methods. Each reply handler parses its JSON and, on status 0, updates shared
 * state. Reference items go to the database, settings go to preferences, logout clears the global
 * user and salesman, and user details choose the next activity.
 */
package com.gartenix.quicka.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.business.model.Item;
import com.gartenix.business.model.Salesman;
import com.gartenix.business.model.User;
import com.gartenix.business.packet.ReferenceItemListRequest;
import com.gartenix.business.packet.ReferenceItemListResponse;
import com.gartenix.business.packet.SettingRequest;
import com.gartenix.business.packet.SettingResponse;
import com.gartenix.business.packet.UserDetailsRequest;
import com.gartenix.business.packet.UserDetailsResponse;
import com.gartenix.business.packet.UserLogoutRequest;
import com.gartenix.business.packet.UserLogoutResponse;
import com.gartenix.business.query.ListRequestQuery;
import com.gartenix.business.query.SettingResponseQuery;
import com.gartenix.business.query.UserResponseQuery;
import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.hss.ClientActivity;
import com.gartenix.quicka.activity.hss.LoginActivity3;
import com.gartenix.quicka.activity.hss.SalesmanActivity;
import com.gartenix.quicka.common.MApplication;

import java.util.ArrayList;

import unnamed.QueryAction;
import unnamed.AppConfig;
import unnamed.LoadingBaseActivity;
import unnamed.DatabaseHelper;
import unnamed.ErrorHandler;
import unnamed.JsonUtil;
import unnamed.PreferenceHelper;
import unnamed.RequestCallback2;
import unnamed.WelcomeResponseHandler;
import unnamed.WelcomeSaveItemsTask;
import unnamed.WelcomeSwipeToggleListener;
import unnamed.WelcomeTouchNavigationListener;

public class WelocomeACT extends LoadingBaseActivity {
    /**
     * The state constants count up from zero, so STATE_ONE is 1 and STATE_TWO is 2. Only these two
     * are compared with MApplication.getStatus() in handleUserDetails.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_ONE = STATE_NONE + 1;
    private static final int STATE_TWO = STATE_ONE + 1;
    private static final int STATE_THREE = STATE_TWO + 1;
    public ImageView backgroundImage;
    public TextView hintText;
    public ImageView clientButton;
    public ImageView logoImage;
    public TextView subtitleText;
    public ImageView salesmanButton;
    /**
     * These public gesture fields start at zero and animating starts at true. Nothing in this
     * class reads or changes them after that.
     */
    public float startX = 0.0F;
    public float startY = 0.0F;
    public float endX = 0.0F;
    public float endY = 0.0F;
    public boolean animating = true;

    /**
     * One handler object is passed with every request sent from this screen.
     */
    RequestCallback2 responseHandler = new WelcomeResponseHandler(this, this);

    // Accessors used by the touch listeners and the response handler.
    public static void triggerUserDetails(WelocomeACT act) {
        act.requestUserDetails();
    }

    public static void forwardReferenceItems(WelocomeACT act, String json) {
        act.handleReferenceItems(json);
    }

    public static void triggerLogout(WelocomeACT act) throws Exception {
        act.requestLogout();
    }

    public static void forwardSettings(WelocomeACT act, String json) {
        act.handleSettings(json);
    }

    public static void triggerReferenceItems(WelocomeACT act) {
        act.requestReferenceItems();
    }

    public static void forwardLogout(WelocomeACT act, String json) throws Exception {
        act.handleLogout(json);
    }

    public static void triggerSettings(WelocomeACT act) {
        act.requestSettings();
    }

    public static void forwardUserDetails(WelocomeACT act, String json) throws Exception {
        act.handleUserDetails(json);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // The activity itself is passed as the payload with code 0, and this happens before the
        // views are bound.
        this.apiClient.send(this, this.responseHandler, 0);
        this.bindViews();
    }

    private void bindViews() {
        this.backgroundImage = ((ImageView) findViewById(R.id.welcome_bg_image));
        this.logoImage = ((ImageView) findViewById(R.id.welcome_logo_image));
        this.subtitleText = ((TextView) findViewById(R.id.welcome_subtitle_text));
        this.hintText = ((TextView) findViewById(R.id.welcome_introduce_text));
        this.salesmanButton = ((ImageView) findViewById(R.id.welcome_salesman_button));
        this.clientButton = ((ImageView) findViewById(R.id.welcome_client_button));
        // The two buttons get different touch listeners, and each one holds this activity.
        this.clientButton.setOnTouchListener(new WelcomeSwipeToggleListener(this));
        this.salesmanButton.setOnTouchListener(new WelcomeTouchNavigationListener(this));
    }

    /**
     * Unlike the other request methods, this one does not catch, so a serialization failure
     * reaches the caller of triggerLogout.
     */
    private void requestLogout() throws Exception {
        UserLogoutRequest request = new UserLogoutRequest();
        String content = JsonUtil.toJson(request);
        this.apiClient.send(content, this.responseHandler, 6);
    }

    private void requestReferenceItems() {
        try {
            ReferenceItemListRequest request = new ReferenceItemListRequest();
            ListRequestQuery listQuery = request.getQuery();
            listQuery.setAction(QueryAction.ZERO);
            String content = JsonUtil.toJson(request);
            this.apiClient.send(content, this.responseHandler, 2);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * A non-zero status is silently ignored here. The items are written through DatabaseHelper on
     * a new thread, so this method returns before they are saved.
     */
    private void handleReferenceItems(String string) {
        try {
            ReferenceItemListResponse response = JsonUtil.fromJson(string, ReferenceItemListResponse.class);
            if (response.getQuery().getStatus() == 0) {
                ArrayList<Item> items = response.getQuery().getItems();
                DatabaseHelper dbHelper = DatabaseHelper.getInstance(this);
                new Thread(new WelcomeSaveItemsTask(this, dbHelper, items)).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestSettings() {
        try {
            SettingRequest request = new SettingRequest();
            String content = JsonUtil.toJson(request);

            this.apiClient.send(content, this.responseHandler, 3);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

    }

    /**
     * On status 0 the five settings are copied into preferences under keys that match their getter
     * names. Other statuses and exceptions leave the stored values as they were.
     */
    private void handleSettings(String string) {
        try {
            SettingResponse response = JsonUtil.fromJson(string, SettingResponse.class);
            if (response.getQuery().getStatus() == 0) {
                SettingResponseQuery query = response.getQuery();

                int shareAwards = query.getShareAwards();
                double clockPrice = query.getClockPrice();
                int maxHp = query.getMaxHp();
                int refereeCrystalAwards = query.getRefereeCrystalAwards();
                int refereeExpAwards = query.getRefereeExpAwards();

                new PreferenceHelper();
                PreferenceHelper.putInt(this, "shareAwards", shareAwards);
                // clockPrice arrives as a double but is stored as a float, which keeps only about
                // seven significant digits. For example, 12.3456789 is read back as roughly
                // 12.345679.
                PreferenceHelper.putFloat(this, "clockPrice", (float) clockPrice);
                PreferenceHelper.putInt(this, "maxHp", maxHp);
                PreferenceHelper.putInt(this, "refereeCrystalAwards",
                        refereeCrystalAwards);
                PreferenceHelper.putInt(this, "refereeExpAwards",
                        refereeExpAwards);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a status-0 reply clears both the global user and the global salesman. Any other status
     * leaves them set and shows the server's description.
     */
    private void handleLogout(String string) throws Exception {
        UserLogoutResponse response = JsonUtil.fromJson(string, UserLogoutResponse.class);
        if (response.getQuery().getStatus() == 0) {
            AppConfig.currentUser = null;
            AppConfig.currentSalesman = null;
        } else
            ErrorHandler.showError(this, response.getQuery().getDesc());
    }

    private void requestUserDetails() {
        try {
            UserDetailsRequest request = new UserDetailsRequest();
            String content = JsonUtil.toJson(request);
            // Code 14 matches SignActivity's user-details request. Failures are only printed.
            this.apiClient.send(content, this.responseHandler, 14);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the next screen from the reply status and the status held in MApplication. On reply
     * status 0 with MApplication status 1 (STATE_ONE), the reply's user becomes the global user
     * and ClientActivity opens. With MApplication status 2 (STATE_TWO), the reply's salesman
     * becomes global and one of two screens opens. Any other MApplication status does nothing in
     * either the success branch or the 1100/1107 branch.
     */
    private void handleUserDetails(String string) throws Exception {
        UserDetailsResponse response = JsonUtil.fromJson(string, UserDetailsResponse.class);
        UserResponseQuery query = response.getQuery();
        int status = query.getStatus();
        if (status == 0) {
            if (MApplication.getStatus() == STATE_ONE) {
                User user = query.getUser();
                if (user != null) {
                    AppConfig.currentUser = user;
                    startActivity(new Intent(this, ClientActivity.class));
                } else {
                    // A success reply with no user is reported instead of being requested again.
                    ErrorHandler.showError(this, query.getDesc());
                }
            } else if (MApplication.getStatus() == STATE_TWO) {
                Salesman salesman = query.getSalesman();
                if (salesman != null) {
                    AppConfig.currentSalesman = salesman;
                    // Registered means a non-zero bank id and an audit status other than 3. Bank
                    // id 5 with audit status 1 opens SalesmanActivity. Bank id 0, or any bank id
                    // with audit status 3, opens PersonessageAct.
                    boolean isRegister = (salesman.getBankId() != 0)
                            && (salesman.getAuditStatus() != 3);
                    if (isRegister) {
                        Intent intent = new Intent(this, SalesmanActivity.class);
                        // The "client" extra carries STATE_TWO, which is the value 2.
                        intent.putExtra("client", STATE_TWO);
                        intent.putExtra("registered", true);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(this, PersonessageAct.class));
                    }
                } else {
                    // A success reply with no salesman is reported the same way.
                    ErrorHandler.showError(this, query.getDesc());
                }
            }
        } else if (status == 1100 || status == 1107) {
            // For status 1100 or 1107, "rote" is stored as 1 or 2, matching STATE_ONE and
            // STATE_TWO, and the matching screen opens: ClientActivity or LoginActivity3. The
            // write uses commit, which finishes the write before the next activity is started.
            if (MApplication.getStatus() == STATE_ONE) {
                MApplication.userPrefs.edit().putInt("rote", 1).commit();
                startActivity(new Intent(this, ClientActivity.class));
            } else if (MApplication.getStatus() == STATE_TWO) {
                MApplication.userPrefs.edit().putInt("rote", 2).commit();
                startActivity(new Intent(this, LoginActivity3.class));
            }
        } else {
            // Any other status shows the server's description and does not change screens.
            ErrorHandler.showError(this, response.getQuery().getDesc());
        }
    }

}
