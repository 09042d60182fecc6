/*
 * Writes PCM audio to a WAV (RIFF) file. open writes a header built from the fields plus any extra
 * bytes; the append methods add data at the end of the file and then rewrite the two size fields,
 * and close rewrites them once more. The format fields are derived from FskCodeParams in the
 * constructor, with a single channel.
 */
package unnamed;

import java.io.File;
import java.io.RandomAccessFile;

public class WavFileWriter {
	public String chunkId = "RIFF";
	public int chunkSize = 0;
	public String format = "WAVE";

	public String subchunk1Id = "fmt ";
	public int subchunk1Size = 16;
	public short audioFormat = 1;
	public short numChannels = 1;
	public int sampleRate = 0;
	public int byteRate = 0;
	public short blockAlign = 0;
	public short bitsPerSample = 0;

	public String subchunk2Id = "data";
	public int dataSize = 0;

	public byte[] extra = null;

	public FskCodeParams params = null;

	/**
	 * For example, 8000 Hz at 2 bytes per sample gives bitsPerSample 16, blockAlign 16*1/8 = 2 and
	 * byteRate 16000. chunkSize 36 is the 44-byte header minus the 8-byte RIFF id and size field,
	 * with an empty data chunk.
	 */
	public WavFileWriter(FskCodeParams params) {
		this.params = params;

		chunkSize = 36;
		sampleRate = params.getSampleRate();
		bitsPerSample = (short) (params.getBytesPerSample() * 8);
		blockAlign = (short) (bitsPerSample * numChannels / 8);
		byteRate = sampleRate * blockAlign;
		dataSize = 0;
	}

	String path = null;
	RandomAccessFile file = null;

	/**
	 * Refuses an existing path, closes any file already open, and writes the header at offset 0.
	 */
	public void open(String path) throws Exception {
		this.path = path;
		byte[] header = buildHeader();

		File file = new File(path);
		if (file.exists()) {

			throw new Exception("file is exists");
		}
		if (this.file != null) {
			close();
		}

		this.file = new RandomAccessFile(path, "rw");
		this.file.write(header);
	}

	/**
	 * Appends at the end of the file and fixes the sizes after every call, so the file stays
	 * readable even if close is never called.
	 */
	public void appendBytes(byte[] bytes, int length) {
		if (file != null) {
			try {
				file.seek(file.length());
				file.write(bytes, 0, length);
				fixHeaderSizes();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void appendSamples(int[] samples, int size) {

		RandomAccessFile file = this.file;
		try {
			if (file != null) {
				this.file.seek(this.file.length());

				for (int i = 0; i < size; i++) {
					// Each int is cut to a short and written as 2 bytes, whatever bitsPerSample
					// says.
					file.write(ByteUtils.toBytes((short) samples[i]), 0, 2);
				}

				fixHeaderSizes();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Offset 4 holds the RIFF size (file length minus 8), and offset 40 holds the data size (file
	 * length minus 44). For example, 1000 two-byte samples give a length of 2044, a RIFF size of
	 * 2036 and a data size of 2000.
	 */
	public void fixHeaderSizes() {
		try {
			file.seek(4);
			file.write(ByteUtils.toBytes((int) file.length() - 8));

			file.seek(36 + 8 - 4);
			file.write(ByteUtils.toBytes((int) file.length() - 44));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rewrites the sizes before closing, and sets file to null so a later open does not close it
	 * again.
	 */
	public void close() {
		try {
			fixHeaderSizes();
			file.close();
			file = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public byte[] buildHeader() {
		// The 44-byte base assumes ByteUtils.toBytes returns 4 bytes for an int and 2 for a short.
		// position advances by each returned length, in the order RIFF, size, WAVE, fmt, 16,
		// format, channels, rate, byte rate, block align, bits, data, data size.
		byte[] header = new byte[44 + (extra != null ? extra.length : 0)];

		int position = 0;

		byte[] aByte4 = null;
		byte[] aShort2 = null;

		byte[] chunkBytes = chunkId.getBytes();
		System.arraycopy(chunkBytes, 0, header, position, chunkBytes.length);

		position = position + chunkBytes.length;

		aByte4 = ByteUtils.toBytes(chunkSize);
		System.arraycopy(aByte4, 0, header, position, aByte4.length);

		position = position + aByte4.length;

		byte[] formatBytes = format.getBytes();
		System.arraycopy(formatBytes, 0, header, position, formatBytes.length);

		position = position + formatBytes.length;

		byte[] chunk1Bytes = subchunk1Id.getBytes();
		System.arraycopy(chunk1Bytes, 0, header, position, chunk1Bytes.length);

		position = position + chunk1Bytes.length;

		aByte4 = ByteUtils.toBytes(subchunk1Size);
		System.arraycopy(aByte4, 0, header, position, aByte4.length);

		position = position + aByte4.length;

		aShort2 = ByteUtils.toBytes(audioFormat);
		System.arraycopy(aShort2, 0, header, position, aShort2.length);

		position = position + aShort2.length;

		aShort2 = ByteUtils.toBytes(numChannels);
		System.arraycopy(aShort2, 0, header, position, aShort2.length);

		position = position + aShort2.length;

		aByte4 = ByteUtils.toBytes(sampleRate);
		System.arraycopy(aByte4, 0, header, position, aByte4.length);

		position = position + aByte4.length;

		aByte4 = ByteUtils.toBytes(byteRate);
		System.arraycopy(aByte4, 0, header, position, aByte4.length);

		position = position + aByte4.length;

		aShort2 = ByteUtils.toBytes(blockAlign);
		System.arraycopy(aShort2, 0, header, position, aShort2.length);

		position = position + aShort2.length;

		aShort2 = ByteUtils.toBytes(bitsPerSample);
		System.arraycopy(aShort2, 0, header, position, aShort2.length);

		position = position + aShort2.length;

		byte[] bytes = subchunk2Id.getBytes();
		System.arraycopy(bytes, 0, header, position, bytes.length);

		position = position + bytes.length;

		aByte4 = ByteUtils.toBytes(dataSize);
		System.arraycopy(aByte4, 0, header, position, aByte4.length);

		position = position + aByte4.length;

		// Any extra bytes go after the data size field, within the space reserved for them above.
		if (extra != null && extra.length > 0) {
			System.arraycopy(extra, 0, header, position, extra.length);

			position = position + extra.length;
		}

		return header;
	}

}
