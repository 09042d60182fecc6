/*
 * A serializable list entry for the region pickers, holding an id, a display name and a parent id.
 */
package unnamed;

import java.io.Serializable;

public class RegionItem implements Serializable{
	/**
	 * parentId and id both start at -1 until set. AreaPickerView.setCities reads the first city's
	 * parentId as the province id.
	 */
	private int parentId = -1;
	private int id = -1;
	private String name;
	public int getParentId() {
		return parentId;
	}
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
}
