/*
 * Encodes a payload into 16-bit little-endian PCM of a sine-wave binary FSK signal. Each encode
 * emits 300 alternating ZERO/ONE lead pairs, then 80 ONE tones, then the data bytes, and finally
 * three closing ONE tones. Each data byte is sent as a ZERO start tone, eight bits least
 * significant first, and a ONE stop tone. Carry and phase are never reset, so consecutive calls
 * continue one waveform.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;

public class FskLogFrameEncoder {
	public static final int TONE_ZERO = 0;
	public static final int TONE_ONE = 1;
	private static double tmpPhaseD = 0;
	private static double tmpPhaseE = 0;
	/**
	 * Per instance; each constructor sets these from its own params.
	 */
	private int sampleRate = 16000;
	private int bitRate = 1200;
	private int freqOne = 1200;
	private int freqZero = 2200;
	AppLogger logger = AppLogger.getLogger(FskLogFrameEncoder.class);
	private FskCodeParams config = null;
	private boolean withHeader = false;
	private byte lastByte = 0;
	private double sampleCarry = 0.0;
	private double phase = 0;
	private int sampleCount = 0;

	private int leadBits = 300;
	private int tailBits = 80;

	public FskLogFrameEncoder(FskCodeParams config, boolean withHeader) {
		this.config = config;
		this.withHeader = withHeader;
		sampleRate = this.config.getSampleRate();
		bitRate = this.config.getBitRate();
		freqOne = this.config.getFreqOne();
		freqZero = this.config.getFreqZero();
	}

	int xorChecksum(byte[] data, int offset, int length) {
		int sum = 0;
		for (int index = offset; index < offset + length; index++) {
			sum ^= data[index];
		}
		return sum;
	}

	/**
	 * Builds 0x4D, two length bytes with the high byte first, the payload, and an XOR checksum of
	 * all prior bytes.
	 */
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

	public EncodedData encodeRange(byte[] payload, int offset, int length) {
		
		byte[] tmp;

		// Both branches size tmp eight bytes beyond the packet or payload and leave those eight
		// bytes zero, so they are sent as data.
		if (withHeader) {
			byte[] sync = new byte[length + 4];
			byte[] packet = buildPacket(payload, offset, length);
		
			tmp = new byte[length + 4 + 8];
			System.arraycopy(packet, 0, tmp, 0, packet.length);
		} else {
			tmp = new byte[length + 8];
			System.arraycopy(payload, offset, tmp, 0, length);
		}

		logger.debug("_______________________ send fsk:"+HexUtils.toHexString(tmp, 0, tmp.length));

		ArrayList<short[]> samples = new ArrayList<short[]>();
		
		// Only the sample count is reset here; sampleCarry and phase keep the values left by the
		// previous call.
		sampleCount = 0;
		Log.d("FskEncoder", "cound send start");
		samples.clear();
		if (leadBits != 0) {
			for (int n = 0; n < leadBits; ++n) {
				samples.add(generateTone(TONE_ZERO));
				samples.add(generateTone(TONE_ONE));
			}
		}

		if (tailBits != 0) {
			for (int n = 0; n < tailBits; ++n) {
				samples.add(generateTone(TONE_ONE));
			}
		}

		// For a 3-byte payload with header, 15 bytes give 150 tones, plus 600 lead tones, 80 ONE
		// tones and 3 closing tones, 833 in all, averaging 16000/1200 ≈ 13.33 samples each.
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

		samples.add(generateTone(TONE_ONE));
		samples.add(generateTone(TONE_ONE));
		samples.add(generateTone(TONE_ONE));
		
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
	 * Samples per tone follow the carried fraction of sampleRate/bitRate; with 44100/1200 = 36.75
	 * and carry 0, the counts are 36, 37, 37, 37, after which the carry is back to 0.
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
			// Unlike the square-wave encoders, the sine value scaled to ±32760 is stored directly.
			result[i] = (short) of;
		}
		phase += 2 * Math.PI * frequency * sampleCarry / sampleRate;
		return result;
	}

	public EncodedData encode(byte[] payload) {
		return encodeRange(payload, 0, payload.length);
	}
}
