/*
 * Request outcome callback: a login name on success; failure gives a code plus token or message.
 */
package com.talk.personalcreditreport.listener;

public interface SignInThirdListener {
    public void onRequestingSucceed(String loginName);

    public void onRequestingFail(int errorCode, String tokenOrMessage);
}
