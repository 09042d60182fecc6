/*
 * Holds the optional id range, time range and paging values shared by query objects, and leaves
 * building the SQL text to each subclass through toSql.
 */
package unnamed;

public abstract class BaseQuery {
	private Long fromId;
	private Long toId;
	private String fromTime;
	private String toTime;
	private Integer page;
	private Integer pageSize;
	/**
	 * Boxed types let every field be null; the no-argument constructor leaves all six null, and
	 * the times are kept as plain strings with no parsing.
	 */
	public BaseQuery(Long fromId, Long toId, String fromTime, String toTime,
			Integer page, Integer pageSize) {
		super();
		this.fromId = fromId;
		this.toId = toId;
		this.fromTime = fromTime;
		this.toTime = toTime;
		this.page = page;
		this.pageSize = pageSize;
	}
	public BaseQuery(){

	}
	public Long getFromId() {
		return fromId;
	}
	public void setFromId(Long fromId) {
		this.fromId = fromId;
	}
	public Long getToId() {
		return toId;
	}
	public void setToId(Long toId) {
		this.toId = toId;
	}
	public String getFromTime() {
		return fromTime;
	}
	public void setFromTime(String fromTime) {
		this.fromTime = fromTime;
	}
	public String getToTime() {
		return toTime;
	}
	public void setToTime(String toTime) {
		this.toTime = toTime;
	}
	public Integer getPage() {
		return page;
	}
	public void setPage(Integer page) {
		this.page = page;
	}
	public Integer getPageSize() {
		return pageSize;
	}
	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
	public abstract String toSql();
}
