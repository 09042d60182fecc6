package com.calmeto.mpos.support.service;

import com.calmeto.mpos.support.ResultMesg;

/**
 * 基础监听
 */
public interface BaseListener {
    /**
     * 失败回调
     *
     * @param fail
     *            失败对象
     */
    void fail(ResultMesg fail);

    /**
     * 进度更新回调
     *
     * @param tip
     *            提示信息
     */
    void update(String tip);

    /**
     * 成功回调
     *
     * @param success
     *            成功对象
     */
    void success(ResultMesg success);
}
