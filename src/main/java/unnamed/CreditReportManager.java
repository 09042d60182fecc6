/*
 * Process-wide singleton that drives a credit-report flow through the requester singleton and
 * signed NetRequests. init2 must run first: it keeps the context and app key, then queues a
 * verification whose AuthIdCallback stores an auth id. Most later public calls return early while
 * the context is null and report a failure while no auth id is stored. Each request gets a
 * listener or handler object that holds a back-reference to this manager plus the caller's
 * callback. Fields such as loginName, idNumber and realName are written by some calls (login2,
 * verifyIdentity, fetchReportFirst) and read by later ones (fetchReport, refreshReport), so call
 * order matters.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.talk.personalcreditreport.PersonalCreditReportRequester;

import java.util.List;
import java.util.Map;

public class CreditReportManager {
    private static CreditReportManager instance;
    /**
     * Passed to the requester by signInThirdParty, login2 and submitAnswers.
     */
    String appId;
    String randomNum;
    String loginName;	//登陆名
    String idNumber;	//身份证号
    String realName;	//真实姓名
    /**
     * Sent with the login request in login2.
     */
    String channelId;
    /**
     * Sent with the third-party sign-in in signInThirdParty.
     */
    String channel;
    /**
     * These seven arrays go, in this order, to applyForCreditInfoThird together with the answer
     * list built in submitAnswers.
     */
    String[] questionGroup2, questionGroup3, questionGroup4,
            housingLoan, questionGroup6, loadWay, questionGroup8;
    Context context;   //在init2中设置，否则其他函数上下文都是空
    /**
     * Sent as the version value by authorize, signInThirdParty, requestActivateCode and
     * submitAnswers.
     */
    String defaultVersion = "0";   //初始的版本

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static CreditReportManager getInstance() {
        if (instance == null) {
            instance = new CreditReportManager();
        }
        return instance;
    }

    /**
     * 初始化分析平台数据
     */
    public void init2(Context context, String caikeyAppKey, final ResultCallback
            statusCallback) {

        if (context == null) {
            return;
        }

        // clearAll runs before the key and callback checks, so a call that returns at either check
        // has still run it.
        SdkDataStore.clearAll(context);
        if (TextUtils.isEmpty(caikeyAppKey)) {
            return;
        }
        if (statusCallback == null) {
            return;
        }

        // The context is kept only after all checks pass, and most methods below return early
        // while it is null.
        this.context = context;
        PersonalCreditReportRequester.getInstance().loadClass(this.context);

        String packageName = AppUtils2.getPackageName(this.context);
        String deviceId = AppUtils2.getDeviceId(this.context);

        // The key is stored before the request is queued, and later request builders read it back
        // from SdkDataStore.
        SdkDataStore.setAppKey(this.context, caikeyAppKey);
        AuthIdCallback netCallback = new AuthIdCallback(this, statusCallback);
        NetRequest verifyAppKeyRequest = SignedRequests.verifyAppKeyRequest(
                netCallback, packageName, caikeyAppKey, deviceId);
        // Verification is asynchronous: init2 returns at once, and statusCallback runs later from
        // AuthIdCallback.
        RequestManager.getInstance().getQueue().add(verifyAppKeyRequest);

    }


    /**
     * 第一次注册时需要调用这个方法
     */
    public void signIn(final BitmapCallback statusCallback) {

        if (statusCallback == null || context == null) {
            return;
        }

        // With no stored auth id, the callback gets a failure with a null third argument and no
        // request is sent.
        if (TextUtils.isEmpty(SdkDataStore.getAuthId(context))) {
            statusCallback.onResult(false, "未设置appkey", null);
            return;
        }
        PersonalCreditReportRequester.getInstance().signInFirst(new
                SignInFirstListener2
                (this, statusCallback), "");
    }

    /**
     * 注册登陆的时候，需要将登陆名称更新到原先的authId中，需要调用这个方法
     */
    public void authorize(String userId, String userName, String ownerId, final ResultCallback
            statusCallback) {
        // A missing context, an empty argument or a null callback returns without calling
        // statusCallback, so the caller gets no reply in those cases.
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(userId))
            return;
        if (TextUtils.isEmpty(userName))
            return;
        if (TextUtils.isEmpty(ownerId))
            return;
        if (statusCallback == null)
            return;

        final String caikeyAppKey = SdkDataStore.getAppKey(context);
        final String authId = SdkDataStore.getAuthId(context);
        final String deviceId = AppUtils2.getDeviceId(context);

        if (TextUtils.isEmpty(authId)) {
            statusCallback.onResult(false, "未设置appkey");
            return;
        }

        // SignInSecondResponseHandler keeps userName, userId and ownerId for when the reply
        // arrives. The request itself carries the key, auth id, device id, userId, userName and
        // version.
        NetRequest createUserRequest = SignedRequests.createLoginNameRequest
                (new
                        SignInSecondResponseHandler(this, statusCallback, userName,
                        userId, ownerId), caikeyAppKey, authId, deviceId, userId,
                        userName, defaultVersion);
        RequestManager.getInstance().getQueue().add(createUserRequest);
    }


    /**
     * 第三方登陆的时候，需要调用这个方法
     */
    public void signInThirdParty(String weChatOpenId, String name, String thirdPartyType,
                                 final ResultCallback statusCallback) {

        if (TextUtils.isEmpty(weChatOpenId)) {
            return;
        }
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (TextUtils.isEmpty(thirdPartyType)) {
            return;
        }
        if (statusCallback == null) {
            return;
        }

        // weChatOpenId fills two consecutive positions. appId, channel and loginName are read from
        // fields, so loginName is whatever login2 last stored.
        PersonalCreditReportRequester.getInstance().signInThird(new
                SignInThirdListener2(this, statusCallback), appId, defaultVersion, "",
                channel, loginName, weChatOpenId, weChatOpenId, "", name,
                thirdPartyType, "");

    }

    /**
     * 获取激活码请求
     */
    public void requestActivateCode(String orderId, final ResultCallback statusCallback) {
        if (TextUtils.isEmpty(orderId))
            return;
        if (statusCallback == null)
            return;
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(SdkDataStore.getAuthId(context))) {
            statusCallback.onResult(false, "未设置appkey");
            return;
        }
        // orderId and the default version are passed on, and the reply goes to
        // ActivateCodeListener.
        PersonalCreditReportRequester.getInstance().getActivateCode(new
                ActivateCodeListener(this, statusCallback), this.defaultVersion, orderId, "");
    }


    /**
     * 初始化服务
     */
    public void initService(final BitmapCallback statusCallback) {
        if (statusCallback == null)
            return;
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(SdkDataStore.getAuthId(context))) {
            statusCallback.onResult(false, "未设置appkey", null);
            return;
        }

        PersonalCreditReportRequester.getInstance().init(new InitListener2(this,
                statusCallback), "");

    }

    /**
     * 未拉取过报告时需要调用的接口
     */
    public void fetchReportFirst(String method, String realName, final StringCallback
            statusCallback) {

        // realName is stored before the context check, so it is kept even when the call returns
        // early.
        this.realName = realName;
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(SdkDataStore.getAuthId(context))) {
            statusCallback.onResult(false, "未设置appkey", "");
            return;
        }
        // method becomes ReportQueryListener's session id, which that listener later hands to
        // queryReportSecond.
        PersonalCreditReportRequester.getInstance().queryReportFirst(new
                ReportQueryListener(this, statusCallback, method), "");

    }

    /**
     * 登陆定向需要调用这个接口
     */
    public void login2(String loginName, String loginNumber, String password, final
    ReportCallback2 statusCallback) {
        if (statusCallback == null)
            return;

        if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(loginNumber) || TextUtils
                .isEmpty(password)) {
            return;
        }
        // These are saved for fetchReport and refreshReport, which send them with later signed
        // requests.
        this.loginName = loginName;
        this.idNumber = loginNumber;
        PersonalCreditReportRequester.getInstance().login(new LoginHandler(this,
                statusCallback), this.appId, this.channelId, loginName, loginNumber, password, "");

    }

    /**
     * 登陆详查需要调用这个接口
     */
    public void verifyIdentity(String realName, String idNumber, String loginName, final
    ReportCallback2
            statusCallback) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(realName)) {
            return;
        }
        if (TextUtils.isEmpty(idNumber))
            return;
        if (TextUtils.isEmpty(loginName))
            return;
        if (statusCallback == null)
            return;

        // realName and idNumber are stored before the asynchronous name check runs. loginName is
        // not stored here; it travels in LoginNameCheckHandler instead.
        this.realName = realName;
        this.idNumber = idNumber;

        final String caikeyAppKey = SdkDataStore.getAppKey(context);
        final String authId = SdkDataStore.getAuthId(context);
        final String deviceId = AppUtils2.getDeviceId(context);

        LoginNameCheckHandler nameCheckHandler = new
                LoginNameCheckHandler(this, statusCallback, idNumber,
                loginName);
        // The lookup sends only realName, while idNumber and loginName wait in the handler for the
        // next step.
        NetRequest verifyLoginNameFound = SignedRequests
                .isLoginNameFoundRequest(nameCheckHandler, caikeyAppKey, authId,
                        deviceId, realName);
        RequestManager.getInstance().getQueue().add(verifyLoginNameFound);

    }

    /**
     * Reads loginName and idNumber from the fields set by login2 or verifyIdentity, plus a stored
     * time stamp. It passes the literal -1 right after idNumber, and code and reportStatus go to
     * the handler.
     */
    void fetchReport(ReportCallback2 resultCallback, ReportStatus reportStatus,
                             String code) {
        if (context == null) {
            return;
        }
        final String caikeyAppKey = SdkDataStore.getAppKey(context);
        final String authId = SdkDataStore.getAuthId(context);
        final String deviceId = AppUtils2.getDeviceId(context);
        final String timeStamp = SdkDataStore.getTimeStamp(context);

        ReportFetchResponseHandler reportFetchResponseHandler = new
                ReportFetchResponseHandler(this, resultCallback, code, reportStatus);
        NetRequest loginCreditRequest = SignedRequests.loginCreditByLoginNameRequest
                (reportFetchResponseHandler, caikeyAppKey, authId, deviceId, loginName, idNumber, -1, timeStamp);
        RequestManager.getInstance().getQueue().add(loginCreditRequest);
    }

    //没有报告时调用
    public void applyForCreditInfo(final ListCallback statusCallback) {
        if (statusCallback == null)
            return;
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(SdkDataStore.getAuthId(context))) {
            statusCallback.onResult(false, "未设置appkey", null);
            return;
        }
        // Starts the first credit-application step, whose reply goes to CreditApplyFirstListener.
        PersonalCreditReportRequester.getInstance().applyForCreditInfoFirst(new
                CreditApplyFirstListener
                (this, statusCallback), "");

    }

    public void submitAnswers(final List<Map<String, String>> informations, final
    ResultCallback statusCallback) {
        // Exactly five answer maps are required; a null list or any other count returns without
        // calling statusCallback.
        if (informations == null || informations.size() != 5)
            return;

        if (statusCallback == null)
            return;

        // Length 5. QuestionID is the 1-based number applyForCreditInfo gave the question. A
        // non-numeric or out-of-range id is printed and ends the submission with a failed callback.
        final String[] answerIDList = new
                String[informations.size
                ()];
        // Slots are filled by question number. For QuestionIDs 1,2,3,4,5 the answers land at
        // indexes 0 to 4; with 1,1,3,4,5 the second answer overwrites the first and index 1 stays
        // null.
        for (Map<String,
                String> information :
                informations) {
            String questionId, answerId;

            questionId = information.get("QuestionID");
            answerId = information.get("AnswerID");

            // An empty QuestionID or AnswerID in any map ends the submission without a callback.
            if (TextUtils.isEmpty(questionId) || TextUtils.isEmpty(answerId)) {
                return;
            }

            try {
                int idx = Integer.parseInt(questionId);
                answerIDList[idx - 1] = answerId;
            } catch (Exception e) {
                e.printStackTrace();
                statusCallback.onResult(false, "QuestionID无效");
                return;
            }
        }

        // The answer array comes after the seven question-group fields.
        PersonalCreditReportRequester.getInstance().applyForCreditInfoThird(new
                        CreditApplyThirdListener(this, statusCallback), this.appId, defaultVersion,
                this.questionGroup2, this.questionGroup3, this.questionGroup4, this
                        .housingLoan,
                this.questionGroup6, this.loadWay,
                this.questionGroup8, answerIDList, "");


    }

    /**
     * 通知服务器更新申请时间
     */
    final void refreshReport() {

        if (context == null) {
            return;
        }

        // No caller callback is involved; the reply goes to EmptyResponseHandler, and loginName is
        // sent with the literal "1".
        final String caikeyAppKey = SdkDataStore.getAppKey(context);
        final String authId = SdkDataStore.getAuthId(context);
        final String deviceId = AppUtils2.getDeviceId(context);
        NetRequest updateApplyForTimeReq = SignedRequests.updateApplyForTimeRequest
                (new EmptyResponseHandler(this), caikeyAppKey, authId, deviceId, loginName, "1");
        RequestManager.getInstance().getQueue().add(updateApplyForTimeReq);
    }

    /**
     * 上传用户信息
     *
     * @param name
     * @param id
     * @param phonenum
     */
    void requestCreditData(String name, String id, String phonenum) {

        if (context == null) {
            return;
        }

        final String caikeyAppKey = SdkDataStore.getAppKey(context);
        final String authId = SdkDataStore.getAuthId(context);
        final String deviceId = AppUtils2.getDeviceId(context);
        // Only name, id and phonenum carry caller data, and empty strings fill the other
        // positions. The reply goes to NoOpResponseHandler, with no caller callback.
        NetRequest createUserReq = SignedRequests.createUserRequest(new
                NoOpResponseHandler
                (this), caikeyAppKey, authId, deviceId, name, id, "", "", phonenum, "");
        RequestManager.getInstance().getQueue().add(createUserReq);
    }


    /**
     * 上传用户信息的xml文件
     *
     * @param xml
     */
    void uploadCreditPayload(String xml, String loginName, String userName, final
    StringCallback statusCallback) {
        if (context == null) {
            return;
        }
        final String caikeyAppKey = SdkDataStore.getAppKey(this.context);
        final String authId = SdkDataStore.getAuthId(this.context);
        final String deviceId = AppUtils2.getDeviceId(this.context);
        // String.getBytes() encodes xml with the default charset; a null xml throws
        // NullPointerException here.
        NetRequest uploadCreditReq = SignedRequests.uploadCreditRequest(new
                        IdentityCheckResponseHandler(this, statusCallback), xml.getBytes(),
                caikeyAppKey, authId, deviceId,
                loginName, userName, "0");
        RequestManager.getInstance().getQueue().add(uploadCreditReq);

    }

    /**
     * 报告信息状态
     * <p>
     * KC_PCR_REPORT_NONE		       无报告
     * KC_PCR_REPORT_HAVE		       有报告
     * KC_PCR_REPORT_APPLY		       用户信用报告生成中
     * KC_PCR_REPORT_FAILED            用户信用报告获取失败
     * KC_PCR_REPORT_UNINFORMED        用户信用报告信息不足，无法获取
     * </p>
     */
    public enum ReportStatus {

        /**
         * The constants are passed into fetchReport and on to ReportFetchResponseHandler.
         */
        KC_PCR_REPORT_NONE,
        KC_PCR_REPORT_HAVE,
        KC_PCR_REPORT_APPLY,
        KC_PCR_REPORT_FAILED,
        KC_PCR_REPORT_UNINFORMED
    }
}
