package unnamed;

/**
 * A city row of the region table as the city picker lists it: name, region id and pinyin.
 */
public class CityInfo {
	private String city;
	private String number;
	private String pinyin;

	public CityInfo(String city, String number, String pinyin) {
		this.city = city;
		this.number = number;
		this.pinyin = pinyin;
	}

	public String getCity() {
		return city;
	}

	public String getNumber() {
		return number;
	}

	/** The pinyin's initial in upper case ("#" when there is none). */
	public String getFirstPY() {
		return pinyin == null || pinyin.length() == 0 ? "#" : pinyin.substring(0, 1).toUpperCase();
	}
}
