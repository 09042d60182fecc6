/*
 * Runs a decode loop on the caller's thread. It pulls sample blocks from the port queue, feeds
 * them to an FskDecoder, and pushes decoded results into the FrameReader while updating its
 * status. The loop ends only after stop clears running.
 */
package unnamed;

public class FskChannel implements Channel {
	static AppLogger logger = AppLogger.getLogger(FskChannel.class);

	/**
	 * Static, so all instances share one decoder; each constructor replaces it and setConfig
	 * reconfigures it.
	 */
	private static FskDecoder decoder;
	private FskCodeParams config = null;
	private ByteBlockQueue port = null;
	FrameReader reader = null;
	private volatile boolean running = true;
	private Boolean enableCheck = null;
	private AudioSettings callback = null;

	public FskChannel(FskCodeParams config, ByteBlockQueue port,
			FrameReader reader, Boolean enableCheck, AudioSettings callback) {
		this.config = config;
		this.port = port;
		this.reader = reader;
		// Header screening is turned off; the loop writes through writeBytes, which bypasses frame
		// assembly in any case.
		this.reader.setCheckHeader(false);
		this.enableCheck = enableCheck;
		this.callback = callback;
		decoder = new FskDecoder(this.callback);

		decoder.configure(this.config);
	}

	@Override
	public void start() {
		reader.setStatus(FrameReader.STATE_IDLE);
		byte[] inputBuffer = null;
		int sampleCount = 0; //samples added count
		
		while (running) {
			try {
				if (port.size() > 0) {
					
						// The first block read becomes inputBuffer, and later reads refill that
						// same array with readInto, whose return value is used as the sample
						// count.
						if (inputBuffer == null) {
							inputBuffer = port.read();
							if (inputBuffer == null)
								sampleCount = -1;
							else
								sampleCount = inputBuffer.length;
						}
						else
							sampleCount = port.readInto(inputBuffer);
				
					decoder.loadSamples(inputBuffer, sampleCount);
					decoder.processInput(enableCheck);
					FskDecoder.DecodeResult result = decoder.pollResult();

					// Status 2 carries data, and its first and last bytes are stripped, so 10
					// decoded bytes queue 8. Status 3 marks completion and queues two zero bytes.
					// Any exception in an iteration, such as one from a payload under two bytes,
					// is swallowed and the loop continues.
					if (result != null && result.status == 2) {
						byte[] payload = result.data;
						// Drop the first and the last byte of the decoded payload
						byte[] content = null;
						
							content = new byte[payload.length - 2];
							System.arraycopy(payload, 1, content, 0,
									content.length);
				
						reader.writeBytes(content, 0, content.length);
						reader.setStatus(FrameReader.STATE_READING);
						
					} else if (result != null
							&& result.status == 3) {
						
						reader.setStatus(FrameReader.STATE_COMPLETE);
						byte[] content = new byte[2];
						reader.writeBytes(content, 0, content.length);
					}
				} else {
					Thread.sleep(10);
				}
			} catch (Exception ex) {

			}
		}

		

	}

	@Override
	public void stop() {
		running = false;

	}

	@Override
	public boolean isRunning() {
		return false;
	}

	@Override
	public FrameReader getReader() {
		return null;
	}

	@Override
	public void setConfig(FskCodeParams config) {
		this.config = config;
		decoder.configure(config);

	}

}
