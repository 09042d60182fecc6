package com.gartenix.quicka.bean.hwh;

import java.util.List;

/**
 * Reply of the card-payment portal's transaction history (queryTradeInfo): rcode "000" with one
 * page of trades and the total count, otherwise the error text.
 */
public class TradeInfoResponse {
	public String rcode;
	public String error;
	public int count;
	public List<TradeInfoItem> list;

	public static class TradeInfoItem {
		public String tradeTime;
		public String tradeType;
		public String amount;
		public String orderNo;
		public String referNo;
	}
}
