package com.gartenix.quicka.bean.hwh;

import java.util.List;

/**
 * The clients a salesman can take back (side REST linhuilist). A client's state is 0 while it can
 * be taken back and 1 once taken, when a card reader can be recommended to it.
 */
public class LingHuiClients {
	public List<Client> list;

	public static class Client {
		private long id;
		private String real_name;
		private String mobile;
		private String timestamp;
		private int state;

		public long getId() {
			return id;
		}

		public String getReal_name() {
			return real_name;
		}

		public String getMobile() {
			return mobile;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public int getState() {
			return state;
		}

		public void setState(int state) {
			this.state = state;
		}
	}
}
