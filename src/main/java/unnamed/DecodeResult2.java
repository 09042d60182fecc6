/*
 * Enumerates decode outcomes: success, swipe, CRC, communication, unknown and data errors.
 */
package unnamed;

public enum DecodeResult2
{
  DECODE_SUCCESS, DECODE_SWIPE_FAIL, DECODE_CRC_ERROR, DECODE_COMM_ERROR, DECODE_UNKNOWN_ERROR, DATA_ERROR;

  private DecodeResult2() {}
}
