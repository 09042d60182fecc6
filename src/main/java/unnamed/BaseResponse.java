/*
 * Decodes a server reply: the bytes are read as UTF-8, decrypted, parsed as JSON, and the cmd and
 * ErrorCode fields are stored. A zero code hands the whole JSON object to onParseData. A nonzero
 * code stores ErrorMsg, and for code 42 it first passes data.ReqId to onReqIdReceived. Subclasses
 * override these two hooks to keep their own fields; the base versions do nothing. isSuccess and
 * isNetworkError read only the stored error code.
 */
package unnamed;

import android.util.Log;

import com.talk.personalcreditreport.utils.EncrypDES3;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse {
    protected static int SUCCESS_CODE = 0;
    protected static int ERROR_CODE_1004 = 1004;
    protected static int ERROR_CODE_1005 = 1005;
    protected static int ERROR_CODE_1006 = 1006;
    /**
     * Error code whose reply also carries a request id under data.ReqId.
     */
    protected static int REQ_ID_ERROR_CODE = 42;
    protected int requestId = -1;
    protected int retryCount = 0;
    private int cmd;
    /**
     * Starts at -1, so a reply that never gets this far counts as neither success nor network
     * error. This covers a null buffer, bad JSON or a missing ErrorCode.
     */
    private int errorCode = -1;
    private String errorMsg;

    public BaseResponse() {
        super();
    }

    public BaseResponse(byte[] buf) {
        super();
        parseResponse(buf);
    }

    public void setCmd(int mCmd) {
        cmd = mCmd;
    }

    public int getCmd() {
        return cmd;
    }

    public void setErrorCode(int mErrorCode) {
        errorCode = mErrorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorMsg(String mErrorMsg) {
        errorMsg = mErrorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isSuccess() {
        return errorCode == SUCCESS_CODE ? true : false;
    }

    public boolean isNetworkError() {
        // True only for codes 1004, 1005 and 1006.
        return (errorCode == ERROR_CODE_1004 || errorCode == ERROR_CODE_1005 || errorCode == ERROR_CODE_1006) ? true : false;
    }


    public void parseResponse(byte[] buf) {
        if(buf == null) {
            Log.e("parseResponse","buf is null!");
            return ;
        }
        // Starts empty, so a failed UTF-8 decode falls through the length check and nothing is
        // parsed.
        String reponseStr = "";
        try {
            reponseStr = new String(buf, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (reponseStr.length() > 0) {
            // The response body is DES3-encrypted JSON
            EncrypDES3 parseText = new EncrypDES3();
            try {
                // An IOException from decryption or from onParseData is caught below and printed.
                // Fields set before the failure keep their values.
                JSONObject jsonData = new JSONObject(parseText.Decryptor(reponseStr));
                int cmd = jsonData.getInt("cmd");
                int errorCode = jsonData.getInt("ErrorCode");
                setCmd(cmd);
                // The code is stored before ErrorMsg is read, so a reply without ErrorMsg leaves a
                // nonzero code with a null message.
                setErrorCode(errorCode);
                if (errorCode != 0) {
                    if(errorCode == REQ_ID_ERROR_CODE) {
                        // Runs before ErrorMsg is looked up, so the id is delivered even when
                        // ErrorMsg is absent.
                        onReqIdReceived(jsonData.getJSONObject("data").getInt("ReqId"));
                    }
                    setErrorMsg(jsonData.getString("ErrorMsg"));
                } else {
                    // Only replies with ErrorCode 0 reach the subclass hook.
                    onParseData(jsonData);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 解析返回的数据
     * @param jsonData 返回的json数据
     */
    protected void onParseData(JSONObject jsonData) throws IOException {

    }

    protected void onReqIdReceived(int reqId) {
    }
}
