package com.gartenix.quicka.bean.hwh;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the card-payment portal's branch search (queryBranchBank): list of branches, error
 * when it fails.
 */
public class SubBank {
	public List<SubBankItem> list = new ArrayList<SubBankItem>();
	public String error;

	public static class SubBankItem implements Serializable {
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
