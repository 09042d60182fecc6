/*
 * Salesman profile fragment with share buttons for three platforms, buttons that open a
 * card-reader screen and a crystal-rule screen, and a repeating SMS code request. onCreateView
 * builds the loading helper and SMS callback, binds the views and starts a polling thread that
 * calls requestSmsCode about once a minute; onDestroyView interrupts that thread. Each request
 * stores type 2 in user preferences and posts an encoded SMS code packet. SmsCodeCallback2 then
 * writes the returned id into codeIdText. Activity results are passed on to the share controller.
 */
package unnamed;

import com.gartenix.quicka.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.business.packet.SMSCodeRequest;
import com.gartenix.openapi.model.SubmitRequestQuery;
import com.gartenix.quicka.activity.hwh.PullCardReaderActivity;
import com.gartenix.quicka.activity.hwh.PullCrystalRuleActivity;
import com.gartenix.quicka.common.MApplication;

import java.io.File;

public class ProfileFragment extends BaseLoadingFragment implements View.OnClickListener {
    /**
     * Shared with SmsCodeCallback2, which hides it when a request fails.
     */
    LoadingHelper loadingHelper;
    // 微信
    private ImageView weixinButton;
    // 微信朋友圈
    private ImageView weixinCircleButton;
    // 新浪微博
    private ImageView sinaButton;
    /**
     * Holds the last intent started from this fragment, for either the card-reader or the
     * crystal-rule screen.
     */
    Intent pendingIntent = null;

    /**
     * Created once in onCreateView and reused for every SMS code request.
     */
    RequestCallback2 smsCallback;
    /**
     * Package-visible so SmsCodeCallback2 can show the returned code id.
     */
    TextView codeIdText;
    private Button getCodeButton;
    private TextView crystalRuleButton;

    private CardShareController shareHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_salesman_profile, container, false);
        loadingHelper=new LoadingHelper(getActivity());
        // The callback must exist before polling starts, because the new thread sends the first
        // request right away.
        smsCallback=new SmsCodeCallback2(this, getActivity());
        bindViews(contentView);
        // The thread calls requestSmsCode off the main thread at once and then every minute until
        // it is interrupted.
        startSmsPolling();
        // The cast requires the host activity to be a LoadingBaseActivity.
        shareHelper=CardShareController.create((LoadingBaseActivity) getActivity(),
                CardShareController.ShareAccountType.SALESMAN);
        return contentView;
    }

    private void bindViews(View view) {
        weixinButton = (ImageView) view.findViewById(R.id.btn_wechat);
        weixinButton.setOnClickListener(this);
        weixinCircleButton = (ImageView) view.findViewById(R.id.btn_wechat_circle);
        weixinCircleButton.setOnClickListener(this);
        sinaButton = (ImageView) view.findViewById(R.id.btn_sina);
        codeIdText = (TextView) view.findViewById(R.id.edt_code_id);
        sinaButton.setOnClickListener(this);
        getCodeButton = (Button) view.findViewById(R.id.btn_checkcode);
        getCodeButton.setOnClickListener(this);
        crystalRuleButton = (TextView) view.findViewById(R.id.btn_crystal_rule);
        crystalRuleButton.setOnClickListener(this);
    }

    private Thread smsPollThread;

    private void startSmsPolling() {
        smsPollThread = new SmsCodePollThread(this);
        smsPollThread.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each onCreateView starts a polling thread, so the view's own thread ends with it.
        smsPollThread.interrupt();
    }

    /**
     * Called from the polling thread, not the UI thread; the action code 5 and type 2 are set on
     * the query before it is encoded.
     */
    final void requestSmsCode() {
        // commit writes synchronously, but this method runs on the polling thread, so the write
        // does not block the UI.
        MApplication.userPrefs.edit().putInt("type", 2).commit();
        SMSCodeRequest smsCodeRequest = new SMSCodeRequest();
        SubmitRequestQuery query=smsCodeRequest.getQuery();
        query.setAction(QueryAction.of(5));
        query.setType(2);
        try {
            // Encoding or posting errors are only logged, so that cycle sends nothing and the next
            // attempt comes a minute later.
            String jsonBody=PacketCodec.encode(smsCodeRequest);
            apiClient.post(jsonBody, smsCallback, 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.btn_wechat:
                shareHelper.share(SharePlatform.WEIXIN);
                break;
            case R.id.btn_wechat_circle:
                shareHelper.share(SharePlatform.WEIXIN_CIRCLE);
                break;
            case R.id.btn_sina:
                shareHelper.share(SharePlatform.SINA);
                break;
            case R.id.btn_checkcode:
                // This button opens the card-reader screen; codes themselves are fetched by the
                // polling thread.
                openCardReader();
                break;
            case R.id.btn_crystal_rule:
                openCrystalRule();
                break;
        }
    }

    private void openCrystalRule() {
        Intent intent = new Intent(getActivity(), PullCrystalRuleActivity.class);
        pendingIntent=intent;
        startActivity(intent);
    }

    private void openCardReader() {
        Intent intent = new Intent(getActivity(), PullCardReaderActivity.class);
        pendingIntent=intent;
        startActivity(intent);
    }

    /**
     * Returns the app-specific external files directory when external storage is mounted. It falls
     * back to internal files storage when storage is not mounted or when getExternalFilesDir
     * returns null.
     */
    private String getStorageDir(Context context) {
        String path;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file=context.getExternalFilesDir(null);
            if (file == null) {
                file = context.getFilesDir();
                path = file.getAbsolutePath();
            } else {
                path = file.getAbsolutePath();
            }
        } else {
            File file = context.getFilesDir();
            path = file.getAbsolutePath();
        }
        return path;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share controller can handle results returned from the share platforms'
        // screens.
        shareHelper.onActivityResult(requestCode, resultCode, data);
    }
}
