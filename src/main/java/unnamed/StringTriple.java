/*
 * Mutable holder of three strings, reachable both as public fields and through getters and
 * setters; no value is checked, and each starts null.
 */
package unnamed;

public class StringTriple {
	public String firstValue;
	public String secondValue;
	public String thirdValue;

	public String getFirstValue() {
		return firstValue;
	}

	public void setFirstValue(String data0) {
		this.firstValue = data0;
	}

	public String getSecondValue() {
		return secondValue;
	}

	public void setSecondValue(String data1) {
		this.secondValue = data1;
	}

	public String getThirdValue() {
		return thirdValue;
	}

	public void setThirdValue(String data2) {
		this.thirdValue = data2;
	}
}
