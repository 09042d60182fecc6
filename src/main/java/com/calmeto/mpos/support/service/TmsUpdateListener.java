package com.calmeto.mpos.support.service;

/**
 * tms更新监听接口
 *
 */
public interface TmsUpdateListener extends BaseListener{

}
