/*
 * BaseResponse subclass that keeps the data object and the top-level timestamp of a successful
 * reply. A code-42 reply's request id is saved into SdkDataStore.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportResponse extends BaseResponse {

    /**
     * Stays null unless a successful reply with a data object was parsed.
     */
    private JSONObject data = null;
    private String timestamp = "0";

    @Override
    protected void onParseData(JSONObject jsonData) throws IOException {
        Log.e("ResponseCreateReport", "response data received");
        try {
            data = jsonData.getJSONObject("data");
            // Read after data, so a reply without a data object leaves both fields at their
            // defaults. A reply without timestamp yields "0".
            timestamp = jsonData.optString("timestamp", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onReqIdReceived(int reqId) {
        super.onReqIdReceived(reqId);
        Context context = CreditReportSdk.getInstance().getContext();
        // Uses the SDK's stored context to save the id.
        SdkDataStore.setRequestId(context, reqId);
    }

    public JSONObject getData() {
        return data;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
