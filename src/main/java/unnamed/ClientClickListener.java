/*
 * Handles a tap on a client row's action button. It builds request URLs from the session token and
 * the client's id. A client in state 0 gets a claim request; a client in state 1 gets a recommend
 * request carrying an md5 parameter. Any other state sends nothing. Replies go to callbacks
 * created on the adapter.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.gartenix.quicka.bean.hwh.LingHuiClients;
import com.gartenix.quicka.common.MApplication;

class ClientClickListener implements View.OnClickListener {
    final ClientAdapter adapter;
    final int position;
    ClientClickListener(ClientAdapter adapter,int position){
        this.adapter=adapter;
    this.position=position;
    }
    @Override
    public void onClick(View v) {
        // The position was fixed at bind time, but the client is read from the adapter's current
        // list at click time.
        LingHuiClients.Client client=(LingHuiClients.Client)adapter.getItem(position);
        String url = "https://www.service-host.example/app/salesman/linhui?sessionId=" + MApplication.getSessionToken() + "&userid=" + client.getId();
        // 设置用户领卡
        Log.i("LingHuiListAdapterurl",  "userid=" + client.getId());

        FileDownloader downloader = new FileDownloader();

        if (client.getState() == 0) {
            // An inner-class instance bound to this adapter, so its success path can update the
            // adapter's list and lastHolder.
            ClientAdapter.ClaimCallback  callback=adapter.new ClaimCallback(position);
            downloader.request(HttpRequest2.HttpMethod.GET, url, callback);

        } else if (client.getState() == 1) {
            // 发送刷卡器
            try {
                // md5 of the first 4 characters of the session id plus the client id
                String   md5=EmailValidator.md5(TextUtils.substring(MApplication.getSessionToken(), 0, 4)+client.getId());
                // Same session and user parameters as the claim URL, plus the md5 value.
                String url2="https://www.service-host.example/app/salesman/introduceCard?sessionId=" + MApplication.getSessionToken() + "&userid=" + client.getId()+"&md5="+md5;
                ClientAdapter.RecommendCallback recommendCallback=adapter.new RecommendCallback();
                downloader.request(HttpRequest2.HttpMethod.GET, url2, recommendCallback);

            } catch (Exception e) {

                // A failure here, such as a session token shorter than four characters for the
                // substring, is only printed, and no request is sent.
                e.printStackTrace();
            }



        }



    }
}
