/*
 * Stand-in for the share SDK (com.umeng.socialize, 4.x API as this code calls it), which no
 * registry serves; this type's package was lost in this tree. The platforms the code shares to,
 * each with the package of its app (SMS has none: the system chooser picks one).
 */
package unnamed;

public enum SharePlatform {
	SINA("com.sina.weibo"),
	WEIXIN("com.tencent.mm"),
	WEIXIN_CIRCLE("com.tencent.mm"),
	SMS(null);

	final String packageName;

	SharePlatform(String packageName) {
		this.packageName = packageName;
	}
}
