/*
 * Handles the auth-code response. An expired request or an unsuccessful parse reports an error
 * through MainActivity. A non-empty result string is saved as the auth id before the report
 * request is triggered.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import info.ralrovan.personalcreditreportengine.ui.MainActivity;

/**
 * 资信认证的授权码回调
 */
public class AuthIdResponseHandler implements NetCallback {
    final MainActivity activity;

    final Context context;

    public AuthIdResponseHandler(MainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onResponse(NetRequest request, byte[] response) {
        // Expiry is checked before parsing, so the body of an expired request is never read.
        if (request.isExpired()) {
            MainActivity.triggerReportError(activity, "time out");
        } else {
            // 解析基本格式
            ReportResponse reportResponse = new ReportResponse();
            reportResponse.parseResponse(response);

            if (reportResponse.isSuccess()) {
                // 这里一定是对象吗？？
                JSONObject data = reportResponse.getData();
                // optString returns an empty string when result is absent, and the isEmpty check
                // below turns that into the authId is null error.
                String authId = data.optString("result");
                if (!TextUtils.isEmpty(authId)) {
                    // 把AuthId保存到SP
                    SdkDataStore.setAuthId(context, authId);

                    MainActivity.triggerRequestReport(activity);
                } else {
                    MainActivity.triggerReportError(activity, "authId is null!");
                }
            } else {
                MainActivity.triggerReportError(activity, reportResponse.getErrorMsg());
            }
        }
    }

}
