/*
 * Request outcome callback: id, captcha token and channel id, else an error code.
 */
package com.talk.personalcreditreport.listener;

public interface InitListener {
    public void onRequestingSucceed(String id, String captchaToken, String channelId);

    public void onRequestingFail(int errorCode);
}
