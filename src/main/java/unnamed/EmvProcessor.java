package unnamed;

import java.math.BigDecimal;
import java.util.Set;

public interface EmvProcessor {

	/**
	 * Authorised and other amounts are int, while balance and limits are BigDecimal; this
	 * interface fixes no unit for either.
	 */
	void setParams(ProcessParams processParams);


	/**
	 * 设置交易金额信息
	 *
	 * @param amountAuthorised 授权金额
	 * @param amountOther 其它金额
	 * @param accountAmount 用户电子现金余额
	 * @param cardSupportMag 卡片是否支持电子现金磁条
	 */
	void setAmount(int amountAuthorised, int amountOther,
			       BigDecimal accountAmount, boolean cardSupportMag);

	/**
	 * 设置上下限金额
	 *
	 *
	 * @param floorLimit  底限
	 * @param crossLimit  上限
	 */
	void setLimits(BigDecimal floorLimit, BigDecimal crossLimit, boolean forceOnline);

	/**
	 * forceOnline can also be set through setLimits.
	 */
	void setForceOnline(boolean forceOnline);
	void setData(byte[] data);

	/**
	 * 启动emv交易流程
	 */
	void start();

	/**
	 * 获取emv数据
	 * @param set
	 * @return
	 */
	TlvData queryTlvs(Set<Integer> set);

	/**
	 * 获取交易结果
	 * @param tlvSearchRange
	 * @return
	 */
	ProcessResult process(Set<Integer> tlvSearchRange);

	/**
	 * 设置是否允许接触交易
	 * @param allow
	 */
	void setAllowed(boolean allow);

	/**
	 * 设置emv数据
	 * @param data
	 */
	void setCardData(byte[] data);
}
