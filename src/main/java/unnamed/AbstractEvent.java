/*
 * Base for events: keeps the name and source given at construction and stamps the wall-clock time
 * in milliseconds at creation, exposing all three read-only through the Event getters.
 */
package unnamed;

public abstract class AbstractEvent implements Event {

	private String name;
	private long timestamp;
	private Device source;


	public AbstractEvent(Device source, String name) {
		this.name = name;
		this.timestamp = System.currentTimeMillis();
		this.source = source;
	}



	/**
	 * Leaves the source null, so getSource returns null for events built this way.
	 */
	public AbstractEvent(String name) {
		this.name = name;
		this.timestamp = System.currentTimeMillis();

	}

	/**
	 * 获取事件名称
	 */
	@Override
	public String getName() {
		return name;
	}
	/**
	 * 获取事件的时间戳
	 */
	@Override
	public long getTimestamp() {
		return this.timestamp;
	}
	/**
	 * 获取事件源
	 */
	@Override
	public Device getSource() {
		return source;
	}

}
