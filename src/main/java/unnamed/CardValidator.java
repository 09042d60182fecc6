package unnamed;

/**
 * Checks a bank card number: 12 to 19 digits whose last digit is the Luhn check digit.
 */
public class CardValidator {

	public static boolean isValid(String cardNumber) {
		if (cardNumber == null || !cardNumber.matches("\\d{12,19}")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < cardNumber.length(); i++) {
			int digit = cardNumber.charAt(cardNumber.length() - 1 - i) - '0';
			// Every second digit from the right is doubled, and a two-digit result adds its digits.
			if (i % 2 == 1) {
				digit *= 2;
				if (digit > 9) {
					digit -= 9;
				}
			}
			sum += digit;
		}
		return sum % 10 == 0;
	}
}
