/*
 * Request outcome callback: the encrypted report string, else an error code.
 */
package com.talk.personalcreditreport.listener;

public interface QueryReportSecondListener {
    public void onRequestingSucceed(String encryptedReport);

    public void onRequestingFail(int errorCode);
}
