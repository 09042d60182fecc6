/*
 * Contract for a configurable channel that is started, stopped and polled, and that exposes a
 * FrameReader.
 */
package unnamed;

public interface Channel {

	void start();
	void setConfig(FskCodeParams config);
	void stop();
	boolean isRunning();
	FrameReader getReader();
	
}
