package unnamed;

/**
 * Simple holder for a pair of strings
 */
public class StringPair {

	
	public String key;
	public String value;
	
	public void set(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
