/*
 * Splits FSK encoding into two calls that form one continuous square-wave signal. renderHead emits
 * the ONE-tone head and saves the sample carry and phase, and encodeRange restores them before
 * emitting the framed data and trailer. renderHead must run before each encodeRange for the data
 * to resume where the head stopped; otherwise the data starts from the last saved state, or from
 * carry 0.01 and phase 0. Output is 16-bit PCM, low byte first.
 */
package unnamed;

import java.util.ArrayList;

public class HeadedFskEncoder {
	
	public static final int TONE_ZERO = 0;
	public static final int TONE_ONE = 1;
	private static double tmpPhaseG = 0;
	private static double tmpPhaseH = 0;
	/**
	 * Per instance; each constructor or reconfigure sets these from its own params.
	 */
	private int sampleRate = 16000;
	private int bitRate = 1000;
	private int freqOne = 1000;
	private int freqZero = 2000;
	AppLogger logger = AppLogger.getLogger(HeadedFskEncoder.class);	
	private FskCodeParams config = null;
	private boolean withHeader = false;
	private byte lastByte = 0;
	private double sampleCarry = 0.01;
	private double phase = 0;
	private int sampleCount = 0;

	/**
	 * Carry and phase at the end of the last head, where the next encodeRange resumes.
	 */
	private double savedCarry = 0.01;
	private double savedPhase = 0;
	ArrayList<short[]> samples = new ArrayList<short[]>();

	private int leadBits = 0;
	/**
	 * Number of ONE tones in the head, headLength * bitRate / 1000; for example, 500 with bitRate
	 * 1000 gives 500.
	 */
	public int headCount;
	/**
	 * Number of three-tone groups in the trailer, 50 * bitRate / 3000 with integer division;
	 * bitRate 1000 gives 16 groups, or 48 ONE tones.
	 */
	public int tailCount;

	public HeadedFskEncoder(FskCodeParams config, boolean withHeader,int headLength) {
		this.config = config;
		this.withHeader = withHeader;
		sampleRate = this.config.getSampleRate();
		bitRate = this.config.getBitRate();
		freqOne = this.config.getFreqOne();
		freqZero = this.config.getFreqZero();
		headCount = (headLength * bitRate)/1000;
		tailCount = (50 * bitRate)/3000;
		logger.error( "head length is "+headLength +"\t  count1=   "+headCount+"   countend= "+tailCount);
	}
	
	/**
	 * Recomputes the rates and counts as the constructor does, while withHeader and the saved
	 * carry and phase are kept.
	 */
	public void reconfigure(FskCodeParams config,int headLength) {
		this.config = config;
		sampleRate = this.config.getSampleRate();
		bitRate = this.config.getBitRate();
		freqOne = this.config.getFreqOne();
		freqZero = this.config.getFreqZero();
		headCount = (headLength * bitRate)/1000;
		tailCount = (50*bitRate)/3000;		

	}

	int xorChecksum(byte[] data, int offset, int length) {
		int sum = 0;
		for (int index = offset; index < offset + length; index++) {
			sum ^= data[index];
		}
		return sum;
	}

	private byte[] buildPacket(byte[] payload, int offset, int length) {
		int packetSize = length + 3 + 1;
		byte[] packet = new byte[packetSize];
		System.arraycopy(payload, offset, packet, 3, length);
		packet[0] = 0x4D;
		packet[1] = (byte) ((packetSize - 4) / 256);
		packet[2] = (byte) ((packetSize - 4) % 256);
		packet[packet.length - 1] = (byte)xorChecksum(packet, 0, packet.length - 1);
		return packet;
	}

