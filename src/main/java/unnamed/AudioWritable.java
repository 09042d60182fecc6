package unnamed;

/**
 * Progress and error callbacks of a card reader while a command runs.
 */
public interface AudioWritable {

	void onTimeout();

	void onError(int code, String msg);

	void onWaitingcard();

	void onWaitingPin();

	void onWaitingOper();

	void onICWaitingOper();

	void onShowMessage(String message);
}
