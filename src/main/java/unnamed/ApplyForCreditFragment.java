/*
 * Runs a five-question verification form with a countdown of about ten minutes. When the view is
 * created it asks the requester for the first step, and FirstStepListener chains on to the second
 * step. SecondStepListener then stores the session data and question arrays here and calls
 * fillQuestions, which fills the views and starts the ticker thread. Each tick goes through
 * countdownHandler, and each answer choice reaches selectedAnswers through its group's listener.
 * Submitting sends the third step with the stored arrays; on success ThirdStepListener sends the
 * login request, whose result lands on resultHandler, and schedules a next-day alarm.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talk.personalcreditreport.PersonalCreditReportRequester;

import unnamed.CreditReportResources.ColorResources;
import unnamed.CreditReportResources.IdResources;
import unnamed.CreditReportResources.LayoutResources;
import unnamed.CreditReportResources.StringResources;
import unnamed.SdkDataStore.ReportStatus;

import info.ralrovan.personalcreditreportengine.customview.Header;
import info.ralrovan.personalcreditreportengine.ui.MainActivity;
import info.ralrovan.personalcreditreportengine.utils.AlarmReceiver;

/**
 * 填充问题界面
 * 
 */
public class ApplyForCreditFragment extends Fragment {
    /**
     * Sent as the request type by sendLoginRequest; onCreate copies it into requestType and
     * nothing changes it afterwards.
     */
    private static final String defaultLoginType = "1";

    /**
     * These what-codes are read by resultHandler. RequestResultCallback sends the same numbers 0,
     * 1 and 2 as literals, so both sides must change together.
     */
    private static final int MSG_TIMEOUT = 0;

    private static final int MSG_SUCCESS = 1;

    private static final int MSG_FAILURE = 2;
    
    /**
     * Each tag names one requester call so that onDestroy can cancel it. The second and existent
     * tags are package-visible because FirstStepListener and SecondStepListener start those steps.
     */
    private static final String applyForCreditFirstAction = ApplyForCreditFragment.class.getName() + ".APPLY_FOR_CREDIT_FIRST";  
        
    static final String applyForCreditSecondAction = ApplyForCreditFragment.class.getName() + ".applyForCreditInfoSecond";
        
    private static final String applyForCreditThirdAction = ApplyForCreditFragment.class.getName() + ".applyForCreditInfoThird";
        
    static final String applyForCreditExistentAction = ApplyForCreditFragment.class.getName() + ".applyForCreditInfoExistent";

    /**
     * 问题列表头
     */
    private Header header;

    /**
     * Holds five question labels, five radio groups and 25 option buttons. A button's index is the
     * question index times five plus the option index, so optionButtons[7] is the third option of
     * the second question.
     */
    private TextView[] questionViews = new TextView[5];

    RadioGroup[] questionGroups = new RadioGroup[5];

    private RadioButton[] optionButtons = new RadioButton[25];

    TextView submitButton;

    ProgressBar progressBar;

    TextView minutesView;

    TextView secondsView;

    /**
     * Only CountdownHandler2 reads and changes these. The first tick turns 9 and 60 into 9 and 59,
     * so 60 is never displayed.
     */
    int minutesLeft = 9;

    int secondsLeft = 60;

    /**
     * This is the ticker thread's loop condition. It is volatile because that thread reads it
     * while the UI thread clears it on back, destroy, view teardown and timeout.
     */
    volatile boolean timerRunning = true;

    /**
     * selectedValues holds each group's parsed tag and selectedAnswers holds the same number as
     * text. The answers array goes into the third-step request in question order, and a slot stays
     * null until its group is answered.
     */
    int[] selectedValues = new int[5];

    String[] selectedAnswers = new String[5];

    /**
     * Read once, when the fragment is constructed. An empty value keeps the layout's own colors
     * for the submit button and for the options.
     */
    String themeColor = CreditReportSdk.getInstance().getThemeColor();

