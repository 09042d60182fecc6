/*
 * Shows a form where a client picks a car price, a house area and price, one or more banks and an
 * optional crystal amount, then publishes an application to the server. onCreate loads the stored
 * user's values and the bank table, wires the pickers and checkboxes to listener classes that
 * receive this activity, and fills the bank list from the intent extras. The submit button either
 * hands off to InsurancePayHelper when payCheck is ticked or calls submitApply directly, and both
 * paths need at least one selected bank. One shared responseHandler serves both requests sent
 * here, and a successful user-details reply replaces the cached user and opens ClientActivity.
 */
package com.gartenix.quicka.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.gartenix.business.model.Address;
import com.gartenix.business.model.Apply;
import com.gartenix.business.model.Bank;
import com.gartenix.business.packet.ApplySubmitRequest;
import com.gartenix.business.packet.UserDetailsRequest;
import com.gartenix.business.packet.UserDetailsResponse;
import com.gartenix.business.query.UserResponseQuery;
import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.hss.ClientActivity;
import com.gartenix.quicka.activity.hss.helper.InsurancePayHelper;
import com.gartenix.quicka.common.MApplication;
import com.gartenix.quicka.view.InnerListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.ClientIssueCancelListener;
import unnamed.ClientIssueCheckedListenerFour;
import unnamed.ClientIssueCheckedListenerOne;
import unnamed.ClientIssueCheckedListenerThree;
import unnamed.ClientIssueCheckedListenerTwo;
import unnamed.ClientIssueConfirmClickListener;
import unnamed.ClientIssueCrystalClickListener;
import unnamed.ClientIssueFieldDismissListener;
import unnamed.ClientIssueFirstClickListener;
import unnamed.ClientIssueInsuranceCallback;
import unnamed.ClientIssueRequestCallback;
import unnamed.ClientIssueSecondClickListener;
import unnamed.ClientIssueSelectClickListener;
import unnamed.ClientIssueSelectDismissListener;
import unnamed.ClientIssueThirdClickListener;
import unnamed.ClientIssueTypeDismissListener;
import unnamed.QuickaDatabase;
import unnamed.TextDialog;
import unnamed.ToastUtil;
import unnamed.ViewInjector;
import unnamed.WheelPickerPopup;
import unnamed.RequestCallback2;
import unnamed.JsonUtil;
import unnamed.LogUtil2;

/**
 * 客户发布界面
 */
public class ClientIssueActivity extends BaseTitleBarActivity {
    /**
     * Request code for the crystal screen; its result carries the total amount in the "crystal"
     * int extra.
     */
    public static final int REQUEST_CRYSTAL = 4354;
    public static final int REQUEST_SELECT_BANK = 4355;
    @ViewInject(R.id.header_layout)
    private RelativeLayout headerLayout;
    @ViewInject(R.id.layout_yewu_qutao_car)
    private LinearLayout carPriceLayout;
    @ViewInject(R.id.txt_please_choose_car_price)
    private TextView carPriceText;
    @ViewInject(R.id.img_yewu_select_car_price)
    private CheckBox carPriceCheck;
    @ViewInject(R.id.layout_yewu_qutao_house)
    private LinearLayout housePriceLayout;
    @ViewInject(R.id.txt_please_choose_house_price)
    private TextView housePriceText;
    @ViewInject(R.id.img_qutao_select_house_price)
    private CheckBox houseCheck;
    @ViewInject(R.id.bank_layout)
    private LinearLayout bankLayout;
    @ViewInject(R.id.lv)
    private InnerListView bankListView;
    @ViewInject(R.id.txt_yewu_renwu_need_crystal)
    private TextView crystalText;
    @ViewInject(R.id.img_yewu_fabu_select_crystal)
    private CheckBox crystalCheck;
    @ViewInject(2131624127)
    private LinearLayout payLayout;
    @ViewInject(R.id.img_qutao_fabu_select_to_pay)
    private CheckBox payCheck;
    @ViewInject(R.id.layout)
    private LinearLayout bankListLayout;

