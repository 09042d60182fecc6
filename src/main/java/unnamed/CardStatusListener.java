/*
 * Module handle that receives reader status reports as four integers through onReaderStatus.
 */
package unnamed;

/**
 * 刷卡器工作状态<br/>
 */
public interface CardStatusListener extends ModuleHandle{

	void onReaderStatus(int idle, int offline, int fromMode, int fromRF);
}
