/*
 * Thin wrapper that builds an FskChannel from the given parts and forwards start, stop, isRunning
 * and setConfig to it.
 */
package unnamed;

public class ChannelController {
	static AppLogger logger = AppLogger.getLogger(ChannelController.class);
	FrameReader reader = null;
	Channel channel = null;
	
	public ChannelController(FskCodeParams config, ByteBlockQueue port,
			FrameReader reader, Boolean enableCheck, AudioSettings callback) {
		this.reader = reader;
		channel = new FskChannel(config, port, reader, enableCheck, callback);
	}
	
	/**
	 * Blocks the calling thread, because FskChannel.start loops until stop is called from another
	 * thread.
	 */
	public void start() {
		channel.start();
	}
	
	public void stop() {
		channel.stop();
	}
	
	public boolean isRunning() {
		return channel.isRunning();
	}

	public void setConfig(FskCodeParams config) {
		channel.setConfig(config);
	}

}