    /**
     * Built by initOptionPickers from the matching items lists and reached by the listener classes
     * through the static getters below.
     */
    private WheelPickerPopup carPriceOptions;
    private WheelPickerPopup houseOptions;
    private WheelPickerPopup areaOptions;
    /**
     * Each array is one wheel column of short labels; loadInitialData fills these before
     * initOptionPickers reads their sizes, giving 1 column for car price, 2 for house and 1 for
     * area.
     */
    private List<String[]> carPriceItems = new ArrayList<String[]>();
    private List<String[]> houseItems = new ArrayList<String[]>();
    private List<String[]> areaItems = new ArrayList<String[]>();
    private SimpleAdapter bankAdapter;
    /**
     * Rows for bankAdapter keyed "name" and "icon"; rebuilt together with bankIds so both list the
     * selected banks in the same order.
     */
    private List<Map<String, Object>> bankItems = new ArrayList<Map<String, Object>>();
    /**
     * carPrice, housePrice and houseArea hold the raw values sent in the Apply; the text with
     * units is built separately by showCarPrice and showHousePrice.
     */
    private String carPrice;
    private String housePrice;
    private String houseArea;

    /**
     * Receives the replies to both requests made here; the int passed with each request is 1 for
     * the submit and 14 for the user details.
     */
    private RequestCallback2 responseHandler = new ClientIssueRequestCallback(this, this);
    /**
     * Not assigned in this class; it is read when ClientActivity is opened after user details
     * arrive.
     */
    public int applyId;
    /**
     * All banks from the local database; list positions match the per-position flags in the
     * selection extras.
     */
    private List<Bank> banks;
    /**
     * Ids of the selected banks; its size is also the divisor that turns the total crystal count
     * into a per-bank value.
     */
    private ArrayList<Integer> bankIds = new ArrayList<Integer>();
    /**
     * Set when a crystal result is accepted, and consumed by the next onStart so that start does
     * not reset the choice.
     */
    private boolean crystalReturned;
    /**
     * Total crystals across all selected banks, not the per-bank value.
     */
    private int crystalCount;
    InsurancePayHelper payHelper;
    /**
     * Inflated content root, shared by the view injector and InsurancePayHelper.
     */
    private View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = this.inflateContent(R.layout.act_client_issue);
        // Injection must come first, since loadInitialData already uses the checkboxes and text
        // views.
        ViewInjector.inject(this, contentView);
        this.setTitle("发布");
        // Must run before initViews: it creates bankAdapter, which initViews attaches, and fills
        // the wheel columns the popups are built from.
        loadInitialData();
        initViews();
        payHelper = new InsurancePayHelper(this, contentView);
        payHelper.setCallback(new ClientIssueInsuranceCallback(this));
        payCheck.setOnCheckedChangeListener(new ClientIssueCheckedListenerOne(this));
        this.setTitleBarMode(4099);
        // The launching intent may already carry bank flags; launch() passes none, which leaves
        // the bank list hidden.
        loadBankSelection(getIntent().getExtras());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The returned flag protects the crystal choice for exactly one start; any other start
        // clears the count, unticks the checkbox and hides the text.
        if (this.crystalReturned) {
            this.crystalReturned = false;
        } else {
            this.crystalCount = 0;
            this.crystalCheck.setChecked(false);
            this.crystalText.setText("");
            this.crystalText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        payHelper.release();
    }

    /**
     * Listeners are attached only after loadInitialData has ticked the prefilled checkboxes, so
     * that prefill does not fire them.
     */
    private void initViews() {
        bankListView.setAdapter(bankAdapter);
        initOptionPickers();
        carPriceCheck.setOnCheckedChangeListener(new ClientIssueCheckedListenerTwo(this));
        houseCheck.setOnCheckedChangeListener(new ClientIssueCheckedListenerThree(this));
        crystalCheck.setOnCheckedChangeListener(new ClientIssueCheckedListenerFour(this));
        carPriceText.setOnClickListener(new ClientIssueFirstClickListener(this));
        housePriceText.setOnClickListener(new ClientIssueSecondClickListener(this));
        crystalText.setOnClickListener(new ClientIssueThirdClickListener(this));
    }

