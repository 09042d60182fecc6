/*
 * Card reader module interface whose readTracks overloads read the chosen tracks, optionally with
 * a key spec and PIN code, a ReaderMode, a byte array and a clearing string, each returning an
 * ApduResponse.
 */
package unnamed;

public interface CardReader2 extends ModuleHandle {

	ApduResponse readTracks(TrackType[] trackTypes);

	ApduResponse readTracks(TrackType[] trackTypes, KeySpec keySpec,
			String pinCode);

	ApduResponse readTracks(TrackType[] trackTypes, KeySpec keySpec,
			String pinCode, byte[] afterCardInserted, String clearing);

	ApduResponse readTracksAlt(TrackType[] trackTypes, ReaderMode mode,
			KeySpec keySpec, String pinCode, byte[] afterCardInserted,
			String clearing);

	@Deprecated
	ApduResponse readTracks(TrackType[] trackTypes, ReaderMode mode,
			int keyMode, byte[] afterCardInserted, String clearing);

	ApduResponse readTracks(TrackType[] trackTypes, ReaderMode mode,
			KeySpec keySpec, String pinCode, byte[] afterCardInserted,
			String clearing);

}
