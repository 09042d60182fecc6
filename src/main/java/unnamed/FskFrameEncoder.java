/*
 * Turns a byte payload into 16-bit little-endian PCM of a binary FSK square wave. encodeRange
 * optionally wraps the payload in a packet and appends eight 127 bytes. It then emits 300 ONE
 * tones, followed by each byte framed as a ZERO start tone, eight data bits least significant
 * first, and a ONE stop tone. generateTone keeps a fractional sample carry and a running phase
 * across calls, so bit lengths average sampleRate/bitRate and the waveform stays continuous.
 */
package unnamed;

import java.util.ArrayList;

public class FskFrameEncoder {

	public static final int TONE_ZERO = 0;
	public static final int TONE_ONE = 1;
	private static double tmpPhaseF = 0;
	private static double tmpPhaseG = 0;
	/**
	 * These rates belong to each instance and are set from its config when it is constructed.
	 */
	private int sampleRate = 16000;
	private int bitRate = 1000;
	private int freqOne = 1000;
	private int freqZero = 2000;
	AppLogger logger = AppLogger.getLogger(FskFrameEncoder.class);
	private FskCodeParams config = null;
	private boolean withHeader = false;
	private byte lastByte = 0;
	private double sampleCarry = 0.01;
	private double phase = 0;
	private int sampleCount = 0;
	ArrayList<short[]> samples = new ArrayList<short[]>();
	ArrayList<short[]> pendingSamples = new ArrayList<short[]>();

	private int leadBits = 0;
	private int syncBits = 300;
	

	public FskFrameEncoder(FskCodeParams config, boolean withHeader) {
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
	 * Packet layout is 0x4D, the payload length high byte then low byte, the payload, and then the
	 * XOR of all preceding bytes; a 3-byte payload gives 7 bytes with length bytes 0 and 3.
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
		
		// Carry, phase and sample count are reset so that each call produces an independent
		// signal.
		sampleCount = 0;
		sampleCarry = 0.01;
		phase = 0;
		samples.clear();
		if (leadBits != 0) {
			for (int n = 0; n < leadBits; ++n) {
				samples.add(generateTone(TONE_ZERO));
				samples.add(generateTone(TONE_ONE));
			
			}
		}
		logger.error("开始计算头码："+System.currentTimeMillis() );
		// sync
		if (syncBits != 0) {
			for (int n = 0; n < syncBits; ++n) {
				samples.add(generateTone(TONE_ONE));
			
			}
		}
		logger.error("结束计算头码，开始计算数据："+System.currentTimeMillis() );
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
		logger.error("结束计算数据，开始转换为byte："+System.currentTimeMillis() );
		// sampleCount, summed by generateTone, sizes the output exactly, and each sample is stored
		// low byte first.
		byte[] output = new byte[sampleCount * 2];
		int k = 0;
		for (int n = 0; n < samples.size(); n++) {
			for (int i = 0; i < samples.get(n).length; i++, k++) {
				output[k * 2] = (byte) samples.get(n)[i];
				output[k * 2 + 1] = (byte) (samples.get(n)[i] >> 8);
			}
		}

		logger.error("结束byte转换："+System.currentTimeMillis() );
		
		EncodedData result = new EncodedData();
		result.bytes = output;
		result.length = sampleCount * 2;
		return result;
	}

	/**
	 * Samples per tone are the whole part of carry plus sampleRate/bitRate, and the remainder
	 * carries forward; 44100/1200 = 36.75 with carry 0.01 gives 36 samples and carry 0.76, then 37
	 * samples and carry 0.51. The first sample's phase step is shortened by the old carry, and the
	 * leftover carry is added to the phase at the end.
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
			// Square wave: +32760 when the sine is positive, and -32760 otherwise, including at
			// zero.
			result[i] = of > 0 ? (short) 0x7FF8 : (short) 0x8008;
		}
		phase += 2 * Math.PI * frequency * sampleCarry / sampleRate;
		return result;
	}

	public EncodedData encode(byte[] payload) {
		return encodeRange(payload, 0, payload.length);
	}
}
