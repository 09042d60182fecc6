package com.gartenix.quicka.activity.hss;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gartenix.quicka.R;
import com.gartenix.quicka.activity.BaseTitleBarActivity;
import com.gartenix.quicka.bean.hwh.LingHuiResponse;
import com.gartenix.quicka.common.MApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import unnamed.AppConfig;
import unnamed.EmailValidator;
import unnamed.HttpUtils;
import unnamed.JsonParser;
import unnamed.ToastUtil;

/**
 * Lets a salesman replace the bound email. The local copy on AppConfig.currentSalesman changes
 * only after the server accepts the new one.
 */
public class UpdateEmailActivity extends BaseTitleBarActivity implements View.OnClickListener {
	
	private TextView emailStatusView;
	private EditText emailInput;
	private EditText confirmEmailInput;
	private Button submitButton;

	/**
	 * Form body for the post. It is rebuilt on every submit and read by RegisterEmailTask on its
	 * background thread.
	 */
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = inflateContent(R.layout.hss_layout_act5);
		
		initTitle();
		initViews(contentView);
	}
	
	private void initTitle() {
		setTitle("更新邮箱");
		getTitleBar().actionView.setVisibility(View.GONE);
	}
	
	private void initViews(View contentView) {
		emailStatusView = (TextView) contentView.findViewById(R.id.view1);
		emailInput = (EditText) contentView.findViewById(R.id.view2);
		confirmEmailInput = (EditText) contentView.findViewById(R.id.view3);
		submitButton = (Button) contentView.findViewById(R.id.btn1);
		
		submitButton.setOnClickListener(this);
		
		if (AppConfig.currentSalesman.getEmail() != null && AppConfig.currentSalesman.getEmail().length() > 0) {
			emailStatusView.setText("已绑定邮箱：" + AppConfig.currentSalesman.getEmail());
		} else {
			emailStatusView.setText("还未绑定邮箱");
		}
	}

	@Override
	public void onClick(View view) {
		// Checks run in order and stop at the first failure: empty, bad format, then confirmation
		// empty or different. Nothing is sent unless all of them pass.
		if(emailInput.getText().length() <= 0) {
			ToastUtil.showToast(getApplicationContext(), "请输入新邮箱");
		} else if(!EmailValidator.isValidEmail(emailInput.getText().toString())) {
			ToastUtil.showToast(getApplicationContext(), "请输入正确的邮箱");
		} else if(confirmEmailInput.getText().length() <= 0 || !confirmEmailInput.getText().toString().equals(emailInput.getText().toString())) {
			ToastUtil.showToast(getApplicationContext(), "两次输入的邮箱不一致");
		} else {
			submitEmail();
		}
	}
	
	private void submitEmail() {
		try {
			// A fresh list each time, so a second submit neither posts the previous pair again nor changes a list a running task still reads.
			params = new ArrayList<BasicNameValuePair>();
			BasicNameValuePair sessionId = new BasicNameValuePair("sessionId", MApplication.getSessionToken());
			BasicNameValuePair newEmail = new BasicNameValuePair("email", emailInput.getText().toString());
			params.add(sessionId);
			params.add(newEmail);
			new RegisterEmailTask().execute();
		} catch(Exception e) {
			e.printStackTrace();
		} 
	}
	
	class RegisterEmailTask extends AsyncTask<String, Integer, String> {
		
		private final List<BasicNameValuePair> form = UpdateEmailActivity.this.params;
		
		private RegisterEmailTask() {}
		
		@Override
		protected String doInBackground(String... params) {
			return postEmail(params);
		}
		
		@Override
		protected void onPostExecute(String result) {
			handleResponse(result);
		}

		protected String postEmail(String... params) {
			String url = "https://www.service.example/kuaika/salesman/registerEmail";
			// The posted form is the activity's params list as it was when this task was created.
			return HttpUtils.httpPost(url, form, "utf-8");
		}
		
		/**
		 * A null or empty reply counts as failure and keeps the screen open; a parsed reply with a non-null result counts as success.
		 * A null result shows the server's error text. A reply that fails to parse shows a
		 * data-error toast and keeps the screen open.
		 */
		protected void handleResponse(String response) {
			super.onPostExecute(response);
			try {
				if(response == null || response.length() == 0) {
					ToastUtil.showToast(getApplication(), "绑定失败");
				} else {
					LingHuiResponse lingHuiResponse = new JsonParser().parse(response, LingHuiResponse.class);
					if(lingHuiResponse.getResult() == null) {
						ToastUtil.showToast(getApplication(), lingHuiResponse.getError());
					} else {
						ToastUtil.showToast(getApplication(), "绑定成功");
						AppConfig.currentSalesman.setEmail(emailInput.getText().toString());
						UpdateEmailActivity.this.finish();
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
				ToastUtil.showToast(getApplication(), "服务器数据错误");
			}
		}
	}
}