    /**
     * Each popup gets a column count taken from its items list, the full label array for its
     * wheel, and the short-column list itself.
     */
    private void initOptionPickers() {
        carPriceOptions = new WheelPickerPopup(getActivity(), carPriceItems.size(), Arrays.asList(this.getResources().getStringArray(
                R.array.car_price)), carPriceItems);
        carPriceOptions.setOnConfirmClickListener(new ClientIssueConfirmClickListener(this));
        carPriceOptions.setOnDismissListener(new ClientIssueSelectDismissListener(this));

        houseOptions = new WheelPickerPopup(getActivity(), houseItems.size(), Arrays.asList(this.getResources().getStringArray(
                R.array.house_prices)), houseItems);
        houseOptions.setOnConfirmClickListener(new ClientIssueSelectClickListener(this));
        houseOptions.setOnDismissListener(new ClientIssueFieldDismissListener(this));

        areaOptions = new WheelPickerPopup(getActivity(), areaItems.size(), Arrays.asList(this.getResources().getStringArray(
                R.array.house_areas)), areaItems);
        areaOptions.setOnConfirmClickListener(new ClientIssueCrystalClickListener(this));
        areaOptions.setOnDismissListener(new ClientIssueTypeDismissListener(this));
    }

    /**
     * Adds units to the picker labels: area "100以上" and price "200" give "100平方米以上" and "200万",
     * shown as "100平方米以上200万"; only the first matching marker branch applies.
     */
    private void showHousePrice(String area, String price) {
        if (price.contains("以上")) price = price.replace("以上", "万以上");
        else if (price.contains("以下")) price = price.replace("以下", "万以下");
        else price += "万";
        if (area.contains("以上")) area = area.replace("以上", "平方米以上");
        else if (area.contains("以下")) area = area.replace("以下", "平方米以下");
        else area += "平方米";
        this.housePriceText.setText(area + price);
    }

    /**
     * Same unit rule as the house price: "30以下" becomes "30万以下", and a label with neither marker,
     * such as "20-30", becomes "20-30万".
     */
    private void showCarPrice(String price) {
        if (price.contains("以上")) price = price.replace("以上", "万以上");
        else if (price.contains("以下")) price = price.replace("以下", "万以下");
        else price += "万";
        this.carPriceText.setText(price);
    }

    /**
     * The house popup gets two columns, area first and price second, matching the argument order
     * of showHousePrice.
     */
    private void loadInitialData() {
        QuickaDatabase db = QuickaDatabase.getInstance(this);
        banks = db.queryAllBanks();
        carPriceItems.add(this.getResources().getStringArray(R.array.car_price_short));
        houseItems.add(this.getResources().getStringArray(R.array.house_areas_short));
        houseItems.add(this.getResources().getStringArray(R.array.house_prices_short));
        areaItems.add(this.getResources().getStringArray(R.array.house_type));
        bankAdapter = new SimpleAdapter(this.getActivity(), bankItems, R.layout.item_select_crystal, new String[]{"name", "icon"},
                       new int[]{R.id.txt_button, R.id.img_icon});

        // Prefills from the cached user: the car section only when carPrice is non-empty, and the
        // house section only when neither area nor price is empty.
        if (AppConfig.currentUser != null) {
            this.carPrice = AppConfig.currentUser.getCarPrice();
            if (!TextUtils.isEmpty(carPrice)) {
                carPriceCheck.setChecked(true);
                carPriceText.setVisibility(View.VISIBLE);
                this.showCarPrice(carPrice);
            }
            this.housePrice = AppConfig.currentUser.getHousePrice();
            this.houseArea = AppConfig.currentUser.getHouseArea();

            if (!AppUtils.anyEmpty(new String[]{housePrice, houseArea})) {
                houseCheck.setChecked(true);
                housePriceText.setVisibility(View.VISIBLE);
                this.showHousePrice(houseArea, housePrice);
            }
        }
    }

