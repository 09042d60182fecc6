/*
 * Request outcome callback: the code string on success, else an error code.
 */
package com.talk.personalcreditreport.listener;

public interface GetActivateCodeListener {
    public void onRequestingSucceed(String code);

    public void onRequestingFail(int errorCode);
}
