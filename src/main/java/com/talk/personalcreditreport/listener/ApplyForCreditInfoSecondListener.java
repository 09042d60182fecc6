/*
 * Request outcome callback with three ends: question data on success, an error code on failure,
 * or, through onExisteCreditInfo, the session id, session key and login name.
 */
package com.talk.personalcreditreport.listener;

public interface ApplyForCreditInfoSecondListener {
    public void onRequestingSucceed(String sessionId, String sessionKey, String[] questionCodes, String[] questionTexts, String[] optionTexts, String[] optionValues, String[] answerCodes, String[] answerTexts, String[] extraCodes);

    public void onRequestingFail(int errorCode);

    public void onExisteCreditInfo(String sessionId, String sessionKey, String loginName);
}
