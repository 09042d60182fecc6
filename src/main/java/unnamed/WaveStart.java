/*
 * Holds findStart's result: preamble start index and detected clock band.
 */
package unnamed;

class WaveStart{
	int startIndex;
	int clock;
	int count;
}
