/*
 * Request outcome callback: token, method and captcha token, else an error code.
 */
package com.talk.personalcreditreport.listener;

public interface SignInFirstListener {
    public void onRequestingSucceed(String token, String method, String captchaToken);

    public void onRequestingFail(int errorCode);
}
