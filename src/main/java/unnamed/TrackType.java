/*
 * Track selectors passed to the readTracks and readCardData methods: first, second and third
 * track, plus an IC second-track variant.
 */
package unnamed;

public enum TrackType {
	READ_FIRST_TRACK,
	READ_SECOND_TRACK,
	READ_THIRD_TRACK,
	READ_IC_SECOND_TRACK;
}