    /**
     * The layout is visible exactly when loadBankSelection found at least one selected bank, so
     * this doubles as the check that bankIds is non-empty.
     */
    public boolean isBankListVisible() {
        return bankListLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil2.log(this.getClass().getName(), "onActivityResult");
        // Cancelled results change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Bank selection result; the whole selection is replaced by the returned flags.
                case 257:
                    loadBankSelection(data.getExtras());
                    break;
                case REQUEST_CRYSTAL:
                    int count = data.getIntExtra("crystal", 0);
                    // A zero or missing count leaves the earlier crystal state in place.
                    if (count > 0) {
                        crystalText.setVisibility(View.VISIBLE);
                        // Shows the per-bank amount: 90 crystals over 3 banks shows "30水晶", and
                        // 100 over 3 truncates to 33; with no bank selected the divisor falls back
                        // to 1.
                        crystalText.setText((count / (bankIds.size() == 0 ? 1 : bankIds.size())) + "水晶");
                        this.crystalCount = count;
                        crystalReturned = true;
                    }
                    break;
            }
        }
    }

    /**
     * Rebuilds the selection from scratch: extras keyed "0", "1" and so on mark bank positions,
     * and a null bundle clears the selection and hides the list.
     */
    private void loadBankSelection(Bundle extras) {

        bankItems.clear();
        bankIds.clear();

        for (int i = 0; i < banks.size(); i++) {
            // the extras hold one flag per bank position; without extras no bank is selected
            if (extras != null && extras.getBoolean(String.valueOf(i))) {
                Bank bank = banks.get(i);
                Map<String, Object> item = new HashMap<String, Object>();
                item.put("name", bank.getName());
                item.put("icon", bank.getIconId());
                bankItems.add(item);
                bankIds.add((int) bank.getId());
            }
        }
        // Notifying after the rebuild makes the list redraw with the new rows.
        bankAdapter.notifyDataSetChanged();
        if (bankItems.size() != 0) bankListLayout.setVisibility(View.VISIBLE);
        else bankListLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_zhixingrenwu_submit)
    public void pay(View view) {
        // A submit without any selected bank only shows a prompt.
        if (isBankListVisible()) {
            // With payCheck ticked the payment goes through payHelper when canPay allows it, and
            // submitApply is not called directly on that branch.
            if (payCheck.isChecked()) {
                if (payHelper.canPay()) payHelper.pay();
            } else {
                this.submitApply();
            }
        } else {
            TextDialog dialog = new TextDialog(this);
            dialog.setCancelable(false);
            dialog.setMessage("请选择要办理的银行");
            dialog.setOnCancelListener(new ClientIssueCancelListener(this));
            dialog.show();
        }
    }

    /**
     * On the pay path this runs only with the bank list visible, which keeps bankIds non-empty for
     * the division below.
     */
    private void submitApply() {
        ApplySubmitRequest request = new ApplySubmitRequest();
        Apply apply = new Apply();
        apply.setCarPrice(carPrice);
        apply.setHousePrice(housePrice);
        apply.setHouseArea(houseArea);
        apply.setBankIds(bankIds);
        // Per-bank value with integer division: 100 crystals over 3 banks sends 33, and the
        // remainder is dropped.
        apply.setValue(crystalCount / bankIds.size());
        Address address = new Address();
        // Each parse is caught on its own, so one bad config value leaves only that field unset
        // while the rest are still filled.
        try {
            address.setRegionId(Integer.parseInt(AppConfig.CURRENT_AD_CODE));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            address.setLatitude(Double.parseDouble(AppConfig.CURRENT_STREET));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            address.setLongitude(Double.parseDouble(AppConfig.CURRENT_DISTRICT));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        address.setStreet(AppConfig.CURRENT_ADDRESS);
        apply.setAddress(address);
        request.getQuery().setApply(apply);
        try {
            String json = JsonUtil.toJson(request);
            LogUtil2.log(this.getClass().getName(), json);
            // showLoading follows the queued request; a serialization failure skips both the
            // request and the loading indicator.
            apiClient.request(json, responseHandler, 1);
            showLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * CLEAR_TOP brings an existing ClientActivity in the task forward and closes the activities
     * above it; the extras report the successful issue and its id.
     */
    private void goToClient(int applyId) {
        Intent intent = new Intent(this, ClientActivity.class);
        intent.putExtra("ISSUE_SUCCESS", true);
        intent.putExtra("apply_id", applyId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * Uses code 14 on the shared handler, so the reply ends up in handleUserDetailsResponse
     * through handleUserDetails.
     */
    private void fetchUserDetails() {
        try {
            String json = JsonUtil.toJson(new UserDetailsRequest());
            apiClient.request(json, responseHandler, 14);
            showLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 0 replaces the cached user and navigates only when MApplication.getStatus() is 1, and
     * otherwise does nothing visible; any other status toasts "status: desc", and JSON parse
     * errors propagate to the caller.
     */
    private void handleUserDetailsResponse(String json) throws Exception {
        UserDetailsResponse response = JsonUtil.fromJson(json, UserDetailsResponse.class);
        UserResponseQuery query = response.getQuery();
        if (query.getStatus() == 0) {
            if (MApplication.getStatus() == 1) {
                AppConfig.currentUser = query.getUser();
                goToClient(this.applyId);
                this.finish();
            }
        } else {
            ToastUtil.showLongToast(this, query.getStatus() + ": " + query.getDesc());
        }
    }

    @Override
    public void onLoadingCancelled() {
        // Cancelling the loading indicator resets the helper's processing flag so that another pay
        // attempt can start.
        payHelper.processing = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity hides an open soft keyboard; any failure there is
        // swallowed, so the event still goes to super.
        try {
            if (AppUtils.isKeyboardActive(this)) {
                AppUtils.hideKeyboard(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Starts without extras, so no bank is preselected.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, ClientIssueActivity.class));
    }

    /**
     * Static accessors give the listener and callback classes access to private fields and
     * methods; the getters return the live objects and not copies.
     */
    public static TextView getCarPriceText(ClientIssueActivity clientIssueActivity) {
        return clientIssueActivity.carPriceText;
    }

    public static TextView getHousePriceText(ClientIssueActivity clientIssueActivity) {
        return clientIssueActivity.housePriceText;
    }

    public static CheckBox getCarPriceCheck(ClientIssueActivity clientIssueActivity) {
        return clientIssueActivity.carPriceCheck;
    }

    public static CheckBox getHouseCheck(ClientIssueActivity clientIssueActivity) {
        return clientIssueActivity.houseCheck;
    }

    public static CheckBox getCrystalCheck(ClientIssueActivity clientIssueActivity) {
        return clientIssueActivity.crystalCheck;
    }

    public static WheelPickerPopup getCarPriceOptions(ClientIssueActivity clientIssueActivity) {
        return clientIssueActivity.carPriceOptions;
    }

    public static WheelPickerPopup getHouseOptions(ClientIssueActivity clientIssueActivity) {
        return clientIssueActivity.houseOptions;
    }

    public static WheelPickerPopup getAreaOptions(ClientIssueActivity clientIssueActivity) {
        return clientIssueActivity.areaOptions;
    }

    public static LinearLayout getBankLayout(ClientIssueActivity clientIssueActivity) {
        return clientIssueActivity.bankLayout;
    }

    /**
     * Setters store the value and return it unchanged.
     */
    public static String setCarPrice(ClientIssueActivity clientIssueActivity, String price) {
        clientIssueActivity.carPrice = price;
        return price;
    }

    public static void showCarPriceFor(ClientIssueActivity clientIssueActivity, String price) {
        clientIssueActivity.showCarPrice(price);
    }

    public static String setHousePrice(ClientIssueActivity clientIssueActivity, String price) {
        clientIssueActivity.housePrice = price;
        return price;
    }

    public static String setHouseArea(ClientIssueActivity clientIssueActivity, String area) {
        clientIssueActivity.houseArea = area;
        return area;
    }

    /**
     * Takes the area first and the price second, the same order as showHousePrice.
     */
    public static void showPrices(ClientIssueActivity clientIssueActivity, String area, String price) {
        clientIssueActivity.showHousePrice(area, price);
    }

    public static String getHousePrice(ClientIssueActivity clientIssueActivity) {
        return clientIssueActivity.housePrice;
    }

    public static String getHouseArea(ClientIssueActivity clientIssueActivity) {
        return clientIssueActivity.houseArea;
    }

    /**
     * Returns the field list itself, so any change made by a caller affects what submitApply
     * sends.
     */
    public static ArrayList getBankIds(ClientIssueActivity clientIssueActivity) {
        return clientIssueActivity.bankIds;
    }

    public static int getCrystalCount(ClientIssueActivity clientIssueActivity) {
        return clientIssueActivity.crystalCount;
    }

    public static int setCrystalCount(ClientIssueActivity clientIssueActivity, int count) {
        clientIssueActivity.crystalCount = count;
        return count;
    }

    public static String getCarPrice(ClientIssueActivity clientIssueActivity) {
        return clientIssueActivity.carPrice;
    }

    public static TextView getCrystalText(ClientIssueActivity clientIssueActivity) {
        return clientIssueActivity.crystalText;
    }

    /**
     * Lets the callback classes send the application without going through the bank check in pay.
     */
    public static void submitApplyFor(ClientIssueActivity clientIssueActivity) {
        clientIssueActivity.submitApply();
    }

    public static void fetchUserDetailsFor(ClientIssueActivity clientIssueActivity) {
        clientIssueActivity.fetchUserDetails();
    }

    /**
     * Passes parse exceptions on to the caller.
     */
    public static void handleUserDetails(ClientIssueActivity clientIssueActivity, String response) throws Exception {
        clientIssueActivity.handleUserDetailsResponse(response);
    }
}
