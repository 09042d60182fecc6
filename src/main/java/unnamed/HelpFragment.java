/*
 * Shows a help page in a WebView under a Header. onCreateView inflates the layout and binds the
 * views. onViewCreated runs after it and relies on those bindings: it wires the header's back
 * button to HelpHeaderBackListener, hides the feedback button, loads the help page and installs
 * HelpWebViewClient.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.gartenix.quicka.common.ServerSettings;

import info.ralrovan.personalcreditreportengine.customview.Header;

public class HelpFragment extends Fragment {

    private WebView helpWebView;
    /**
     * Unlike the other view fields, this one is package-visible, so other classes in this package
     * can reach it through the fragment.
     */
    ProgressBar progressBar;
    private Button feedbackButton;
    private Header header;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(CreditReportResources.LayoutResources.kc_pcr_fragment_help, container, false);

        header = (Header) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_header);

        helpWebView = (WebView) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_webview);

        progressBar = (ProgressBar) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_progressbar);

        feedbackButton = (Button) rootView.findViewById(CreditReportResources.IdResources.kc_pcr_feedback);

        return rootView;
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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        header.setLeftOnClickListener(new HelpHeaderBackListener(this));

        feedbackButton.setVisibility(View.GONE);

        // The address goes through ServerSettings.url first, so the WebView loads that method's
        // result rather than the literal string.
        helpWebView.loadUrl(ServerSettings.url("http://forum.example/forum/wap.do?actionMethod=thread&tid=40121&ext=noheader&noPost=yes"));

        helpWebView.setWebViewClient(new HelpWebViewClient(this));

    }

}
