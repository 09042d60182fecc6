/*
 * Turns bytes into 16-bit little-endian PCM audio by two-tone frequency-shift keying. renderPcm
 * emits a lead-in of alternating space and mark symbols, then marks, and saves the oscillator
 * state. Each encodeRange restarts from that state, sends every byte as a start bit, eight bits
 * least significant first and a stop bit, then trails with marks. synthesizeTone makes each
 * symbol, carrying fractional samples and phase between calls so the waveform stays continuous.
 */
package unnamed;

import java.util.ArrayList;

public class FskEncoder {
	AppLogger log = AppLogger.getLogger(FskEncoder.class);

	public static final int ZERO_SYMBOL = 0;
	public static final int ONE_SYMBOL = 1;

	private static double phase = 0.0;
	/**
	 * These rates belong to each instance and are set from its config when it is constructed or
	 * configured.
	 */
	private int sampleRate = 16000;
	private int baudRate = 1200;
	private int markFrequency = 1200;
	private int spaceFrequency = 2200;

	private FskCodeParams config = null;
	private boolean framed = false;
	private byte fillByte = 0;

	/**
	 * Fraction of a sample owed to the next symbol, because sampleRate / baudRate is rarely whole.
	 */
	private double sampleCarry = 0.0;
	private double phaseAngle = 0.0;
	private int sampleCount = 0;

	/**
	 * Oscillator state at the end of renderPcm; every encodeRange starts here, so repeated calls
	 * continue from the lead-in, not from each other.
	 */
	private double savedSampleCarry = 0.0;
	private double savedPhaseAngle = 0.0;

	ArrayList<short[]> chunks = new ArrayList<short[]>();

	private int minLeadIn = 80;
	private int tailCount = 80;
	private int spareCount = 0;
	private int syncCount;
	private int preambleCount;

	public FskEncoder(FskCodeParams config, boolean framed, int leadInMs) {
		this.config = config;
		this.framed = framed;
		sampleRate = this.config.getSampleRate();
		baudRate = this.config.getBaudRate();
		markFrequency = this.config.getMarkFrequency();
		spaceFrequency = this.config.getSpaceFrequency();
		// Three marks go out per sync step, so the trailer lasts about 50 ms: 1200 baud gives 20
		// steps, 60 symbols. The lead-in sends two symbols per step, so baud*ms/2000 steps span
		// leadInMs; 1200 baud and 100 ms gives 60, raised to the minimum 80.
		syncCount = baudRate * (50) / 3000;
		if (baudRate * leadInMs / 2000 < minLeadIn)
			preambleCount = (minLeadIn);
		else {
			preambleCount = baudRate * (leadInMs) / 2000;
		}
	}

	public void configure(FskCodeParams config, int leadInCount) {
		this.config = config;
		sampleRate = this.config.getSampleRate();
		baudRate = this.config.getBaudRate();
		markFrequency = this.config.getMarkFrequency();
		spaceFrequency = this.config.getSpaceFrequency();
		syncCount = baudRate * (50) / 3000;
		if (baudRate * leadInCount / 2000 < minLeadIn)
			preambleCount = (minLeadIn);
		else
			preambleCount = baudRate * (leadInCount) / 2000;
	}

	int xorChecksum(byte buf[], int offset, int length) {
		int i, cksum = 0;
		// Bytes are sign-extended before the XOR, but only the low 8 bits survive the byte cast in
		// buildFrame.
		for (i = offset; i < offset + length; i++)
			cksum ^= buf[i];
		return cksum;
	}

	private byte[] buildFrame(byte[] data, int offset, int length) {
		int grandTotal;

		// Frame is 77, a big-endian 16-bit payload length, the payload, then an XOR of everything
		// before it; a 300-byte payload gives length bytes 1 and 44.
		grandTotal = length + 3 + 1;
		byte pbData[] = new byte[grandTotal];
		System.arraycopy(data, offset, pbData, 3, length);

		// header..........
		pbData[0] = 77;
		pbData[1] = (byte) ((grandTotal - 4) / 256);
		pbData[2] = (byte) ((grandTotal - 4) % 256);

		pbData[(pbData.length) - 1] = (byte) xorChecksum(pbData, 0,
				pbData.length - 1);
		return pbData;
	}

