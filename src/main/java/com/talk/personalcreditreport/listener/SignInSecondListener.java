/*
 * Request outcome callback; token and method come back on success and on failure alike.
 */
package com.talk.personalcreditreport.listener;

public interface SignInSecondListener {
    public void onRequestingSucceed(String token, String method);

    public void onRequestingFail(int errorCode, String token, String method);
}
