/*
 * Request outcome callback: a hasReport flag on success, else a code with a message.
 */
package com.talk.personalcreditreport.listener;

public interface LoginListener {
    public void onRequestingSucceed(boolean hasReport);

    public void onRequestingFail(int errorCode, String message);
}
