package com.gartenix.quicka.bean.hwh;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the card-payment portal's area (county) list: list of name/code items, error when it fails.
 */
public class Area {
	public List<AreaItem> list = new ArrayList<AreaItem>();
	public String error;

	public static class AreaItem {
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
