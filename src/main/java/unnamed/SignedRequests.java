/*
 * Builds signed API requests. Each method picks an action command and builds a "name=value&…"
 * string from a fixed subset of its parameters. The requester singleton signs that string, and the
 * method returns an ApiRequest holding the command, alternating parameter name and value pairs,
 * and the URL-encoded signature. The signed string and the sent pairs are not always the same:
 * timestamp and byte bodies are sent but never signed. Changing any key name or key order in a
 * signed string changes the signature.
 */
package unnamed;

import com.talk.personalcreditreport.PersonalCreditReportRequester;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SignedRequests {
    /**
     * Returns null only if UTF-8 is unsupported, which every Java platform rules out.
     */
    private static String urlEncode(String string) {
        String ret = null;
        try {
            ret = URLEncoder.encode(string, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 验证appkey
     */
    public static NetRequest verifyAppKeyRequest(NetCallback callback, String appName, String appKey, String deviceId) {
        String cmd = "doVerifyAppKey.action";
        // Values are joined raw, without encoding. For example, appName "a", appKey "k" and
        // deviceId "d" give "appName=a&appKey=k&DeviceID=d".
        String key = "appName=" + appName + "&appKey=" + appKey + "&DeviceID=" + deviceId;
        String sign = PersonalCreditReportRequester.getInstance().signRequest(key);
        // ApiRequest takes the callback, the command, then name and value pairs. Only sign is
        // URL-encoded; the other values are passed as given.
        return new ApiRequest(callback, cmd, "appName", appName, "appKey", appKey, "DeviceID", deviceId, "sign", urlEncode(sign));
    }
    
    /**
     *  上传征信数据
     */
    public static NetRequest uploadCreditRequest(NetCallback callback, byte[] data, String appKey, String authId, String deviceId, String loginName, String idNumber, String timestamp) {
        String cmd = "uploadCredit.action";
        // timestamp and the byte body are sent below but left out of the signed string.
        String key = "appKey=" + appKey + "&authId=" + authId + "&DeviceID=" + deviceId + "&loginName=" + loginName + "&idNumber=" + idNumber;
        String sign = PersonalCreditReportRequester.getInstance().signRequest(key);
        // This overload takes the byte body right after the callback, before the command.
        return new ApiRequest(callback, data, cmd, "appKey", appKey, "authId", authId, "DeviceID", deviceId, "loginName", loginName, "idNumber", idNumber, "sign", urlEncode(sign), "timestamp", timestamp);
    }

    /**
     * 获取征信报告
     */
    public static NetRequest getCreditRequest(NetCallback callback, String appKey, String authId, String deviceId, String loginName) {
        String cmd = "getCredit.action";
        // Signs the same four identity fields that are sent, in the same order.
        String key = "appKey=" + appKey + "&authId=" + authId + "&DeviceID=" + deviceId + "&loginName=" + loginName;
        String sign = PersonalCreditReportRequester.getInstance().signRequest(key);
        return new ApiRequest(callback, cmd, "appKey", appKey, "authId", authId, "DeviceID", deviceId, "loginName", loginName, "sign", urlEncode(sign));
    }

    /**
     * 创建新用户
     */
    public static NetRequest createUserRequest(NetCallback callback, String appKey, String authId, String deviceId, String loginName, String password, String phoneNumber, String email, String idNumber, String realName) {
        String cmd = "createUser.action";
        // Signs nine fields in the same order they are sent below, including the password.
        String key = "appKey=" + appKey + "&authId=" + authId + "&DeviceID=" + deviceId + "&loginName=" + loginName + "&password=" + password
                + "&phoneNumber=" + phoneNumber
                + "&email=" + email
                + "&idNumber=" + idNumber
                + "&realName=" + realName;
        String sign = PersonalCreditReportRequester.getInstance().signRequest(key);
        // Pair order matches the signed string, with sign appended last.
        return new ApiRequest(callback, cmd, "appKey", appKey, "authId", authId, "DeviceID", deviceId, "loginName", loginName, "password", password, "phoneNumber", phoneNumber, "email", email, "idNumber", idNumber, "realName", realName, "sign", urlEncode(sign));

    }

    /**
     * 创建登录用户名
     */
    public static NetRequest createLoginNameRequest(NetCallback callback, String appKey, String authId, String deviceId, String idNumber, String realName, String randomNum) {
        String cmd = "doCreateLoginName.action";
        // randomNum is signed along with the identity fields.
        String key = "appKey=" + appKey + "&authId=" + authId + "&DeviceID=" + deviceId + "&idNumber=" + idNumber + "&realName=" + realName + "&randomNum=" + randomNum;
        String sign = PersonalCreditReportRequester.getInstance().signRequest(key);
        return new ApiRequest(callback, cmd, "appKey", appKey, "authId", authId, "DeviceID", deviceId, "idNumber", idNumber, "realName", realName, "randomNum", randomNum, "sign", urlEncode(sign));
    }

    /**
     * 是否存在登录用户名
     */
    public static NetRequest isLoginNameFoundRequest(NetCallback callback, String appKey, String authId, String deviceId, String idNumber) {
        String cmd = "doIsFoundLoginName.action";
        String key = "appKey=" + appKey + "&authId=" + authId + "&DeviceID=" + deviceId + "&idNumber=" + idNumber;
        String sign = PersonalCreditReportRequester.getInstance().signRequest(key);
        return new ApiRequest(callback, cmd, "appKey", appKey, "authId", authId, "DeviceID", deviceId, "idNumber", idNumber, "sign", urlEncode(sign));
    }

    /**
     * 用户登录
     */
    public static NetRequest loginCreditRequest(NetCallback callback, String appKey, String authId, String deviceId, String idNumber, String password, int effectDay, String timestamp) {
        String cmd = "doLoginCredit.action";
        // effectDay is an int joined in decimal, so 30 gives "effectDay=30". The pair below sends
        // the same text through String.valueOf. timestamp is not signed.
        String key = "appKey=" + appKey + "&authId=" + authId + "&DeviceID=" + deviceId + "&idNumber=" + idNumber + "&password=" + password + "&effectDay=" + effectDay;
        String sign = PersonalCreditReportRequester.getInstance().signRequest(key);
        return new ApiRequest(callback, cmd, "appKey", appKey, "authId", authId, "DeviceID", deviceId, "idNumber", idNumber, "password", password, "effectDay", String.valueOf(effectDay), "sign", urlEncode(sign), "timestamp", timestamp);
    }

    /**
     * 更新申请次数
     */
    public static NetRequest updateApplyForTimeRequest(NetCallback callback, String appKey, String authId, String deviceId, String loginName, String paramNum) {
        String cmd = "doUpdateApplyForTime.action";
        // paramNum is signed and sent as a string, unchanged.
        String key = "appKey=" + appKey + "&authId=" + authId + "&DeviceID=" + deviceId + "&loginName=" + loginName + "&paramNum=" + paramNum;
        String sign = PersonalCreditReportRequester.getInstance().signRequest(key);
        return new ApiRequest(callback, cmd, "appKey", appKey, "authId", authId, "DeviceID", deviceId, "loginName", loginName, "paramNum", paramNum, "sign", urlEncode(sign));
    }

    /**
     * 通过登录用户名登录
     */
    public static NetRequest loginCreditByLoginNameRequest(NetCallback callback, String appKey, String authId, String deviceId, String loginName, String password, int effectDay, String timestamp) {
        String cmd = "doLoginCreditByLoginName.action";
        // Same shape as loginCreditRequest, with loginName in place of idNumber.
        String key = "appKey=" + appKey + "&authId=" + authId + "&DeviceID=" + deviceId + "&loginName=" + loginName + "&password=" + password + "&effectDay=" + effectDay;
        String sign = PersonalCreditReportRequester.getInstance().signRequest(key);
        return new ApiRequest(callback, cmd, "appKey", appKey, "authId", authId, "DeviceID", deviceId, "loginName", loginName, "password", password, "effectDay", String.valueOf(effectDay), "sign", urlEncode(sign), "timestamp", timestamp);
    }
    
    /**
     * 图像识别
     */
    public static NetRequest ocrPicRequest(NetCallback callback, byte[] data, String appKey, String authId, String deviceId) {
        String cmd = "doOCRPic.action";
        // Only the three identity fields are signed; the byte body goes unsigned.
        String key = "appKey=" + appKey + "&authId=" + authId + "&DeviceID=" + deviceId;
        String sign = PersonalCreditReportRequester.getInstance().signRequest(key);
        return new ApiRequest(callback, data, cmd, "appKey", appKey, "authId", authId, "DeviceID", deviceId, "sign", urlEncode(sign));
    }
    
    /**
     * 找回征信报告的密码
     */
    public static NetRequest backPasswordRequest(NetCallback callback, String appKey, String authId, String deviceId, String idNumber, String phoneNumber) {
        String cmd = "getBackPassword.action";
        // Uses the names idcard and mobileNumber instead of idNumber and phoneNumber, in both the
        // signed string and the sent pairs.
        String key = "appKey=" + appKey + "&authId=" + authId + "&DeviceID=" + deviceId + "&idcard=" + idNumber + "&mobileNumber=" + phoneNumber;
        String sign = PersonalCreditReportRequester.getInstance().signRequest(key);
        return new ApiRequest(callback, cmd, "appKey", appKey, "authId", authId, "DeviceID", deviceId, "idcard", idNumber, "mobileNumber", phoneNumber, "sign", urlEncode(sign));
    }

    /**
     * 获取征信html页
     */
    public static NetRequest reportHtmlUrlRequest(NetCallback callback, String appKey, String authId, String deviceId, String idNumber, String timestamp) {
        String cmd = "getReportHtmlURL.action";
        // timestamp is sent below, ahead of sign, but is not part of the signed string.
        String key = "appKey=" + appKey + "&authId=" + authId + "&DeviceID=" + deviceId + "&idNumber=" + idNumber;
        String sign = PersonalCreditReportRequester.getInstance().signRequest(key);
        return new ApiRequest(callback, cmd, "appKey", appKey, "authId", authId, "DeviceID", deviceId, "idNumber", idNumber, "timestamp", timestamp, "sign", urlEncode(sign));
    }

    /**
     * 获取征信原始页面
     */
    public static NetRequest reportOriginalHtmlRequest(NetCallback callback, String appKey, String authId, String deviceId, String idNumber, String timestamp) {
        String cmd = "getReportOriginalHtml.action";
        // Same signed string as reportHtmlUrlRequest; only the command differs.
        String key = "appKey=" + appKey + "&authId=" + authId + "&DeviceID=" + deviceId + "&idNumber=" + idNumber;
        String sign = PersonalCreditReportRequester.getInstance().signRequest(key);
        return new ApiRequest(callback, cmd, "appKey", appKey, "authId", authId, "DeviceID", deviceId, "idNumber", idNumber, "timestamp", timestamp, "sign", urlEncode(sign));
    }
    
    /**
     * SDK启动请求
     */
    public static NetRequest startMethodRequest(NetCallback callback, String appKey, String authId, String deviceId) {
        String cmd = "sdkStartMethod.action";
        // The fixed tag value is part of both the signed string and the sent pairs.
        String key = "appKey=" + appKey + "&authId=" + authId + "&DeviceID=" + deviceId + "&tag=pbocAndroid";
        String sign = PersonalCreditReportRequester.getInstance().signRequest(key);
        return new ApiRequest(callback, cmd, "appKey", appKey, "authId", authId, "DeviceID", deviceId,  "tag", "pbocAndroid", "sign", urlEncode(sign));
    }

    /**
     * 通过登录信息获得征信报告
     */
    public static NetRequest reportByLoginNameRequest(NetCallback callback, String appKey, String authId, String deviceId, String loginName, String timestamp) {
        String cmd = "getReportByLoginName.action";
        // timestamp is sent but not signed.
        String key = "appKey=" + appKey + "&authId=" + authId + "&DeviceID=" + deviceId + "&loginName=" + loginName;
        String sign = PersonalCreditReportRequester.getInstance().signRequest(key);
        return new ApiRequest(callback, cmd, "appKey", appKey, "authId", authId, "DeviceID", deviceId, "loginName", loginName, "timestamp", timestamp, "sign", urlEncode(sign));
    }
}
