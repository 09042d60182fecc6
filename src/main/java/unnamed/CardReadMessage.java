/*
 * Outcomes of a card read: a magnetic swipe succeeding or failing, or the kind of contactless card
 * found, each constant carrying a Chinese description.
 */
package unnamed;

/**
 * 刷卡结果消息<br>
 */
public enum CardReadMessage {

    /**
     * 磁卡刷卡成功
     */
    SWIPE_CARD_SUCCESS("磁卡刷卡成功"),
    /**
     * 磁卡刷卡完成，但是刷卡失败
     */
    SWIPE_CARD_FAILED("磁卡刷卡完成，但是刷卡失败"),
    /**
     * 非接卡为A卡
     */
    NCCARD_ACARD("非接卡为A卡"),
    /**
     * 非接卡为B卡
     */
    NCCARD_BCARD("非接卡为B卡"),
    /**
     * 非接卡为M1卡
     */
    NCCARD_M1CARD("非接卡为M1卡");

    private String description;

    private CardReadMessage(String description) {
        this.description = description;
    }

    /**
     * Returns the description instead of the constant name, so printing or string concatenation
     * yields the text; use name() for the identifier.
     */
    @Override
    public String toString() {
        return description;
    }
}
