/*
 * Precomputes sin(i * STEP_INCREMENT) for 3000 indices as doubles, as shorts scaled by amplitude
 * and as bytes scaled by 127, and maps an angle to a table index.
 */
package unnamed;

public class SineTable {
	public static final double TWO_PI = 2.0 * Math.PI;

	public static final int BYTE_AMPLITUDE = 127;
	private static final int TABLE_SIZE = 3000;
	private static final double STEP_INCREMENT = 0.0020943951023931952;
	private static final double INV_STEP_INCREMENT = 477.46482927568604;

	public static final double[] sineTable = new double[TABLE_SIZE];
	public static final short[] shortSineTable = new short[TABLE_SIZE];
	public static final byte[] byteSineTable = new byte[TABLE_SIZE];
	public static int amplitude = Short.MAX_VALUE;

	static {
		/* fill the sine tables */
		for (int i = 0; i < TABLE_SIZE; i++) {
			sineTable[i] = Math.sin(i * STEP_INCREMENT);
			shortSineTable[i] = (short) (sineTable[i] * amplitude);
			byteSineTable[i] = (byte) (sineTable[i] * BYTE_AMPLITUDE);
		}
	}

	/**
	 * Rescales only the short table; the byte table keeps its 127 scale.
	 */
	public static void setAmplitude(int amp) {
		for (int i = 0; i < TABLE_SIZE; i++) {
			amplitude = amp;
			shortSineTable[i] = (short) (sineTable[i] * amplitude);
		}
	}

	// given an angle in radians, returns the associated index into the sine
	// tables
	public static int angleToIndex(double angle) {
		// An angle of 2π or more loses one 2π, then is scaled and truncated toward zero; an angle
		// of 1.0 gives index 477.
		return (int) (INV_STEP_INCREMENT * (angle >= 2.0 * Math.PI ? angle
				- 2.0 * Math.PI : angle));
	}
}
