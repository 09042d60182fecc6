/*
 * A serializable region record with an id, name, label and alias, plus a list of SubRegion
 * children.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

public class RegionInfo implements Serializable{
	
	/**
	 * The fixed serialVersionUID keeps already-serialized instances readable as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private String label;
	private String alias;
	
	/**
	 * Held exactly as passed in. It is null until setItems is called.
	 */
	private List<SubRegion> items;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public List<SubRegion> getItems() {
		return items;
	}

	public void setItems(List<SubRegion> items) {
		this.items = items;
	}

}
