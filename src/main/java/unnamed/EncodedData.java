/*
 * Holds an encoded PCM byte buffer and the count of bytes filled in it; the append methods write
 * at length and then advance it.
 */
package unnamed;

public class EncodedData {
	
	public byte[] bytes = null;
	public int length = 0;
	public int capacity = 0;
	public double levelD = 0;
	public double levelE = 0;
	public double levelF = 0;
	public Callback callback = null;
	
	public EncodedData() {
	}
	
	/**
	 * bytes must be allocated first, and nothing checks bounds, so writing past its end throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void append(byte[] input) {
		System.arraycopy(input, 0, bytes, length, input.length);
		length += input.length;
	}
	
	public void appendByte(byte b) {
		bytes[length] = b;
		length++;
	}

	/**
	 * Unlike the other appends, this one silently skips the write when fewer than two bytes
	 * remain.
	 */
	public void appendShort(short s) {
		if (length + 2 <= bytes.length) {
			byte[] block = CryptoUtil2.toBytes(s, 2, false);
			System.arraycopy(block, 0, bytes, length, 2);
			length += 2;
		}
	}	
	
	public Callback getCallback() {
		return callback;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public interface Callback {
		void onProgress(double percentage);
	}

}