	public byte[] renderPcm() {
		int i, j;
		sampleCount = 0;
		chunks.clear();

		if (preambleCount != 0) {
			for (i = 0; i < preambleCount; i++) {
				chunks.add(synthesizeTone(ZERO_SYMBOL));
				chunks.add(synthesizeTone(ONE_SYMBOL));
			}
		}

		if (tailCount != 0) {
			for (i = 0; i < tailCount; i++)
				chunks.add(synthesizeTone(ONE_SYMBOL));
		}

		byte[] bytes = new byte[2 * sampleCount];
		int n = 0;
		for (i = 0; i < chunks.size(); i++) {
			for (j = 0; j < ((short[]) chunks.get(i)).length; j++) {
				bytes[n * 2] = (byte) (((short[]) chunks.get(i))[j]);
				bytes[n * 2 + 1] = (byte) (((short[]) chunks.get(i))[j] >> 8);
				n++;
			}
		}

		savedSampleCarry = sampleCarry;
		savedPhaseAngle = phaseAngle;

		return bytes;
	}

	public EncodedData encodeRange(byte[] data, int offset, int length) {
		byte frameHeadData[];
		int i, j;
		if (framed == true) {
			frameHeadData = new byte[4 + length];
			byte pbDataBak[] = buildFrame(data, offset, length);

			// Eight zero bytes follow the data, each still sent with its start and stop bits.
			byte[] sendBytes = new byte[length + 4 + 8];
			System.arraycopy(pbDataBak, 0, sendBytes, 0, pbDataBak.length);
			frameHeadData = sendBytes;
		} else {
			byte[] sendBytes = new byte[length + 8];
			System.arraycopy(data, offset, sendBytes, 0, length);
			frameHeadData = sendBytes;
		}

		log.debug("_______________________ send fsk:"
				+ HexUtils.toHexString(frameHeadData, 0, frameHeadData.length));
		sampleCount = 0;
		chunks.clear();

		// Restore the state saved by renderPcm; before any renderPcm call both are 0.
		sampleCarry = savedSampleCarry;
		phaseAngle = savedPhaseAngle;

		if (frameHeadData.length != 0) {
			for (i = 0; i < frameHeadData.length; i++) {
				chunks.add(synthesizeTone(ZERO_SYMBOL));
				for (j = 0; j < 8; j++) {
					if (((frameHeadData[i] >> j) & 1) == 1)
						chunks.add(synthesizeTone(ONE_SYMBOL));
					else
						chunks.add(synthesizeTone(ZERO_SYMBOL));
				}
				chunks.add(synthesizeTone(ONE_SYMBOL));
			}
		}

		for (i = 0; i < syncCount; i++) {
			chunks.add(synthesizeTone(ONE_SYMBOL));
			chunks.add(synthesizeTone(ONE_SYMBOL));
			chunks.add(synthesizeTone(ONE_SYMBOL));
		}

		// sampleCount was summed by synthesizeTone, so the array fits every chunk; each short is
		// written low byte first.
		byte[] bytes = new byte[2 * sampleCount];
		int n = 0;
		for (i = 0; i < chunks.size(); i++) {
			for (j = 0; j < ((short[]) chunks.get(i)).length; j++) {
				bytes[n * 2] = (byte) (((short[]) chunks.get(i))[j]);
				bytes[n * 2 + 1] = (byte) (((short[]) chunks.get(i))[j] >> 8);

				n++;
			}
		}

		EncodedData ed = new EncodedData();
		ed.bytes = bytes;
		ed.length = 2 * sampleCount;
		return ed;
	}

	public short[] synthesizeTone(int symbol) {
		double savedSample = sampleCarry;

		// At 16000 Hz and 1200 baud a symbol spans 13.33 samples: carry 0 gives 13 samples and
		// carry 0.333, and the next symbol gives 13 and 0.667.
		int wholeSamples = (int) (sampleCarry + (double) sampleRate
				/ (double) baudRate);
		sampleCarry = sampleCarry + (double) sampleRate / (double) baudRate
				- (double) wholeSamples;
		short[] samples = new short[wholeSamples];
		sampleCount += wholeSamples;
		int sampleFrequency = spaceFrequency;
		if (symbol == ONE_SYMBOL)
			sampleFrequency = markFrequency;

		for (int i = 0; i < wholeSamples; i++) {
			// The first sample advances only by the part of a period left after the previous
			// carry, and the step after the loop adds the new carry, so phase follows true time
			// across symbols.
			phaseAngle += 2 * Math.PI * sampleFrequency
					* (1.0 - savedSample) / sampleRate;
			savedSample = 0.0;
			samples[i] = (short) (32760 * Math.sin(phaseAngle));
		}

		phaseAngle += 2 * Math.PI * sampleFrequency * sampleCarry / sampleRate;
		return samples;
	}

	public EncodedData encode(byte[] data) {
		return encodeRange(data, 0, data.length);
	}
}