    /**
     * Step listeners set this on the failure codes they handle. ErrorDismissListener pops the back
     * stack only when it is true.
     */
    boolean hasError = false;

    /**
     * userId through requestType are captured in onCreate and read by sendLoginRequest.
     */
    private String userId;

    private String userAccount;

    private String deviceId;

    private String loginName;

    private String requestType;

    PersonalCreditReportRequester requester;

    /**
     * SecondStepListener fills these on a successful second step, and submitAnswers passes them
     * unchanged into the third-step request; they stay null until then.
     */
    String sessionId;

    String sessionKey;

    String[] questionCodes;

    String[] questionTexts;

    String[] optionTexts;

    String[] optionValues;

    String[] answerCodes;

    String[] answerTexts;

    String[] extraCodes;

    /**
     * Bound to the main looper, so messages from RequestResultCallback are handled on the UI
     * thread whatever thread sends them.
     */
    ResultMessageHandler resultHandler;

    private RequestManager requestManager;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the fragment. The ticker thread posts its once-a-second messages here.
     */
    private Handler countdownHandler = new CountdownHandler2(this);
    
    /**
     * The arguments bundle is left empty, and onCreate reads nothing from it.
     */
    public static ApplyForCreditFragment newInstance() {
    	ApplyForCreditFragment fragment = new ApplyForCreditFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        
        return fragment;
    }
    
    public ApplyForCreditFragment() {
    	// Required empty public constructor
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
           
        }
        
        // Identity values for the login request are read once and cached here. sendLoginRequest
        // uses these cached copies, while scheduleNextDayAlarm reads the login name again.
        userId = SdkDataStore.getAppKey(getActivity());

        userAccount = SdkDataStore.getAuthId(getActivity());

        deviceId = AppUtils2.getDeviceId((Context) getActivity());

        loginName = LoginInfoStore.getLoginName(getActivity());

        requestType = defaultLoginType;

        // The requester and request manager come from getInstance and are gathered before any view
        // exists, because onViewCreated starts the first request right away.
        requester = PersonalCreditReportRequester.getInstance();

        resultHandler = new ResultMessageHandler(Looper.getMainLooper());

