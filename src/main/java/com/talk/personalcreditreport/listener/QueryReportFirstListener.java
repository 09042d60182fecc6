/*
 * Request outcome callback: a hasMessage flag on success, else an error code.
 */
package com.talk.personalcreditreport.listener;

public interface QueryReportFirstListener {
    public void onRequestingSucceed(boolean hasMessage);

    public void onRequestingFail(int errorCode);
}
