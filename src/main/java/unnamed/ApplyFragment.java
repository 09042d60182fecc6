/*
 * Drives the client home screen for card applications. It holds the open applies, the tracked
 * apply id and its salesman, and mirrors them into two ClientActivity flags, hasBankCard and
 * hasLoanApplication, which refreshView maps to one of three views. Requests go out through
 * requestApplyList, requestApplyDetails and sendUpdate; their callbacks edit these fields and
 * finish in markAssigned, markPending or markIdle, each of which ends in refreshView. Inner
 * dialogs and listener classes send button presses back into sendUpdate and removeApply, and
 * onCreateView must run first because it builds the callbacks and panels.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.gartenix.quicka.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.business.model.Apply;
import com.gartenix.business.model.Bank;
import com.gartenix.business.model.Salesman;
import com.gartenix.business.packet.ApplyDetailsRequest;
import com.gartenix.business.packet.ApplyListRequest;
import com.gartenix.business.packet.ApplyUpdateRequest;
import com.gartenix.quicka.activity.ApplyrecordActivity;
import com.gartenix.quicka.activity.FavorableActivity;
import com.gartenix.quicka.activity.hss.ClientActivity;
import com.gartenix.quicka.activity.hss.helper.GifView;
import com.gartenix.quicka.activity.hss.helper.MapViewManager;
import com.gartenix.quicka.amap.GPSService;
import com.gartenix.quicka.common.MApplication;
import com.gartenix.quicka.view.CircleImageView;
import com.amap.api.maps2d.SupportMapFragment;

import java.util.ArrayList;
import java.util.List;

public class ApplyFragment extends BaseLoadingFragment {

    /**
     * Bank rows loaded from the local database in onCreateView; they go to the salesman panel and
     * supply a fallback avatar icon by bank id.
     */
    private List<Bank> banks = new ArrayList<Bank>();
    /**
     * Gates the list request in loadIfNeeded; it starts true so the first onStart loads, and it is
     * set again by issue results and by opening the record page.
     */
    private boolean needRefresh = true;

    private GifView gifView;
    /**
     * Built in onCreateView as a USER-type share controller and handed to the cancel ShareDialog.
     */
    CardShareController user;
    SalesmanDialog salesmanDialog;
    /**
     * Built on first use by InsuranceClickListener and reused after that.
     */
    InsuranceDialog insuranceDialog;
    /**
     * Built on first use by showTimeout and reused; its apply id is reset each time it is shown.
     */
    TimeoutDialog timeoutDialog;

    private SalesmanCardHolder salesmanPanel;
    private HomeHeaderView statusPanel;
    private MapViewManager mapManager;
    /**
     * While true, the list callback shows the issue-success dialog once on entering the pending
     * view; cleared after that, or by handleIssueResult, which shows the dialog itself.
     */
    public boolean shouldShowTip = true;

    /**
     * Id of the apply the screen tracks; 0 means none, and requestApplyDetails sends nothing for
     * 0.
     */
    public long applyId;
    /**
     * Salesman of the tracked apply; markPending and markIdle clear it, and removeApply checks it
     * to choose between the assigned and pending views.
     */
    Salesman salesman;

    /**
     * Open applies: the list reply rebuilds it from status 1 and 2 entries, details replies merge
     * into it by id, and removeApply deletes from it by id.
     */
    public ArrayList<Apply> applies = new ArrayList<Apply>();
    /**
     * Kept as fields so that every request of one kind reuses the same callback bound to this
     * fragment.
     */
    private RequestCallback2 listCallback;
    private RequestCallback2 detailCallback;
    private RequestCallback2 updateCallback;

    public static final String ISSUE_SUCCESS_EXTRA = "ISSUE_SUCCESS";
    public static final String APPLY_ID_EXTRA = "apply_id";

    /**
     * On success it tracks the returned id, clears shouldShowTip because the success dialog is
     * shown here, forces the next loadIfNeeded to refetch and switches to pending at once. The id
     * is read as an int extra and widened to long, and a missing extra gives 0.
     */
    public void handleIssueResult(Intent data) {
        if (data.getBooleanExtra(ISSUE_SUCCESS_EXTRA, false)) {
            applyId = data.getIntExtra(APPLY_ID_EXTRA, 0);
            shouldShowTip = false;
            needRefresh = true;
            markPending();
            new IssueSuccessDialog(getActivity()).show();
        }
    }

    /**
     * With more than one open apply the choice is left to the record page; with zero or one, the
     * accept dialog acts on applyId.
     */
    public void onApplyTapped() {
        if (applies.size() > 1) {
            openRecordPage();
        } else {
            showAcceptDialog();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View contentView = inflater.inflate(R.layout.fragment_apply, container, false);
        ViewInjector.inject(this, contentView);
        // Loaded before initViews because SalesmanCardHolder is given this list there.
        banks = QuickaDatabase.getInstance(getActivity()).queryAllBanks();
        user = CardShareController.create((ClientActivity) getActivity(), CardShareController.ShareAccountType.USER);
        // Callbacks exist before any request is sent; loadIfNeeded, called from onStart, needs
        // listCallback.
        listCallback = new ApplyListCallback(this, getActivity());
        detailCallback = new ApplyDetailsCallback2(this, getActivity());
        updateCallback = new ApplyUpdateCallback2(this, getActivity());

        initViews(contentView);
        // Paired with the unregister call in onDestroy.
        mapManager.registerLocationReceiver();

        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        loadIfNeeded();
    }

    @Override
    public void onDestroy() {
        mapManager.unregisterLocationReceiver();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again with neither street nor district known, it refreshes the location
        // through the map manager; otherwise it starts the GPS service only if GPSService.running
        // is set.
        if (!hidden) {
            if (TextUtils.isEmpty(AppConfig.CURRENT_STREET)
                    && TextUtils.isEmpty(AppConfig.CURRENT_DISTRICT)) {
                mapManager.refreshLocation();
            } else if (GPSService.running) {
                ((MApplication) getActivity().getApplication()).startGpsService();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshView();
    }

    private void initViews(View contentView) {
        salesmanPanel = new SalesmanCardHolder(this, contentView.findViewById(R.id.salesman_panel),
                banks);
        statusPanel = new HomeHeaderView(getActivity(), contentView.findViewById(R.id.status_panel),
                contentView.findViewById(R.id.container));

        // getMap is called at once on the child map fragment, so the inflated layout must contain
        // R.id.map_fragment.
        mapManager = new MapViewManager(getActivity(), apiClient, contentView, ((SupportMapFragment)
                getChildFragmentManager().findFragmentById(R.id.map_fragment)).getMap());

        gifView = (GifView) contentView.findViewById(R.id.insurance_image_layout);
        gifView.setMovieResource(R.drawable.ic_insurance);
        gifView.setOnClickListener(new InsuranceClickListener(this));
    }

    /**
     * Maps the flags to three views: both set binds the salesman panel to salesman; only
     * hasBankCard shows the status panel; with hasBankCard unset, both panels and the title-bar
     * right text are hidden, so hasLoanApplication alone counts as neither. The insurance image is
     * made visible on every call.
     */
    public void refreshView() {
        gifView.setVisibility(View.VISIBLE);
        if (((ClientActivity) getActivity()).hasBankCard) {
            ((ClientActivity) getActivity()).getTitleBar().rightText.setVisibility(View.VISIBLE);
            ((ClientActivity) getActivity()).getTitleBar().rightText.setText("取消办卡");
            if (((ClientActivity) getActivity()).hasLoanApplication) {
                salesmanPanel.bind(salesman);
                statusPanel.hideContainer();
                ((ClientActivity) getActivity()).setServiceText("等待办卡");
            } else {
                salesmanPanel.hide();
                statusPanel.refreshVisibility();
                ((ClientActivity) getActivity()).setServiceText("等待接单");
            }
        } else {
            ((ClientActivity) getActivity()).getTitleBar().rightText.setVisibility(View.GONE);
            ((ClientActivity) getActivity()).setServiceText("约业务员");
            salesmanPanel.hide();
            statusPanel.hideContainer();
            statusPanel.hideBanner();
        }

    }

    /**
     * Requests the list only when the application status is 1 and a user is logged in, folding and
     * consuming a pending SessionState.dataChanged. needRefresh is cleared before the request, so
     * repeated onStart calls send no further request until something sets it again.
     */
    public void loadIfNeeded() {
        if (MApplication.getStatus() != 1) {
            return;
        }
        if (AppConfig.currentUser == null) {
            return;
        }
        if (SessionState.dataChanged) {
            needRefresh = true;
            SessionState.dataChanged = false;
        }
        if (needRefresh) {
            needRefresh = false;
            requestApplyList();

            ((MApplication) getActivity().getApplication()).startGpsService();
        }
    }

    /**
     * Shows a salesman's name, bank, mobile and avatar with two buttons; type picks the layout in
     * show and the action in SalesmanConfirmListener.
     */
    public class SalesmanDialog extends BaseDialog {

        private CircleImageView avatar;
        private TextView nameText;
        private TextView bankText;
        private TextView mobileText;
        private Button confirmButton;
        private Button secondButton;
        private View extraView;
        private TextView messageText;

        /**
         * A value of 2 leaves one confirm button; any other value shows both buttons and the extra
         * message.
         */
        int type;
        /**
         * Passed on by SalesmanConfirmListener when type is not 1.
         */
        long salesmanId;

        protected SalesmanDialog(Context context, int type) {
            super(context);
            inflateLayout(R.layout.dialog_salesman);

            this.type = type;

            avatar = (CircleImageView) contentView.findViewById(R.id.avatar_image);
            nameText = (TextView) contentView.findViewById(R.id.name_text);
            bankText = (TextView) contentView.findViewById(R.id.bank_text);
            mobileText = (TextView) contentView.findViewById(R.id.mobile_text);

            confirmButton = (Button) contentView.findViewById(R.id.top_button);
            secondButton = (Button) contentView.findViewById(R.id.bottom_button);

            extraView = contentView.findViewById(R.id.extra_message);
            messageText = (TextView) contentView.findViewById(R.id.message_text);

            confirmButton.setOnClickListener(new SalesmanConfirmListener(this, ApplyFragment.this));
            secondButton.setOnClickListener(new SalesmanCancelListener(this, ApplyFragment.this));

            // Binds the fragment's current salesman at construction time; null or id -1 leaves the
            // inflated fields as they are.
            bindSalesman(salesman);
        }

        public void setSalesmanId(long salesmanId) {
            this.salesmanId = salesmanId;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * The bank name comes from a database lookup. Without an image path, the avatar uses the
         * icon of the bank whose id matches; otherwise the image loader fetches the path appended
         * to a fixed upload base. Any exception is logged and ends the binding at that point.
         */
        public void bindSalesman(Salesman salesman) {
            if (salesman == null) {
                return;
            }

            if (salesman.getId() == -1) {
                return;
            }
            try {
                nameText.setText(salesman.getRealName());
                Bank bank = QuickaDatabase.getInstance(ApplyFragment.this.getActivity()).queryBankById(salesman.getBankId());
                bankText.setText(bank.getName());
                mobileText.setText(salesman.getMobile());
                if (salesman.getImagePath() == null || salesman.getImagePath().length() == 0) {
                    for (int i = 0; i < banks.size(); i++) {
                        if (banks.get(i).getId() == salesman.getBankId()) {
                            avatar.setImageResource(banks.get(i).getIconId());
                            break;
                        }
                    }
                } else {
                    ImageLoader.getInstance().displayImage("http://www.cardservice.example/uploadfiles/" + salesman.getImagePath(), avatar);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void show() {
            // The layout is chosen when the dialog is shown, so a setType call takes effect on the
            // next show.
            if (type == 2) {
                secondButton.setVisibility(View.GONE);
                confirmButton.setText("确认");
                extraView.setVisibility(View.GONE);
                messageText.setText("向您推荐了刷卡器");
            } else {
                secondButton.setVisibility(View.VISIBLE);
                confirmButton.setText("是");
                extraView.setVisibility(View.VISIBLE);
                messageText.setText("是否已到达？");
            }

            super.show();
        }
    }

    /**
     * Type 1 tracks the id, fetches its details and shows the assigned view before the reply
     * arrives. Type 5 tracks an id already in applies and fills the salesman panel, ignoring
     * unknown ids. Type 6 opens the timeout dialog, and other types do nothing.
     */
    public void onEvent(int eventType, int applyId) {
        switch (eventType) {
            case 1:
                this.applyId = applyId;
                requestApplyDetails(applyId);
                markAssigned();
                break;
            case 5:
                for (int i = 0; i < applies.size(); i++) {
                    if (applies.get(i).getId() == applyId) {
                        this.applyId = applyId;
                        salesman = applies.get(i).getSalesman();
                        salesmanPanel.fillFields(salesman);
                        break;
                    }
                }
                break;
            case 6:
                showTimeout(applyId);
                break;
            default:
                break;
        }
    }

    /**
     * The dialog's id is reset to 0 first so an id from an earlier timeout is not reused; it is
     * set only when applyId is found in applies, along with a toast naming the salesman. The
     * dialog is shown either way, and with 0 its buttons pass 0 on.
     */
    public void showTimeout(long applyId) {
        if (timeoutDialog == null) {
            timeoutDialog = new TimeoutDialog(getActivity());
        }

        timeoutDialog.setApplyId(0);
        for (int i = 0; i < applies.size(); i++) {
            Apply apply = applies.get(i);
            if (apply.getId() == applyId) {
                ToastUtil.showLongToast(getActivity(), "业务员" + apply.getSalesman().getRealName() + "已超时");
                timeoutDialog.setApplyId(applyId);
                break;
            }
        }
        timeoutDialog.show();
    }

    /**
     * Shown after a salesman timeout; both buttons remove the dialog's apply, and the confirm
     * button also sends action SIX.
     */
    public class TimeoutDialog extends BaseDialog {

        long applyId;

        protected TimeoutDialog(Context context) {
            super(context);

            // Back and outside taps cannot dismiss it, so the user has to press one of its
            // buttons.
            setCancelable(false);
            inflateLayout(R.layout.dialog_assign_timeout);
        }

        public void setApplyId(long applyId) {
            this.applyId = applyId;
        }

        // Lets the button listeners reach the owning fragment.
        ApplyFragment getFragment() {
            return ApplyFragment.this;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The listeners read applyId when clicked, so a later setApplyId still takes effect
            // for them.
            Button confirmButton = (Button) contentView.findViewById(R.id.confirm_button);
            Button cancelButton = (Button) contentView.findViewById(R.id.cancel_button);

            confirmButton.setOnClickListener(new TimeoutConfirmListener(this));
            cancelButton.setOnClickListener(new TimeoutCancelListener(this));
        }
    }

    /**
     * Shown after an issue succeeds; its only button cancels it.
     */
    public class IssueSuccessDialog extends BaseDialog {
        protected IssueSuccessDialog(Context context) {
            super(context);
            inflateLayout(R.layout.dialog_issue_success);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            ((Button) contentView.findViewById(R.id.confirm_button)).setOnClickListener(new IssueDialogDismissListener(this));
        }
    }

    /**
     * Insurance offer card: close cancels it, and buy opens FavorableActivity with a fixed id and
     * the isByCardInsurance flag, then cancels.
     */
    public class InsuranceDialog extends BaseDialog implements View.OnClickListener {

        private long insuranceId;

        private View container;
        private ImageView closeIcon;

        private View buyButton;
        private ImageView insuranceIcon;

        protected InsuranceDialog(Context context) {
            super(context);

            inflateLayout(R.layout.dialog_insurance_card);

            container = contentView.findViewById(R.id.insurance_container);
            closeIcon = (ImageView) contentView.findViewById(R.id.close_icon);
            buyButton = contentView.findViewById(R.id.buy_button);
            insuranceIcon = (ImageView) contentView.findViewById(R.id.insurance_imageview);

            // Needs a logged-in user; InsuranceClickListener builds it only after checking
            // currentUser and a non-empty icon.
            if (AppConfig.currentUser.getInsuranceIcon() != null) {
                ImageLoader.getInstance().displayImage(AppConfig.currentUser.getInsuranceIcon(), insuranceIcon);
            }

            closeIcon.setOnClickListener(this);
            buyButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close_icon:
                    cancel();
                    break;
                case R.id.buy_button:
                    Intent intent1 = new Intent(ApplyFragment.this.getActivity(), FavorableActivity.class);
                    intent1.putExtra("id", 29L);
                    intent1.putExtra("isByCardInsurance", true);
                    ApplyFragment.this.startActivity(intent1);
                    cancel();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * An id of 0 means no tracked apply, so nothing is sent. Request code 0 reaches
     * ApplyDetailsCallback2, which does not branch on it.
     */
    final void requestApplyDetails(long id) {
        if (id != 0) {
            ApplyDetailsRequest request = new ApplyDetailsRequest();
            request.getQuery().setId(id);
            try {
                String data = PacketCodec.encode(request);
                apiClient.sendRequest(data, detailCallback, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The limit of Integer.MAX_VALUE asks for every apply in one page. Loading is shown only after
     * sendRequest returns without throwing.
     */
    private void requestApplyList() {
        ApplyListRequest apiRequest = new ApplyListRequest();
        apiRequest.getQuery().getTable().setLimit(Integer.MAX_VALUE);
        apiRequest.getQuery().setAction(QueryAction.ONE);
        try {
            String data = PacketCodec.encode(apiRequest);
            apiClient.sendRequest(data, listCallback, 0);
            showLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The action's code is sent as the request code, so ApplyUpdateCallback2 recovers the action
     * with QueryAction.fromCode.
     */
    public void sendUpdate(QueryAction action, long applyId) {
        ApplyUpdateRequest request = new ApplyUpdateRequest();
        request.getQuery().setId(applyId);
        request.getQuery().setAction(action);
        try {
            String data = PacketCodec.encode(request);
            apiClient.sendRequest(data, updateCallback, QueryAction.toCode(action));
            showLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets needRefresh so the list is fetched again in onStart when the user comes back from the
     * record page.
     */
    public void openRecordPage() {
        needRefresh = true;
        Intent intent = new Intent(getActivity(), ApplyrecordActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    /**
     * The hint shows only when the activity has a loan application, the same flag
     * AcceptClickListener uses to pick action FOUR over THREE.
     */
    public void showAcceptDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setHintVisible(((ClientActivity) getActivity()).hasLoanApplication);
        confirmDialog.setConfirmListener(new AcceptClickListener(this));

        confirmDialog.show();
    }

    public void showCancelDialog() {
        ShareDialog dialog = new ShareDialog(getActivity(), user);
        dialog.setOnCancelListener(new ApplyCancelListener(this));
        dialog.show();
    }

    /**
     * Deletes the first entry with a matching id and clears tracking if it was the tracked one.
     * With no salesman left, the first remaining status-2 apply becomes tracked. Example: [5
     * status 2, 7 status 1] tracking 5; removing 5 finds no status-2 entry, leaves [7] and goes
     * pending with applyId 0.
     */
    public void removeApply(long applyId) {
        for (int i = 0; i < applies.size(); i++) {
            Apply apply = applies.get(i);
            if (apply.getId() == applyId) {
                if (apply.getId() == this.applyId) {
                    salesman = null;
                    this.applyId = 0;
                }
                applies.remove(i);
                break;
            }
        }
        if (salesman == null) {
            for (int j = 0; j < applies.size(); j++) {
                Apply apply1 = applies.get(j);
                if (apply1.getStatus() == 2) {
                    salesman = apply1.getSalesman();
                    this.applyId = apply1.getId();
                    break;
                }
            }
        }
        if (applies.size() > 0 && salesman != null) {
            markAssigned();
        } else if (applies.size() > 0) {
            markPending();
        } else {
            markIdle();
        }
    }

    /**
     * Sets both flags but leaves salesman and applyId alone, so callers set those first.
     */
    public void markAssigned() {
        ((ClientActivity) getActivity()).hasBankCard = true;
        ((ClientActivity) getActivity()).hasLoanApplication = true;
        refreshView();
    }

    /**
     * Clears the salesman but keeps applyId, which callers may have just set.
     */
    public void markPending() {
        ((ClientActivity) getActivity()).hasBankCard = true;
        ((ClientActivity) getActivity()).hasLoanApplication = false;
        salesman = null;

        refreshView();
    }

    /**
     * Clears applyId and salesman as well as both flags.
     */
    public void markIdle() {
        applyId = 0;
        ((ClientActivity) getActivity()).hasBankCard = false;
        ((ClientActivity) getActivity()).hasLoanApplication = false;
        salesman = null;

        refreshView();
    }
}
