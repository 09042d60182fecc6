/*
 * Receives replies to remind switch requests and passes errors and responses straight to
 * RequestCallback2's own handling with nothing added.
 */
package unnamed;

import android.content.Context;

class RemindRequestCallback extends RequestCallback2
{

    final RemindListAdapter adapter;
    RemindRequestCallback(RemindListAdapter adapter,Context context){
        super(context);
        this.adapter=adapter;
    }
    @Override
    public void onError(ErrorInfo errorInfo, String msg, int identify) {
        super.onError(errorInfo, msg, identify);

    }

    @Override
    public void onResponse(String json, int identify) {
        super.onResponse(json, identify);

    }
}
