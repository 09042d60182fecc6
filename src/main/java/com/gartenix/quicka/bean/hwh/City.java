package com.gartenix.quicka.bean.hwh;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the card-payment portal's city list: list of name/code items, error when it fails.
 */
public class City {
	public List<CityItem> list = new ArrayList<CityItem>();
	public String error;

	public static class CityItem {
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
