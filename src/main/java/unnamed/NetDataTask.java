/*
 * Runs the request built by its base class and passes the response bytes back through
 * engine.a.receiveNetData, recording state 1 on success or 2 on failure.
 */
package unnamed;

import android.content.Context;

import com.amap.api.navi.h;

public class NetDataTask extends NetworkRequestTask {

    public NetDataTask(h engine, Context context, String url, int requestMode, String requestParams, int requestCode, int retryCount, byte[] body, int extra) {
        super(engine, context, url, requestMode, requestParams, requestCode, retryCount, body, extra);
    }

    @Override
    public void execute() {
        try {
            // sendRequest returns null on failure; response.length then throws, the catch runs and
            // state 2 is reported.
            byte[] response = this.sendRequest();
            if (this.engine != null) {
                this.engine.a.receiveNetData(this.requestCode, this.retryCount, response, response.length);
                this.engine.a.setNetRequestState(this.requestCode, this.retryCount, 1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (this.engine != null) {
                this.engine.a.setNetRequestState(this.requestCode, this.retryCount, 2);
            }
        }

    }
}
