/*
 * Plain holder pairing a status code with a length.
 */
package unnamed;

public class TrafficStatus {
	  public int m_Status;
	  public int m_Length;
}
