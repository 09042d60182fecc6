package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * 刷卡模块服务接口<br/>
 */
public interface CardReader extends ModuleHandle {

	/**
	 * 读取指定通道上的数据
	 * @param channels 指定读取通道
	 * @param timeout 超时时间
	 * @param unit 时间单位
	 * @param promptString 提示信息
	 * @param lowerCasePolicy 是否允许小写
	 */
	CardData2 readCard(ReadChannel[] channels, long timeout, TimeUnit unit, String promptString, LowerCasePolicy lowerCasePolicy);

	/**
	 * 在指定模块传送APDU指令
	 * @param channnels 执行apdu指令的模块
	 * @param timeout 超时时间
	 */
	ApduResponse exchangeApdu(ModuleType[] channnels,int timeout,
							 String bundleList,byte bootNumber,String deviceid, KeySpec mask,byte[] text,byte[] information,byte[] phoneNumber, byte[] expectedMask);

	/**
	 * 读取异步数据
	 * @param id
	 * @param modules
	 * @param timeout
	 * @param unit
	 * @param callback
	 */
	void readAsync(String id, ModuleType[] modules, long timeout, TimeUnit unit, Callback<CardReadEvent> callback);

	/**
	 * 读取异步数据
	 * @param modules
	 * @param timeout
	 * @param timeUnit
	 * @param cardCallback
	 */
	void readAsync(ModuleType[] modules,long timeout,TimeUnit timeUnit,Callback<CardReadEvent> cardCallback);

	/**
	 * 读取异步数据
	 * @param channels
	 * @param timeout
	 * @param timeUnit
	 * @param promptString
	 * @param lowerCasePollicy
	 * @param cardCallback
	 */
	void readAsync(ReadChannel[] channels,long timeout,TimeUnit timeUnit,String promptString,LowerCasePolicy lowerCasePollicy,Callback<CardReadEvent> cardCallback);

	/**
	 * 读取指定模块状态
	 * @param promptString
	 * @param channels 指定读取模块
	 * @param timeout
	 * @param unit
	 */
	ModuleType[] fetchTracks(String promptString, ModuleType[] channels, long timeout, TimeUnit unit);

	/**
	 * 检查指定模块
	 * @param channels
	 * @param timeout
	 * @param unit
	 */
	ModuleType[] checkTracks(ModuleType[] channels, long timeout, TimeUnit unit);

	/**
	 * 获取当前已连接模块
	 */
	ModuleType[] getTracks();

	/**
	 * Counterpart of close(). readCard returns a CardData2 directly, while the readAsync overloads
	 * deliver a CardReadEvent to the callback, whose status tells success, user cancel and failure
	 * apart, with the cause set only on failure.
	 */
	void open();

	/**
	 * Counterpart of open().
	 */
	void close();
}
