/*
 * Plain mutable holder for one region row, as built by CityLoader's threads. The numeric fields
 * start at -1, so an unset value reads as -1, and name, pinyin and extra start null. CityLoader
 * fills in id, name and parent id, and sets pinyin only in the all-regions load.
 */
package unnamed;

/**
 * 地区
 */
public class Region2 {

	private long parentId = -1;
	private int type = -1;
	private int action = -1;
	private String pinyin;
	private int deep = -1;
	// 此id 地区表ID，不是cityid
	private long id = -1;
	private String name;
	private String extra;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public long getParentId() {
		return parentId;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public int getDeep() {
		return deep;
	}

	public void setDeep(int deep) {
		this.deep = deep;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
