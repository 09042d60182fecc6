package com.calmeto.mpos.support.service;

/**
 * 余额查询监听器
 *
 */
public interface CheckBalanceListener extends ReadCardListener {

}
