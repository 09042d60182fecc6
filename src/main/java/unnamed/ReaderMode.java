/*
 * Reader mode passed to the readTracks and readCardData methods: none, or the standard model.
 */
package unnamed;

public enum ReaderMode {
	NONE, 
	STANDARD_MODEL
}
