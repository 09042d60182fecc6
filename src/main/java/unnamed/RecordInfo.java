/*
 * Plain holder of five public String fields with get and set methods, the shape DbManager's
 * reflection expects: public fields named after columns and accessors named get or set plus the
 * capitalised name.
 */
package unnamed;

public class RecordInfo {
	public String key;
	public String title;
	public String kind;
	public String detail;
	public String note;
	
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getKind() {
		return kind;
	}
	public void setKind(String kind) {
		this.kind = kind;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	
	
}
