/*
 * Request outcome callback: image bytes with their content type, else an error code.
 */
package com.talk.personalcreditreport.listener;

public interface VerificationCodeListener {
    public void onRequestingSucceed(byte[] image, String contentType);

    public void onRequestingFail(int errorCode);
}
