/*
 * Screen with one text box whose contents are sent as feedback in a GET request when the submit
 * button is pressed. The text is trimmed, URL-encoded and put in the query string together with
 * the session token, and FeedbackCallback, given this activity, handles the reply.
 */
package com.gartenix.quicka.activity.hwh;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.BaseTitleBarActivity;
import com.gartenix.quicka.common.MApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.FeedbackCallback;
import unnamed.FileDownloader;
import unnamed.HttpRequest2;

public class FeedbackActivity extends BaseTitleBarActivity implements View.OnClickListener {

    private View     rootView;
    private EditText feedbackInput;
    private Button   submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflateContent(R.layout.activity_feedback_report);

        setupTitleBar();
        initViews();
        bindListeners();
    }

    private void setupTitleBar() {
        setTitle("反馈");
        getTitleBar().rightView.setVisibility(View.GONE);
    }

    private void initViews() {
        // Views are looked up inside the inflated rootView, so initViews must run after
        // inflateContent.
        feedbackInput = (EditText) rootView.findViewById(R.id.input_feedback);
        submitButton = (Button) rootView.findViewById(R.id.btn_submit);
    }

    private void bindListeners() {
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Trimming turns blank input into an empty string, which is still sent.
                String content = feedbackInput.getText().toString().trim();

                // the feedback text goes into the query string, so it must be encoded
                String encodedContent;
                try {
                    encodedContent = URLEncoder.encode(content, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    encodedContent = content;
                }

                // The session token is appended as it is, without encoding.
                String url = "https://www.payapp.example/app/salesman/addFeedback?sessionid=" + MApplication.getSessionToken() + "&content=" + encodedContent;

                FileDownloader fileDownloader = new FileDownloader();

                fileDownloader.send(HttpRequest2.HttpMethod.GET, url, new FeedbackCallback(this));
                break;
        }
    }
}
