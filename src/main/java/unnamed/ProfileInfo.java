/*
 * Plain data holder for one listed person: each field has a getter and a setter that stores the
 * value as given, with no checks, conversion or links between fields. Every int defaults to 0 and
 * every boolean to false, except status, which starts at -1 so an object whose status was never
 * set can be told apart from one explicitly set to 0. The strings start null, so list code that
 * shows them must handle missing values.
 */
package unnamed;

/**
 * One person shown in the client and order lists: name, picture, address, distance, reward and
 * the labels of the card details. The list screens fill it from an application.
 */
public class ProfileInfo {

	private String mobile;
	private String nickname;
	private String avatarUrl;
	private String signature;
	private String address;
	private String token;
	private String bankName;
	private String bankCode;
	private String branch;
	private String remark;
	private int level;
	/**
	 * Starts at -1 rather than 0; callers can test for -1 to see that no status was filled in.
	 */
	private int status = -1;
	private int versionCode;
	/**
	 * Held as an int, so any time value put here must fit in 32 bits.
	 */
	private int updateTime;
	private int sortOrder;
	/**
	 * Kept as a float while count is a double; the two are independent and never combined here.
	 */
	private float rate;
	/**
	 * A double rather than an int, so fractional values survive a round trip through the setter.
	 */
	private double count;
	private boolean verified;
	private boolean locked;
	private boolean enabled;
	private boolean vip;
	private boolean remember;
	private boolean notifyEnabled;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		// Accepts any int, including -1, which returns the object to its unset state.
		this.status = status;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public int getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(int updateTime) {
		this.updateTime = updateTime;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public float getRate() {
		return rate;
	}

	public void setRate(float rate) {
		this.rate = rate;
	}

	public double getCount() {
		return count;
	}

	public void setCount(double count) {
		this.count = count;
	}

	public boolean isVerified() {
		return verified;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isVip() {
		return vip;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}

	public boolean isRemember() {
		return remember;
	}

	public void setRemember(boolean remember) {
		this.remember = remember;
	}

	public boolean isNotifyEnabled() {
		return notifyEnabled;
	}

	public void setNotifyEnabled(boolean notifyEnabled) {
		this.notifyEnabled = notifyEnabled;
	}
}
