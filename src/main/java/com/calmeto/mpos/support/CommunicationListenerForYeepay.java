/*
 * A writable audio channel that also accepts the listener told of card-read results.
 */
package com.calmeto.mpos.support;

import unnamed.AudioWritable;

public interface CommunicationListenerForYeepay extends AudioWritable {

	/**
	 * 设置读取信息监听模式
	 * 
	 * @param readCardListener
	 */
	public void setReadCardListener(MposCardListener readCardListener);

}