	/**
	 * Resets all generator state, so every head starts at phase 0; since leadBits is 0, only the
	 * headCount ONE tones are produced, and exceptions inside the loops are caught and ignored.
	 */
	public byte[] renderHead() {
		sampleCount = 0;
		sampleCarry = 0.01;
		phase = 0;
		samples.clear();
		
		if (leadBits != 0) {
			for (int n = 0; n < leadBits; ++n) {
				try {
					samples.add(generateTone(TONE_ZERO));
					samples.add(generateTone(TONE_ONE));
				} catch (Exception e) {
				}
			
			}
		}
		
		if (headCount != 0) {
			try {
				for (int n = 0; n < headCount; ++n) {
					samples.add(generateTone(TONE_ONE));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Returns raw PCM, low byte first, rather than an EncodedData.
		byte[] output = new byte[sampleCount * 2];

		int k = 0;
		for (int n = 0; n < samples.size(); n++) {
			for (int i = 0; i < samples.get(n).length; i++, k++) {
				try {
					output[k * 2] = (byte) samples.get(n)[i];
					output[k * 2 + 1] = (byte) (samples.get(n)[i] >> 8);
				} catch (Exception e) {
				}
			}
		}
		
		// Saved so that encodeRange continues the waveform without a phase jump.
		savedCarry = sampleCarry;
		savedPhase = phase;		

		return output;
	}

	/**
	 * Builds the optional packet (0x4D, two length bytes high first, payload, XOR checksum)
	 * followed by eight 127 bytes, then emits each byte as a ZERO start tone, eight bits least
	 * significant first, and a ONE stop tone.
	 */
	public EncodedData encodeRange(byte[] payload, int offset, int length) {
		logger.debug("HEAND COUNT="+headCount);		
		byte[] tail = { 127, 127, 127, 127, 127, 127, 127, 127 };
		byte[] tmp = null;
		if (withHeader) {
			byte[] sync = new byte[length + 4];
			byte[] packet = buildPacket(payload, offset, length);
			tmp = new byte[length + 4 + 8];
			System.arraycopy(packet, 0, tmp, 0, packet.length);
			System.arraycopy(tail, 0, tmp, packet.length, 8);
		} else {
			tmp = new byte[length + 8];
			System.arraycopy(payload, offset, tmp, 0, length);
			System.arraycopy(tail, 0, tmp, length, 8);
		}		
           logger.debug("_______________________ send f2f:"+HexUtils.toHexString(tmp, 0, tmp.length));

		
		// sampleCount restarts so the output holds only this part, while carry and phase come from
		// the head.
		sampleCount = 0;
		sampleCarry = savedCarry;
		phase = savedPhase;
		samples.clear();
		// data
		if (tmp.length != 0) {
			for (int n = 0; n < tmp.length; n++) {
				samples.add(generateTone(TONE_ZERO));
				{				
					for (int i = 0; i < 8; i++) {
						if ((((int) tmp[n] >> i) & 0x01) == 0x01) {
							samples.add(generateTone(TONE_ONE));
						
						} else {
							samples.add(generateTone(TONE_ZERO));
				
						}
					}
				}
				samples.add(generateTone(TONE_ONE));
			}
		}
		
		for (int n = 0; n < tailCount; ++n) {
			samples.add(generateTone(TONE_ONE));
			samples.add(generateTone(TONE_ONE));
			samples.add(generateTone(TONE_ONE));			
		} 

		
		byte[] output = new byte[sampleCount * 2];
		
		int k = 0;
		for (int n = 0; n < samples.size(); n++) {
			for (int i = 0; i < samples.get(n).length; i++, k++) {
				output[k * 2] = (byte) samples.get(n)[i];
				output[k * 2 + 1] = (byte) (samples.get(n)[i] >> 8);
			}
		}

		EncodedData result = new EncodedData();
		result.bytes = output;
		result.length = sampleCount * 2;
		return result;
	}

	/**
	 * Whole samples per tone come from carry plus sampleRate/bitRate, with the fraction carrying
	 * on, so 16000/1000 with carry 0.01 gives 16 samples and leaves about 0.01 each time. Output
	 * is +32760 when the sine is positive and -32760 otherwise.
	 */
	public short[] generateTone(int bit) {
		double delta = sampleCarry;
		int samples = (int) (sampleCarry + sampleRate * 1.0 / bitRate);
		sampleCarry = sampleCarry + sampleRate * 1.0 / bitRate - samples;
		short[] result = new short[samples];
		sampleCount += samples;
		int frequency = freqZero;
		if (bit == 1)
			frequency = freqOne;
		for (int i = 0; i < samples; i++) {
			phase += (Math.PI * 2 * frequency) * (1 - delta) / sampleRate;
			delta = 0;
			int of = (int) (Math.sin(phase) * 32760);
			result[i] = of > 0 ? (short) 0x7FF8 : (short) 0x8008;
		}
		phase += 2 * Math.PI * frequency * sampleCarry / sampleRate;
		return result;
	}

	public EncodedData encode(byte[] payload) {
		return encodeRange(payload, 0, payload.length);
	}

}
