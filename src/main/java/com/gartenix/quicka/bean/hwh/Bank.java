package com.gartenix.quicka.bean.hwh;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the card-payment portal's bank list (queryBank): list of banks, error when it fails.
 */
public class Bank {
	public List<BankItem> list = new ArrayList<BankItem>();
	public String error;

	public static class BankItem implements Serializable {
		private String name;
		private String code;
		private String icon;

		public String getName() {
			return name;
		}

		public String getCode() {
			return code;
		}

		public String getIcon() {
			return icon;
		}
	}
}
