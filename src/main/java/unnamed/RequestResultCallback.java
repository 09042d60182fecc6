/*
 * Turns the login request's response into a message for the fragment's resultHandler. It sends
 * what 0 when the request expired, 1 when the parsed response reports success and 2 otherwise,
 * matching MSG_TIMEOUT, MSG_SUCCESS and MSG_FAILURE.
 */
package unnamed;

import android.os.Message;

/**
 * 提交填写资信调查信息
 * 
 */
class RequestResultCallback implements NetCallback {
    final ApplyForCreditFragment fragment;

    RequestResultCallback(ApplyForCreditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(NetRequest request, byte[] response) {
        if (request.isExpired()) {
            // 返回超时
            Message message = new Message();
            message.what = 0;
            // Posting through resultHandler moves the handling onto the main looper, whatever
            // thread calls onResponse.
            fragment.resultHandler.sendMessage(message);
        } else {
            // 解析基本格式
            ReportResponse reportResponse = new ReportResponse();
            reportResponse.parseResponse(response);

            if (reportResponse.isSuccess()) {
                // 返回成功
                Message message = new Message();
                message.what = 1;
                fragment.resultHandler.sendMessage(message);
            } else {
                // 返回失败
                Message message = new Message();
                message.what = 2;
                fragment.resultHandler.sendMessage(message);
            }
        }

    }

}
