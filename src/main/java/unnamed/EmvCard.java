/*
 * Module handle for an EMV chip card: reads TLV and EMV data by tag, checks card presence, reads
 * and writes single tag values, selects applications and configures the module. createProcessor
 * returns an EmvProcessor tied to a ProcessListener.
 */
package unnamed;

import java.util.List;
import java.util.Set;

/**
 * EMV卡模块<br>
 */
public interface EmvCard extends ModuleHandle {

	/**
	 * 从智能卡读取TLV数据
	 *
	 * @param tags
	 * @return
	 */
	TlvData queryTlvs(Set<Integer> tags);

	/**
	 * 获取EMV数据
	 * @param emvTagList
	 * @return
	 */
	EmvData readEmvData(byte[] emvTagList);

	/**
	 * 判断卡是否存在
	 * @return
	 */
	boolean isCardPresent();

	/**
	 * Returns the description of a numeric tag as a TagInfo, with its class, form, value format
	 * and length rules.
	 */
	TagInfo getTagInfo(int tag);
	boolean writeTagValue(byte[] tag, TagValue tagValue);
	/**
	 * ProcessListener callbacks receive an EmvProcessor as an argument, which lets the listener
	 * act on the processor during the run.
	 */
	EmvProcessor createProcessor(ProcessListener listener);
	void configure(ConfigParams params);

	boolean selectApp(AppInfo appInfo);
    boolean checkResponse(byte[] rawData);
    boolean hasTag(byte[] responseTag);
	boolean isValid(byte[] appInfoList);
    boolean writeEmvData(EmvData emvData);
    TagValue readTagValue(byte[] tag, int index);
    boolean containsTag(byte[] responseTag);
    byte[] transformData(byte[] respTag);
    List<TagValue> getTagValues();
    boolean writeValue(byte[] resetinfo, int length);
    List<EmvData> getEmvDataList();
}
