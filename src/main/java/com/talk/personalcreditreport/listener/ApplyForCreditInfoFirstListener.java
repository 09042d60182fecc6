/*
 * Request outcome callback: success gives session id, session key and auth key; failure gives an
 * int code.
 */
package com.talk.personalcreditreport.listener;

public interface ApplyForCreditInfoFirstListener {
    public void onRequestingSucceed(String sessionId, String sessionKey, String authKey);

    public void onRequestingFail(int errorCode);
}
