package unnamed;

/**
 * The action "a" of a request query, written as its int: NULL is -1 (left out), ZERO..SIX are 0..6.
 */
public enum QueryAction {
    NULL, ZERO, ONE, TWO, THREE, FOUR, FIVE, SIX;

    /** The int written for this action. */
    public static int toCode(QueryAction action) {
        return action == null ? -1 : action.ordinal() - 1;
    }

    /** The action for an int; NULL for any other value. */
    public static QueryAction fromCode(int code) {
        QueryAction[] values = values();
        return code >= 0 && code + 1 < values.length ? values[code + 1] : NULL;
    }

    public static QueryAction of(int code) {
        return fromCode(code);
    }

    public static QueryAction get(int code) {
        return fromCode(code);
    }

    public static QueryAction getAction(int code) {
        return fromCode(code);
    }

    public static QueryAction fromValue(int code) {
        return fromCode(code);
    }

    public static QueryAction fromId(int code) {
        return fromCode(code);
    }

    public static QueryAction fromType(int code) {
        return fromCode(code);
    }

    public static QueryAction fromRequestType(int code) {
        return fromCode(code);
    }

    public static int codeOf(QueryAction action) {
        return toCode(action);
    }
}
