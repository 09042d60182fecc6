package com.gartenix.quicka.bean.hwh;

import java.util.List;

/**
 * A salesman's card earnings (side REST queryCardMoneyInfo): the money earned this week, this
 * month and in total, the money now held, the current agent level and the levels above it.
 */
public class SalesmenCardMoneyInfo {
	public double weekMoney;
	public double monthMoney;
	public double totalMoney;
	public double currentMoney;
	public Level currentLevel;
	public List<Level> nextLevels;

	/**
	 * One agent level: its one-character name ("普", "铜", "银", "金", "铂", "钻"), the share it
	 * earns as text, its icon, the value that reaches the next level and the value reached so far.
	 */
	public static class Level {
		private String levelName;
		private String levelPercent;
		private String levelIcon;
		private double valueForJump;
		private double currentValue;

		public String getLevelName() {
			return levelName;
		}

		public String getLevelPercent() {
			return levelPercent;
		}

		public String getLevelIcon() {
			return levelIcon;
		}

		public double getValueForJump() {
			return valueForJump;
		}

		public double getCurrentValue() {
			return currentValue;
		}
	}
}
