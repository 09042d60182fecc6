package com.calmeto.mpos.support.service;

/**
 * 基础操作
 */
public interface BaseOperate {

    /**
     * 设置ip/端口
     *
     * @param ip
     * @param port
     */
    void setIpPort(String ip, int port);

}
