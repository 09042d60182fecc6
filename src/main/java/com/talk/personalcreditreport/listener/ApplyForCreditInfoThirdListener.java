/*
 * Request outcome callback: a result string on success, else an error code.
 */
package com.talk.personalcreditreport.listener;

public interface ApplyForCreditInfoThirdListener {
    public void onRequestingSucceed(String result);

    public void onRequestingFail(int errorCode);
}
