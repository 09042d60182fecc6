/*
 * Shows a report page in a WebView and watches its navigation for a callback address that carries
 * an encrypted JSON payload. The payload's data.reportStage sets the hosting MainActivity's report
 * status. For stages 0 and 3 it instead requests the report by login name, and ReportCallback3
 * forwards the reply to that activity. The URL from newInstance is held in a plain field rather
 * than in fragment arguments.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.talk.personalcreditreport.utils.EncrypDES3;

import info.ralrovan.personalcreditreportengine.ui.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JavaScript is enabled in onViewCreated, and this annotation silences the lint warning about it.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebReportFragment extends Fragment {

    private WebView webView;
    private ProgressBar progressBar;
    private String url;
    /**
     * Navigations whose URL contains this address are intercepted rather than loaded.
     */
    private final String callbackUrl = "http://www.sdk.example/sdkCallback.action";

    /**
     * Because url is set on this instance instead of in arguments, it is not restored if the
     * framework re-creates the fragment.
     */
    public static WebReportFragment newInstance(String url) {
        WebReportFragment webReportFragment = new WebReportFragment();
        webReportFragment.url = url;
        return webReportFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View webView = inflater.inflate(CreditReportResources.LayoutResources.kc_pcr_fragment_web_engine, container, false);

        this.webView = webView.findViewById(CreditReportResources.IdResources.kc_pcr_webview);
        this.progressBar = webView.findViewById(CreditReportResources.IdResources.kc_pcr_progressbar);
        return webView;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Sets the status to cancel first, so leaving before any callback stage keeps that status.
     * Then it loads url with JavaScript on and ReportWebViewClient handling navigation.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((MainActivity)getActivity()).setReportStatus(ReportCallback.ReportStatus.KC_PCR_CANCEL);
        this.webView.loadUrl(this.url);
        WebSettings setting = this.webView.getSettings();
        setting.setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new ReportWebViewClient());
    }

    /**
     * Queues a signed request for loginName's report, and ReportCallback3 passes the reply to
     * MainActivity.
     */
    private void sendReportRequest(String loginName) {
        String appKey = SdkDataStore.getAppKey(getActivity());
        String authId = SdkDataStore.getAuthId(getActivity());
        String deviceId = AppUtils2.getDeviceId(getActivity());
        NetRequest request = SignedRequests.reportByLoginNameRequest(
                new ReportCallback3(this), appKey, authId, deviceId, loginName, "0");
        RequestManager.getInstance().getQueue().add(request);
    }

    /**
     * Intercepts callback navigations and hides the progress bar when a page finishes.
     */
    class ReportWebViewClient extends WebViewClient {
        private ReportWebViewClient() {}

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DebugLog.log("onPageStarted", " url " + url);
            if (url.contains(callbackUrl)) {
                // For a callback URL ending in "?json=XYZ", indexOf finds "json=". Adding its
                // length of 5 skips past it, and "XYZ" up to the end is decrypted.
                int index = url.indexOf("json=");
                // -1 means no payload, yet the navigation is still consumed by the return below.
                if (index > 0) {
                    index += "json=".length();
                    String encryptedStr = url.substring(index, url.length());
                    String decryptedStr = (new EncrypDES3()).Decryptor(encryptedStr);
                    try {
                        // Expects an object shaped like {"data":{"reportStage":n,...}}. A missing
                        // key throws JSONException, which is printed, and no status changes.
                        JSONObject retObject = new JSONObject(decryptedStr);
                        JSONObject dataObject = retObject.getJSONObject("data");
                        DebugLog.log("" ,dataObject.toString());
                        int reportStage = dataObject.getInt("reportStage");
                        // 0 and 3 fetch the report, 1 and 2 mean creating, 4 and 5 mean no report,
                        // 6 means no credit info and 7 means cancel. Other stages are ignored.
                        switch (reportStage) {
                            case 0:
                            case 3: {
                                JSONObject personObject = dataObject.getJSONObject("person");
                                sendReportRequest(personObject.getString("loginName"));
                                break;
                            }
                            case 1:
                                ((MainActivity)getActivity()).setReportStatus(
                                        ReportCallback.ReportStatus.KC_PCR_REPORT_CREATING);
                                break;
                            case 2:
                                ((MainActivity)getActivity()).setReportStatus(
                                        ReportCallback.ReportStatus.KC_PCR_REPORT_CREATING);
                                break;
                            case 4:
                                ((MainActivity)getActivity()).setReportStatus(ReportCallback.ReportStatus.KC_PCR_NONE_REPORT);
                                break;
                            case 5:
                                ((MainActivity)getActivity()).setReportStatus(ReportCallback.ReportStatus.KC_PCR_NONE_REPORT);
                                break;
                            case 6:
                                ((MainActivity)getActivity()).setReportStatus(
                                        ReportCallback.ReportStatus.KC_PCR_NONE_CREDIT_INFO);
                                break;
                            case 7:
                                ((MainActivity)getActivity()).setReportStatus(
                                        ReportCallback.ReportStatus.KC_PCR_CANCEL);
                                break;
                            default:
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Returning true stops the WebView from loading the callback URL itself.
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every finished page, including later navigations.
            progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Each reported load error shows the connection-error dialog, and the page is not
            // reloaded.
            MessageDialog2 messageDialog2 = MessageDialog2.newInstance(
                    getString(CreditReportResources.StringResources.kc_pcr_title), getString(CreditReportResources.StringResources.kc_pcr_connection_error));
            messageDialog2.showDialog(getFragmentManager(), null);
        }
    }
}