        requestManager = RequestManager.getInstance();
    }
    
    @Override
    public void onResume() {
        super.onResume();

    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout must contain every id looked up below. A missing id leaves a null field that
        // fails later, in onViewCreated, fillQuestions or a listener.
        View view = inflater.inflate(LayoutResources.kc_pcr_fragment_apply_for_credit_info, container, false);
        
        header = (Header) view.findViewById(IdResources.kc_pcr_header);

        minutesView = (TextView) view.findViewById(IdResources.kc_pcr_minutes);

        secondsView = (TextView) view.findViewById(IdResources.kc_pcr_seconds);

        questionViews[0] = (TextView) view.findViewById(IdResources.kc_pcr_question_one);

        questionViews[1] = (TextView) view.findViewById(IdResources.kc_pcr_question_two);

        questionViews[2] = (TextView) view.findViewById(IdResources.kc_pcr_question_three);

        questionViews[3] = (TextView) view.findViewById(IdResources.kc_pcr_question_four);

        questionViews[4] = (TextView) view.findViewById(IdResources.kc_pcr_question_five);

        questionGroups[0] = (RadioGroup) view.findViewById(IdResources.kc_pcr_group_one);

        questionGroups[1] = (RadioGroup) view.findViewById(IdResources.kc_pcr_group_two);

        questionGroups[2] = (RadioGroup) view.findViewById(IdResources.kc_pcr_group_three);

        questionGroups[3] = (RadioGroup) view.findViewById(IdResources.kc_pcr_group_four);

        questionGroups[4] = (RadioGroup) view.findViewById(IdResources.kc_pcr_group_five);
     
        optionButtons[0] = (RadioButton) view.findViewById(IdResources.kc_pcr_option_one_one);

        optionButtons[1] = (RadioButton) view.findViewById(IdResources.kc_pcr_option_one_two);

        optionButtons[2] = (RadioButton) view.findViewById(IdResources.kc_pcr_option_one_three);

        optionButtons[3] = (RadioButton) view.findViewById(IdResources.kc_pcr_option_one_four);

        optionButtons[4] = (RadioButton) view.findViewById(IdResources.kc_pcr_option_one_five);

        optionButtons[5] = (RadioButton) view.findViewById(IdResources.kc_pcr_option_two_one);

        optionButtons[6] = (RadioButton) view.findViewById(IdResources.kc_pcr_option_two_two);

        optionButtons[7] = (RadioButton) view.findViewById(IdResources.kc_pcr_option_two_three);

        optionButtons[8] = (RadioButton) view.findViewById(IdResources.kc_pcr_option_two_four);

        optionButtons[9] = (RadioButton) view.findViewById(IdResources.kc_pcr_option_two_five);

        optionButtons[10] = (RadioButton) view.findViewById(IdResources.kc_pcr_option_three_one);

        optionButtons[11] = (RadioButton) view.findViewById(IdResources.kc_pcr_option_three_two);

        optionButtons[12] = (RadioButton) view.findViewById(IdResources.kc_pcr_option_three_three);

        optionButtons[13] = (RadioButton) view.findViewById(IdResources.kc_pcr_option_three_four);

        optionButtons[14] = (RadioButton) view.findViewById(IdResources.kc_pcr_option_three_five);

        optionButtons[15] = (RadioButton) view.findViewById(IdResources.kc_pcr_option_four_one);

        optionButtons[16] = (RadioButton) view.findViewById(IdResources.kc_pcr_option_four_two);

        optionButtons[17] = (RadioButton) view.findViewById(IdResources.kc_pcr_option_four_three);

        optionButtons[18] = (RadioButton) view.findViewById(IdResources.kc_pcr_option_four_four);

        optionButtons[19] = (RadioButton) view.findViewById(IdResources.kc_pcr_option_four_five);

        optionButtons[20] = (RadioButton) view.findViewById(IdResources.kc_pcr_option_five_one);

        optionButtons[21] = (RadioButton) view.findViewById(IdResources.kc_pcr_option_five_two);

        optionButtons[22] = (RadioButton) view.findViewById(IdResources.kc_pcr_option_five_three);

        optionButtons[23] = (RadioButton) view.findViewById(IdResources.kc_pcr_option_five_four);

        optionButtons[24] = (RadioButton) view.findViewById(IdResources.kc_pcr_option_five_five);

        submitButton = (TextView) view.findViewById(IdResources.kc_pcr_submit);

        progressBar = (ProgressBar) view.findViewById(IdResources.kc_pcr_progressbar);

        // Color.parseColor throws IllegalArgumentException on a non-empty string it cannot parse,
        // so themeColor must be a valid color string wherever it is applied.
        if (!TextUtils.isEmpty(themeColor)) {
            submitButton.setBackgroundColor(Color.parseColor(themeColor));
        }
        
        return view;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Back stops the countdown and leaves the screen. The first request then starts the
        // three-step chain that ends in fillQuestions, and the caution dialog is shown after that
        // request is sent.
        header.setLeftOnClickListener(new BackClickListener(this));

        bindQuestionListeners();
        
        requestFirstInfo();
        
        showCautionDialog();

        submitButton.setOnClickListener(new SubmitClickListener(this));

        showDismissDialog();
    }
    
    private void showCautionDialog() {
        MessageDialog2.newInstance(getString(StringResources.kc_pcr_question_verify), 
                getString(StringResources.kc_pcr_apply_for_credit_caution)).showDialog(getFragmentManager(), null);
    }
    
    /**
     * Each group gets its own listener class, and each class hardcodes this group index.
     * Reordering questionGroups therefore means changing those classes too.
     */
    private void bindQuestionListeners() {
        questionGroups[0].setOnCheckedChangeListener(new QuestionOneCheckListener(this));

        questionGroups[1].setOnCheckedChangeListener(new QuestionTwoCheckListener(this));

        questionGroups[2].setOnCheckedChangeListener(new QuestionThreeCheckListener(this));

        questionGroups[3].setOnCheckedChangeListener(new QuestionFourCheckListener(this));

        questionGroups[4].setOnCheckedChangeListener(new QuestionFiveCheckListener(this));
    }

    /**
     * 选中的答案高亮显示
     * 
     * @param group
     * @param checkedId
     */
    void highlightSelected(RadioGroup group, int checkedId) {
        // Walks every child of the group and casts it to RadioButton, so every child must be one.
        // The checked button takes the theme color only when themeColor is non-empty, and every
        // other child is reset to gray, which clears the previous choice's highlight.
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) group.getChildAt(i);
            if (checkedId == radioButton.getId()) {
                if (!TextUtils.isEmpty(themeColor)) {
                    radioButton.setBackgroundColor(Color.parseColor(themeColor));
                }
            } else {
                radioButton.setBackgroundColor(getResources().getColor(
                        ColorResources.kc_pcr_c_gray_3));
            }
        }
    }
    
    @Override
    public void onDestroy() {
        // Cancels every step by its tag and releases the request queue. It then clears
        // timerRunning so the ticker thread ends at its next loop check.
        requester.cancel(applyForCreditFirstAction);
        requester.cancel(applyForCreditSecondAction);
        requester.cancel(applyForCreditThirdAction);
        requester.cancel(applyForCreditExistentAction);
        requestManager.releaseQueue();
        timerRunning = false;
        super.onDestroy();
    }
    
    @Override
    public void onDestroyView() {
        // Also cleared here, because the view the countdown writes into is being torn down even if
        // the fragment itself lives on.
        timerRunning = false;
        super.onDestroyView();
    }
    
    private void showDismissDialog() {
        final MessageDialog2 msgDialog = MessageDialog2.newInstance(
                "", "");

        msgDialog.setListener(new ErrorDismissListener(this));
    }
    
    private void requestFirstInfo() {
        requester.applyForCreditInfoFirst(new FirstStepListener(
                this), applyForCreditFirstAction);
    }
    
    /**
     * 给问题和选项选题赋值
     * 
     * @param questionTexts
     * @param optionTexts
     */
    void fillQuestions(String[] questionTexts, String[] optionTexts) {
        // Starts a new ticker thread on every call, so the countdown begins only once the
        // questions arrive. questionTexts may hold at most 5 entries and optionTexts at most 25,
        // because they index the view arrays directly. Options are filled in order, five per
        // question, so optionTexts[12] goes to the third option of the third question.
        new Thread(new CountdownTicker()).start();

        for (int i = 0; i < questionTexts.length; i++) {
            questionViews[i].setText(questionTexts[i]);
        }

        for (int i = 0; i < optionTexts.length; i++) {
            optionButtons[i].setText(optionTexts[i]);
        }
    }

    /**
     * 自定义TiMesHandler倒计时方式
     */
    class CountdownTicker implements Runnable {

        private CountdownTicker() {
        }

        @Override
        public void run() {
            // Sleeps about one second, then posts what 1, the only code CountdownHandler2 acts on.
            // The loop ends when timerRunning is cleared, or returns early once the fragment is
            // detached or the handler is null. An interrupt is printed and the loop goes on.
            while (timerRunning) {
                try {
                    // 设计为1s执行，1s发送消息
                    Thread.sleep(1000);
                    Message message = new Message();
                    message.what = 1;

                    if (!isDetached() && countdownHandler != null) {
                        countdownHandler.sendMessage(message);
                    } else {
                        return;
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /** 第二天重新接受征信报告的闹钟发送时间 */
    final void scheduleNextDayAlarm() {
        // 保存提交填写资信认证信息的时间
        SdkDataStore.setReportProcessingTime(getActivity(), System.currentTimeMillis());
        
        // The login name is read again here and used as both the intent action and an extra.
        // PendingIntent matching compares the action, so each login name gets its own alarm. A
        // repeat call for the same name reuses that PendingIntent, and AlarmManager replaces the
        // earlier alarm.
        String loginName = LoginInfoStore.getLoginName(getActivity());
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(getActivity(), AlarmReceiver.class);
        intent.setAction(loginName);
        intent.putExtra("loginName", loginName);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), 0, intent, 0);
        // RTC_WAKEUP fires at wall-clock time and wakes the device. 1000*60*60*24 is 86,400,000
        // ms, one day after now.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000 * 60 * 60 * 24,
                pendingIntent);
    }

    /**
     * Every branch, unknown codes included, does the same three things: hides the spinner, marks
     * the report as being created and shows the agreement fragment. Timeout, success and failure
     * of the login request therefore all lead to the same screen. getActivity must still return
     * the MainActivity when the message runs.
     */
    final class ResultMessageHandler extends Handler {
        public ResultMessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIMEOUT:
                    progressBar.setVisibility(View.INVISIBLE);
                    SdkDataStore.setReportStatus(getActivity(),
                            ReportStatus.LOGGED_REPORT_CREATING);

                    ((MainActivity) getActivity()).showAgreementFragment(false);

                    break;
                case MSG_SUCCESS:
                    progressBar.setVisibility(View.INVISIBLE);
                    SdkDataStore.setReportStatus(getActivity(),
                            ReportStatus.LOGGED_REPORT_CREATING);

                    ((MainActivity) getActivity()).showAgreementFragment(false);
                    break;
                case MSG_FAILURE:
                    progressBar.setVisibility(View.INVISIBLE);
                    SdkDataStore.setReportStatus(getActivity(),
                            ReportStatus.LOGGED_REPORT_CREATING);

                    ((MainActivity) getActivity()).showAgreementFragment(false);
                    break;
                default:
                    progressBar.setVisibility(View.INVISIBLE);
                    SdkDataStore.setReportStatus(getActivity(),
                            ReportStatus.LOGGED_REPORT_CREATING);

                    ((MainActivity) getActivity()).showAgreementFragment(false);
                    break;
            }
        }
    }
    /**
     * 提交填写的资信调查
     */
    final void submitAnswers() {
        // A group with no checked button returns -1. If any of the five is unanswered, only a
        // notice dialog is shown and nothing is sent.
        if (questionGroups[0].getCheckedRadioButtonId() == -1 ||
                questionGroups[1].getCheckedRadioButtonId() == -1 ||
                questionGroups[2].getCheckedRadioButtonId() == -1 ||
                questionGroups[3].getCheckedRadioButtonId() == -1 ||
                questionGroups[4].getCheckedRadioButtonId() == -1) {
            MessageDialog2.newInstance(getString(StringResources.kc_pcr_title),
                    getString(StringResources.kc_pcr_has_no_checked)).showDialog(
                            getFragmentManager(), null);
        } else {
            // 转圈
            progressBar.setVisibility(View.VISIBLE);

            // 不能再次提交
            submitButton.setEnabled(false);

            // 不能再修改问题答案
            for (int i = 0; i < questionGroups.length; i++) {
                // The controls stay disabled until ThirdStepListener re-enables them on failure;
                // on success they stay off.
                questionGroups[i].setEnabled(false);
            }

            // Sends the second-step arrays back exactly as received, along with selectedAnswers in
            // question order, under the third-step tag.
            requester.applyForCreditInfoThird(new ThirdStepListener(this), sessionId,
                    sessionKey, questionCodes, questionTexts, optionTexts, optionValues, answerCodes,
                    answerTexts, extraCodes, selectedAnswers, applyForCreditThirdAction);
        }
    }
    
    /**
     * 自有的“第三方”登录接口
     */
    final void sendLoginRequest() {
        // 添加时间请求对象
        NetRequest request = SignedRequests.updateApplyForTimeRequest(new RequestResultCallback(this),
                userId,
                userAccount,
                deviceId, loginName, requestType);

        // 放入请求队列
        requestManager.getQueue().add(request);
    }
}
