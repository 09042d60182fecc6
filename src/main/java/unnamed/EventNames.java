/*
 * String names for internal events. Each of the six full names is its field name with EVENT_ in
 * front. The three prefix constants end in an underscore so callers can append a further part to
 * build a complete name.
 */
package unnamed;

/**
 * @ClassName EventNames
 * 内部事件名称
 */
public class EventNames {
	
	public static final String PBOC_PROCESS_FINISH = "EVENT_PBOC_PROCESS_FINISH";
	public static final String ICCARD_CALL_FINISH = "EVENT_ICCARD_CALL_FINISH";
	public static final String SCANNER_FINISH = "EVENT_SCANNER_FINISH";
	public static final String PININPUT_FINISH = "EVENT_PININPUT_FINISH";
	public static final String OPEN_CARDREADER_FINISH = "EVENT_OPEN_CARDREADER_FINISH";
	public static final String KEYBOARD_READING_FINISH = "EVENT_KEYBOARD_READING_FINISH";
	
	public static final String EXECUTE_FINISH_PREFIX = "EVENT_EXECUTE_FINISH_";
	public static final String CONN_CLOSE_PREFIX = "EVENT_DEVICE_CONN_CLOSE_";
	public static final String KEYBOARD_AWARE_PREFIX = "EVENT_KEYBOARD_AWARE_";
}
