/*
 * Offers merchant service buttons: a card reader purchase, a registration check that routes the
 * user by the server's reply code, a transaction trace screen, and a not-yet-available toast for
 * the rest. Ten buttons share this fragment as their click listener, and onClick dispatches on the
 * view id. Only the registration check uses the network: it shows a loading indicator and runs
 * RegisterStateTask to GET the state off the main thread. Back on the main thread, the task hides
 * the indicator and parses the JSON into a ShouKuanResponse.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gartenix.quicka.activity.FavorableActivity;
import com.gartenix.quicka.activity.hwh.ConnectDeviceActivity;
import com.gartenix.quicka.activity.hwh.MecRegisterActivity;
import com.gartenix.quicka.activity.hwh.TraceFlowActivity;
import com.gartenix.quicka.bean.hwh.ShouKuanResponse;
import com.gartenix.quicka.common.MApplication;

public class BusinessServiceFragment extends BaseLoadingFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.business_service_fragment, container, false);
        ViewInjector.inject(this, rootView);
        bindClickListeners(rootView);
        return rootView;
    }

    private void bindClickListeners(View rootView) {
        rootView.findViewById(R.id.buy_machine_button).setOnClickListener(this);
        rootView.findViewById(R.id.register_button).setOnClickListener(this);
        rootView.findViewById(R.id.stream_trace_button).setOnClickListener(this);
        rootView.findViewById(R.id.lay_card_button).setOnClickListener(this);
        rootView.findViewById(R.id.money_collect_button).setOnClickListener(this);
        rootView.findViewById(R.id.change_machine_button).setOnClickListener(this);
        rootView.findViewById(R.id.repair_image_button).setOnClickListener(this);
        rootView.findViewById(R.id.training_image_button).setOnClickListener(this);
        rootView.findViewById(R.id.recommend_image_button).setOnClickListener(this);
        rootView.findViewById(R.id.loan_image_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A second purchase is blocked when the logged-in user's bought-reader count is above
            // zero; with no current user, the purchase screen always opens.
            case R.id.buy_machine_button: {
                /**
                 * 避免重复购买刷卡器
                 */
                if (AppConfig.currentUser != null && AppConfig.currentUser.getBuyCardMachine() > 0) {
                    ToastUtil.showToast(getActivity(), "您已购买过刷卡器，不能重复购买");
                } else {//进入购买刷卡器的FavorableActivity
                    Intent intent = new Intent(getActivity(), FavorableActivity.class);// 跳转到选购刷卡器的页面
                    // A logged-in salesman gets product id 28 plus the isSalesmanBy flag; anyone
                    // else gets id 27.
                    if (AppConfig.currentSalesman != null) {
                        intent.putExtra("id", 28L);
                        intent.putExtra("isSalesmanBy", true);// 业务员购买
                    } else {
                        intent.putExtra("id", 27L);
                    }
                    startActivity(intent);
                }
            }
                break;
            case R.id.register_button:
                // The indicator shown here is hidden only in handleRegisterResult, after the
                // request returns.
                showLoading();
                /**
                 * 查询商家的注册状态
                 */
                queryRegisterState();
                break;
            case R.id.stream_trace_button:
                Intent intent1 = new Intent(getActivity(), TraceFlowActivity.class);//商家 流水追溯页面
                startActivity(intent1);
                break;
            // Covers the seven bound buttons that are not handled above.
            default:
                /**
                 * 未上线的功能，敬请期待
                 */
                ToastUtil.showToast(getActivity(), "该功能未开放，敬请期待");
                break;
        }
    }

    private void queryRegisterState() {
        // The session token goes into the query string; execute hands the whole URL to
        // doInBackground as params[0].
        new RegisterStateTask().execute("https://www.payservice.example/app/yibao/queryUserRegisterState?" + "SessionId=" + MApplication.getSessionToken());
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the main thread, which is why
     * all UI work sits in handleRegisterResult.
     */
    class RegisterStateTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return fetchRegisterState(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleRegisterResult(result);
        }

        /**
         * 拿服务器返回的结果是否是已经注册过的用户数据
         */
        protected String fetchRegisterState(String... params) {
            // The body is read as UTF-8 text, and this string is what onPostExecute later
            // receives.
            String stateResult = HttpUtils.httpGet(params[0], "utf-8");
            Log.e("stateResult", stateResult);
            return stateResult;
        }

        protected void handleRegisterResult(String result) {
            super.onPostExecute(result);
            hideLoading();
            // Any failure, including a null or unparseable result, is caught after the indicator
            // is hidden, so the user simply sees nothing happen.
            try {
                JsonParser parser = new JsonParser();
                // Replies whose code is not 1, 2 or 000 fall through every branch and are ignored.
                ShouKuanResponse temp = parser.parse(result.toString(), ShouKuanResponse.class);
                /**
                 * 根据返回码处理：1 进入商家注册页面，2 提示错误，000 进入连接设备收款
                 */
                if (temp.getRcode().equals("1")) {
                    // Code 1 toasts the error text and opens registration, but only when rmsg is
                    // present.
                    if (temp.getRmsg() != null) {
                        ToastUtil.showToast(BusinessServiceFragment.this.getActivity(), "" + temp.getError());
                        startActivity(new Intent(BusinessServiceFragment.this.getActivity(), MecRegisterActivity.class));
                    }
                } else if (temp.getRcode().equals("2")) {
                    ToastUtil.showToast(BusinessServiceFragment.this.getActivity(), temp.getError());
                } else if (temp.getRcode().equals("000")) {
                    Intent intent2 = new Intent(BusinessServiceFragment.this.getActivity(), ConnectDeviceActivity.class);
                    intent2.putExtra("type", "pay");
                    startActivity(intent2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
