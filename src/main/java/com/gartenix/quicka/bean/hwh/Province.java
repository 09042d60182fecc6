package com.gartenix.quicka.bean.hwh;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the card-payment portal's province list: list of name/code items, error when it fails.
 */
public class Province {
	public List<ProvinceItem> list = new ArrayList<ProvinceItem>();
	public String error;

	public static class ProvinceItem {
		private String name;
		private String code;

		public String getName() {
			return name;
		}

		public String getCode() {
			return code;
		}
	}
}
